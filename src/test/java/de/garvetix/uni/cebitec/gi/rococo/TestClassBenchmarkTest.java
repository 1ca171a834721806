package de.garvetix.uni.cebitec.gi.rococo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TestClassBenchmarkTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Runs the benchmark on a 4-leaf tree with X edge lengths; returns the lines of its TSV output. */
    private List<String> run(String... options) throws Exception {
        File tree = new File(dir.getRoot(), "tree.nwk");
        Files.writeString(tree.toPath(), "((A:X,B:X)P:X,(C:X,D:X)Q:X)R;\n");
        File out = new File(dir.getRoot(), "out.tsv");
        // Options come first, then the tree file and the output file.
        String[] args = new String[options.length + 2];
        System.arraycopy(options, 0, args, 0, options.length);
        args[options.length] = tree.getPath();
        args[options.length + 1] = out.getPath();
        TestClass.main(args);
        return Files.readAllLines(out.toPath());
    }

    /**
     * Inversions only keep one linear chromosome of l genes, so every true ancestor has l-1
     * clusters (adjacencies, or common intervals of size 2): TP+FN = 7. The dense phase runs
     * after the sparse evaluation.
     */
    private void assertRows(String model) throws Exception {
        // -l=8 gives l-1 = 7 true clusters per ancestor, the 7 checked below.
        List<String> lines = run(model, "-l=8", "-r=1", "-emin=1", "-emax=2", "-inv=1");
        assertTrue(lines.contains("# e\tminsize\tmaxsize\tphase\tdepth\tpCost\toCost\tTP\tFP\tFN\tSens.\tPPV\ttime\twDiffs\tdels\tcars\tinterCars\ttotalCARLength\tN50\tcSize\ttimeMedian\tdelLength"));
        String keys = "";
        for (String line : lines) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] c = line.split("\t");
            // 22 columns, one per header field.
            assertEquals(22, c.length);
            // Columns 0..4 are e, minsize, maxsize, phase and depth, so "122s*" means e=1, sizes
            // 2..2, sparse phase, depth *.
            keys += c[0] + c[1] + c[2] + c[3] + c[4] + " ";
            double tp = Double.parseDouble(c[7]), fp = Double.parseDouble(c[8]), fn = Double.parseDouble(c[9]);
            assertEquals(line, 7, tp + fn, 0.002);
            // Column 19 is cSize: TP+FP never exceeds it.
            assertTrue(line, tp + fp <= Double.parseDouble(c[19]));
            // Column 10 is Sens. = TP/(TP+FN); the tolerance allows for rounded output.
            assertEquals(line, tp / (tp + fn), Double.parseDouble(c[10]), 0.002);
            // Column 21, delLength, stays 0 because inversions delete nothing.
            assertEquals("0", c[21]);
        }
        assertEquals("122s* 122s0 122s1 122d* 122d0 122d1 222s* 222s0 222s1 222d* 222d0 222d1 ", keys);
    }

    @Test
    public void signedAdjacenciesBothPhases() throws Exception {
        assertRows("-m=s");
    }

    @Test
    public void commonIntervalsBothPhases() throws Exception {
        assertRows("-m=c");
    }
}
