package de.garvetix.uni.cebitec.gi.rococo.external;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stores files in a zip archive.
 */
public class Zipper {

    private boolean deleteOnExit = false;

    /**
     * @param deleteOnExit if true, the stored files are deleted when the JVM exits
     */
    public void setDeleteOnExit(boolean deleteOnExit) {
        this.deleteOnExit = deleteOnExit;
    }

    /**
     * Writes the files (by their names, without folders) into the zip file; the zip file itself
     * is skipped if it is among them.
     */
    public void save(File zip, File[] files) {
        // An existing zip file is overwritten. A null array gives an empty archive.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            if (files != null) {
                for (File f : files) {
                    // Absolute paths are compared, so a relative and an absolute name of the
                    // archive both match. The archive is never copied into itself.
                    if (f.getAbsoluteFile().equals(zip.getAbsoluteFile())) {
                        continue;
                    }
                    // Only the plain name is used, so two files with the same name from different
                    // folders collide inside the archive.
                    out.putNextEntry(new ZipEntry(f.getName()));
                    Files.copy(f.toPath(), out);
                    out.closeEntry();
                    if (deleteOnExit) {
                        // A file is marked for deletion only after it has been stored.
                        f.deleteOnExit();
                    }
                }
            }
        } catch (IOException e) {
            // The first failure ends the whole save. The caller gets no signal beyond this
            // message.
            System.err.println("Can not write file " + zip.getAbsolutePath() + "!");
        }
    }
}
