package de.garvetix.uni.cebitec.gi.roge.controll.fileControll;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes result texts to files.
 */
public class FileOutputParser {

    /**
     * Writes text to the file at path (created or overwritten); an I/O error is reported.
     */
    public void save(String text, String path) {
        // Writes in the platform's default charset; the writer is closed even when writing fails.
        try (FileWriter writer = new FileWriter(path)) {
            writer.write(text);
        } catch (IOException e) {
            System.err.println("Could not save to " + path + ": " + e.getMessage());
        }
    }
}
