/*
 * Writes six files, selects some of them with Filter, zips the selection with Zipper, and reads
 * the archive back to check the entry names and contents.
 */
package de.garvetix.uni.cebitec.gi.rococo.external;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipperTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** As rococo.Main -z: the files res.* of the output folder, name taken literally. */
    @Test
    public void zipsTheFilesOfTheOutputName() throws Exception {
        for (String name : new String[] {"res", "res.sparse", "res.dense", "results.txt", "resXsparse", "res.zip"}) {
            Files.write(new File(dir.getRoot(), name).toPath(), name.getBytes());
        }
        // Of the six names, only res.sparse and res.dense pass this filter; res, results.txt,
        // resXsparse and res.zip do not.
        File[] l = dir.getRoot().listFiles(new Filter("res" + ".*"));
        new Zipper().save(new File(dir.getRoot(), "res.zip"), l);

        List<String> names = new ArrayList<String>();
        try (ZipFile zip = new ZipFile(new File(dir.getRoot(), "res.zip"))) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                names.add(e.getName());
                // Each file holds its own name as bytes, so content equal to the entry name shows
                // the right file under each entry.
                assertEquals(e.getName(), new String(zip.getInputStream(e).readAllBytes()));
            }
        }
        // Sorted because the order of the entries in the archive is not checked.
        Collections.sort(names);
        assertEquals(Arrays.asList("res.dense", "res.sparse"), names);
    }
}
