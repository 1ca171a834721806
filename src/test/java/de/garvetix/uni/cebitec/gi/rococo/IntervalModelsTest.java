package de.garvetix.uni.cebitec.gi.rococo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.commonInterval.CommonIntervalModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.conservedInterval.ConservedIntervalModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.nested.NestedClusterModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** rococo.Main with the models of common intervals (-m=c) and framed common intervals (-m=f). */
public class IntervalModelsTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Runs Main, sparse phase only; returns the report. */
    private String run(String genomes, String... options) throws Exception {
        List<String> args = MainTest.args(dir.getRoot(), genomes, options);
        // -p=s goes first, so only the sparse phase runs, writing res and the res.sparse files.
        args.add(0, "-p=s");
        Main.main(args.toArray(new String[0]));
        return read("res");
    }

    private String read(String name) throws Exception {
        return Files.readString(new File(dir.getRoot(), name).toPath());
    }

    // B reads the block d e f backwards; A, C and D agree, so the root keeps A's order.
    private static final String LINEAR = MainTest.genomes("A: a b c d e f", "B: a b c -f -e -d", "C: a b c d e f",
            "D: a b c d e f");

    @Test
    public void linearGenomes() throws Exception {
        // sizes 2..3: A has 9 intervals; B lacks cd, bcd, cde and has 3 others across c|f
        String out = run(LINEAR, "-m=c", "-max=3");
        assertTrue(out.contains("cluster model: c\ngenome model: linear genome\nminimal cluster size: 2\nmaximal cluster size: 3"));
        assertTrue(out.contains("# Cost: 6 for 12 clusters"));
        assertTrue(out.contains("R:\t(9 clusters, 1 CARs) \t{[f,e,d,c,b,a]};"));
        assertTrue(read("res.sparse.R").contains("# Conserved Ancestral Regions (CARs):\n\n[f,e,d,c,b,a]\n\nf\t---\tfunc_f"));
        // framed: B's (-f,e,-d), (-e,-d) and (-f,-e) are A's (d,e,f), (d,e) and (e,f) read the other way
        out = run(LINEAR, "-m=f", "-max=3");
        assertTrue(out.contains("# Cost: 6 for 12 clusters"));
        assertTrue(out.contains("R:\t(9 clusters, 1 CARs) \t{[a,b,c,d,e,f]};"));
        assertTrue(out.contains("B:\t(9 clusters, 1 CARs) \t{[a,b,c,-f,-e,-d]};"));
    }

    @Test
    public void circularGenomes() throws Exception {
        // A, B and D are the same ring; C turns d e around. Size at most n-2 = 4: 6 * 3 windows.
        String circ = MainTest.genomes("A: a b c d e f )", "B: c d e f a b )", "C: a b c -e -d f )", "D: b c d e f a )");
        String out = run(circ, "-m=c");
        assertTrue(out.contains("genome model: circular genome"));
        assertTrue(out.contains("# Cost: 12 for 24 clusters"));
        assertTrue(out.contains("R:\t(18 clusters, 1 CARs) \t{[a,f,e,d,c,b]};"));
        out = run(circ, "-m=f");
        assertTrue(out.contains("# Cost: 20 for 28 clusters"));
        assertTrue(out.contains("R:\t(18 clusters, 1 CARs) \t{[a,b,c,d,e,f]};"));
    }

    @Test
    public void sizeLimits() throws Exception {
        // only windows of 3 genes: abc, bcd, cde, def in A
        String out = run(LINEAR, "-m=c", "-min=3", "-max=3");
        // A's 4 windows plus the 2 that only B has, {b,c,f} and {c,e,f}, give 6 clusters.
        assertTrue(out.contains("# Cost: 4 for 6 clusters"));
        assertTrue(out.contains("A:\t(4 clusters, 1 CARs)"));
        // -1: no limit, the whole chromosome is a window too (5+4+3+2+1)
        assertTrue(run(LINEAR, "-m=c", "-max=-1").contains("A:\t(15 clusters, 1 CARs)"));
        // a maximum below 2 is raised to 2
        assertTrue(run(LINEAR, "-m=f", "-max=1").contains("A:\t(5 clusters, 1 CARs)"));
    }

    @Test
    public void deletedIntervalsAreTranslated() throws Exception {
        // X gets a-b, b-c and c-a: no order keeps all three, so one is deleted
        String cyc = MainTest.genomes("A: a b c d e", "B: b c a d e", "C: c a b d e", "D: c a b d e");
        run(cyc, "-m=c", "-max=3");
        assertTrue(read("res.sparse.X").contains("# Deleted Clusters:\n\n{a,c}\n\na\t---\tfunc_a"));
        run(cyc, "-m=f", "-max=3");
        assertTrue(read("res.sparse.X").contains("# Deleted Clusters:\n\n(-a,{},-c)\n\na\t---\tfunc_a"));
    }

    @Test
    public void circularModelNeedsOneChromosome() throws Exception {
        // Runs in a JVM of its own, since the error ends the process with status 1.
        List<String> cmd = new ArrayList<String>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), Main.class.getName()));
        String two = MainTest.genomes("A: a b c d )", "A2: e f )", "B: a b c d e f )", "C: a b c d e f )", "D: a b c d e f )");
        // Dropping A2's name line puts e f into genome A as a second chromosome, which the
        // circular model of common intervals refuses.
        cmd.addAll(MainTest.args(dir.getRoot(), two.replace("A2\n", ""), "-m=c"));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 1, p.waitFor());
        assertTrue(out.contains("*** error: Model of Common Intervals on circular permutation is not defined on multichromosomal gene orders."));
    }

    @Test
    public void maximalNumberOfIntervals() {
        // linear, no upper limit: the windows of sizes 2..n = 5, 4+3+2+1 start positions, as in sizeLimits
        assertEquals(10, (int) new ConservedIntervalModel(5, new Vector<GeneCluster>(), 2, -1).getMax());
        assertEquals(10, (int) new CommonIntervalModel(5, new Vector<GeneCluster>(), 2, -1).getMax());
        assertEquals(10, (int) new NestedClusterModel(5, new Vector<GeneCluster>(), 2, -1, false).getMax());
        // circular: n start positions for each of the sizes 2..4
        assertEquals(18, (int) new ConservedIntervalModel(6, new Vector<GeneCluster>(), 2, 4, true).getMax());
    }
}
