package de.garvetix.uni.cebitec.gi.roge.controll.fileControll;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;

/**
 * Reads genome and tree input. A null file (chooser cancelled) or an unreadable one ends in a
 * NullPointerException, which the GUI reports as a file that could not be found.
 */
public class FileInputParser {

    /**
     * One string per genome record of the file, see {@link #parseGenomeFromString(String)}.
     */
    public Vector<String> parseGenomeFromFile(File file) {
        return parseGenomeFromString(readFile(file));
    }

    /**
     * Splits a text into genome records: a '&gt;' header line and the lines up to the next
     * header. Text before the first header, "//" comment lines and empty lines are dropped.
     */
    public Vector<String> parseGenomeFromString(String text) {
        Vector<String> genomes = new Vector<String>();
        String genomeString = null;
        // Splits on \n, \r\n and a lone \r, so files from any platform give the same records.
        for (String line : text.split("\r?\n|\r")) {
            line = line.trim();
            // Lines are trimmed first, so an indented '>' still starts a record.
            if (line.startsWith(">")) {
                if (genomeString != null) {
                    genomes.add(genomeString);
                }
                genomeString = line;
            } else if (genomeString != null && line.length() > 0 && !line.startsWith("//")) {
                // Example: "x\n>a\n1 2 |\n\n>b\n3 )" gives ">a\n1 2 |" and ">b\n3 )". Text without
                // any header gives an empty result.
                genomeString += "\n" + line;
            }
        }
        if (genomeString != null) {
            genomes.add(genomeString);
        }
        return genomes;
    }

    /**
     * The Newick text of the file.
     */
    public String parseTreeFromFile(File file) {
        return readFile(file).trim();
    }

    /**
     * The file's text, or null if it cannot be read.
     */
    private String readFile(File file) {
        try {
            // Decodes UTF-8; malformed bytes raise an IOException and so also give null.
            return Files.readString(file.toPath());
        } catch (IOException e) {
            System.err.println("Could not read " + file + ": " + e.getMessage());
            return null;
        }
    }
}
