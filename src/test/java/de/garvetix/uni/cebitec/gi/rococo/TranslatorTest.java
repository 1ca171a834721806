/*
 * Runs Translator on a cluster file and a tab-separated mapping file, then compares the whole
 * output file.
 */
package de.garvetix.uni.cebitec.gi.rococo;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TranslatorTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void translatesClusterLinesAndCopiesTheRest() throws Exception {
        File clusters = dir.newFile("clusters.txt");
        // The first line is copied unchanged. The second, a cluster ending in ';', is translated.
        Files.writeString(clusters.toPath(), "root\n[1,(2,3)];\n");
        File mapping = dir.newFile("mapping.txt");
        // The header line starting with # maps nothing. Ids 1, 2 and 3 map to a name and a
        // function.
        Files.writeString(mapping.toPath(), "# id\tname\tfunction\n1\tdnaA\tinitiator\n2\tdnaN\tclamp\n3\trecF\trepair\n");
        File out = new File(dir.getRoot(), "out.txt");

        Translator.main(new String[] {clusters.getPath(), mapping.getPath(), out.getPath()});

        // Each gene of the cluster gets its own line, written as name(function) and followed by a
        // comma, and two empty lines close the block.
        assertEquals("root\ncluster: [1,(2,3)];:\n"
                + "dnaA(initiator),\ndnaN(clamp),\nrecF(repair),\n\n\n",
                Files.readString(out.toPath()));
    }
}
