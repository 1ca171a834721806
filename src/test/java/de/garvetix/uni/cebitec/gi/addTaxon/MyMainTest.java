/*
 * Runs MyMain on a fixed five-leaf tree and checks its printed output for each algorithm option
 * -a=1 to -a=4. One test runs a simulation that must print one distance list per leaf. The other
 * places an extra genome F read from a gene-order file.
 */
package de.garvetix.uni.cebitec.gi.addTaxon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MyMainTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Runs MyMain with the arguments and the 5-leaf tree; returns what it printed. */
    private String run(String... args) throws Exception {
        File tree = dir.newFile();
        Files.writeString(tree.toPath(), "((A,B),(C,(D,E)));");
        // copyOf leaves one free slot at the end, so the tree path always follows the caller's
        // options.
        String[] all = Arrays.copyOf(args, args.length + 1);
        all[args.length] = tree.getPath();
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        // finally puts the real System.out back even if main throws, so later tests print
        // normally.
        try {
            MyMain.main(all);
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    public void simulationPrintsADistancePerLeafForEachAlgorithm() throws Exception {
        for (String a : new String[] {"-a=1", "-a=2", "-a=3", "-a=4"}) {
            String out = run(a, "-l=12", "-t=1", "-max=4");
            for (String leaf : new String[] {"A", "B", "C", "D", "E"}) {
                // (?s) lets .* cross lines, and each leaf name must stand on its own line above a
                // line of '=' signs.
                assertTrue(a + " " + leaf, out.matches("(?s).*\\n?" + leaf + "\\n=+\\n.*"));
            }
            // after each leaf: the distances from its true place to the places found
            assertEquals(a, 5, out.split("\\n\\[\\d+(, \\d+)*\\]\\n", -1).length - 1);
        }
    }

    @Test
    public void genomeWithoutLeafIsPlaced() throws Exception {
        String[][] genomes = {{"A", "1 2 3 4 5 6 7 8"}, {"B", "1 2 -4 -3 5 6 7 8"}, {"C", "1 2 3 4 5 -7 -6 8"},
                {"D", "1 -3 -2 4 5 -7 -6 8"}, {"E", "1 -3 -2 4 5 6 7 8"}, {"F", "1 2 -4 -3 5 -7 -6 8"}};
        StringBuilder text = new StringBuilder();
        for (String[] genome : genomes) {
            text.append(genome[0]).append('\n');
            for (String gene : genome[1].split(" ")) {
                // A leading minus becomes the '-' strand column and anything else becomes '+'; '|'
                // closes each genome.
                text.append(gene.replace("-", "")).append(gene.startsWith("-") ? "\t-\n" : "\t+\n");
            }
            text.append("|\n");
        }
        File file = dir.newFile();
        Files.writeString(file.toPath(), text.toString());
        for (String a : new String[] {"-a=1", "-a=2", "-a=3", "-a=4"}) {
            String out = run(a, "-g=" + file.getPath());
            // 16 is the length of the marker 'F fits best at:' with its newline, so found holds
            // the node names printed after it, one per line.
            String[] found = out.substring(out.indexOf("F fits best at:\n") + 16).split("\n");
            // F shares B's inversion and C's: the root or the node above C
            assertEquals(a, new HashSet<String>(Arrays.asList("node1", "node3")), new HashSet<String>(Arrays.asList(found)));
        }
    }
}
