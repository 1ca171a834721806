/*
 * Runs rococo's Main end to end with the nested cluster model and checks the text it writes to the
 * file res in a temporary folder. Each test builds its arguments through MainTest.args and
 * MainTest.genomes, which supply the tree, genome and output paths, and then adds its own options.
 * run reads res back, so Main must have written it before returning. The last test skips Main: it
 * reads the tree and genomes itself, puts the genomes on the leaves bottom up, and reconstructs
 * with two recording evaluators to compare the sparse and dense costs.
 */
package de.garvetix.uni.cebitec.gi.rococo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import de.garvetix.uni.cebitec.gi.rococo.evaluation.Evaluator;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.nested.NestedClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.Algo;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.MapBottomUp;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.ReconstructionInfo;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.MultifurcatedTree;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** rococo.Main with the model of nested clusters (-m=n) on the tree ((A,B)X,(C,D)Y)R. */
public class NestedModelTest {

    /**
     * A fresh folder for each test, so a res file from one run is never read by another.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * The options come after the arguments that MainTest.args builds for the tree, the genomes and
     * the output.
     */
    private String run(String genomes, String... options) throws Exception {
        Main.main(MainTest.args(dir.getRoot(), genomes, options).toArray(new String[0]));
        // Only the res file of this run's folder is read, so each test sees its own output alone.
        return Files.readString(new File(dir.getRoot(), "res").toPath());
    }

    /**
     * A and C are equal. B swaps the genes of the pairs a b and e f, and D reverses the first
     * three genes.
     */
    private static final String LINEAR = MainTest.genomes("A: a b c d e f", "B: b a c d f e", "C: a b c d e f", "D: c b a d e f");

    @Test
    public void nestedClustersOfLinearGenomes() throws Exception {
        // With -max=3, only pairs and triples appear in the cluster counts expected below.
        String out = run(LINEAR, "-m=n", "-max=3");
        assertTrue(out.contains("cluster model: n\ngenome model: linear genome"));
        // R: the pairs a-b .. e-f and ((a,b),c), ((b,c),a), ((d,e),f), ((e,f),d); ((b,c),d) of A and C only is a tie
        assertTrue(out.contains("sparse phase:\n\n# Cost: 20 for 20 clusters"));
        // In the sparse phase R keeps 9 clusters, and they join all six genes into one CAR.
        assertTrue(out.contains("R:\t(9 clusters, 1 CARs) \t{[f,e,d,c,b,a]};"));
        assertTrue(out.contains("D:\t(11 clusters, 1 CARs) \t{[c,b,a,d,e,f]};"));
        // the dense phase takes the ties: all 13 nested clusters of A
        assertTrue(out.contains("dense phase:\n\n# Cost: 20 for 20 clusters = 1.00 changes per cluster.\n\n# Tree:\n\n"
                + "((A,B)X,(C,D)Y)R;\n\n# Labeling:\n\nR:\t(13 clusters, 1 CARs)"));
    }

    @Test
    public void removeSmallDropsClustersBelowMinimalSize() throws Exception {
        // With the minimum and maximum both at 3 only triples remain, so R's pairs are gone and
        // its genes split into two CARs of three.
        String out = run(LINEAR, "-m=n", "-max=3", "-min=3", "-p=s");
        assertTrue(out.contains("# Cost: 14 for 12 clusters"));
        assertTrue(out.contains("R:\t(4 clusters, 2 CARs) \t{[c,b,a],[f,e,d]};"));
    }

    @Test
    public void nestedClustersOfCircularGenomesCrossTheEnds() throws Exception {
        // A, B and D are the same ring; C swaps a and b
        String out = run(MainTest.genomes("A: a b c d e f )", "B: c d e f a b )", "C: b a c d e f )", "D: f a b c d e )"),
                "-m=n", "-max=3", "-p=s");
        // Every genome line ends with ')', and the header then names the circular genome model.
        assertTrue(out.contains("genome model: circular genome"));
        assertTrue(out.contains("# Cost: 12 for 22 clusters"));
        // 6 pairs and 12 triples of the ring
        assertTrue(out.contains("R:\t(18 clusters, 1 CARs) \t{[a,f,e,d,c,b]};"));
        // The swap of a and b in C leaves it with fewer clusters than R.
        assertTrue(out.contains("C:\t(14 clusters, 1 CARs) \t{[a,c,d,e,f,b]};"));
    }

    @Test
    public void sentinelsAndChromosomeEndsBoundTheClusters() throws Exception {
        // All four genomes are equal, so no change is needed anywhere and the cost is 0.
        String same = ": a b c 0 d e | f g";
        String out = run(MainTest.genomes("A" + same, "B" + same, "C" + same, "D" + same), "-m=n", "-p=s");
        assertTrue(out.contains("# Cost: 0 for 6 clusters"));
        // The CARs break where the gene order has 0 and |, giving the groups a b c, d e and f g.
        assertTrue(out.contains("R:\t(6 clusters, 3 CARs) \t{[c,b,a],(d,e),(f,g)};"));
    }

    /** Keeps the costs that the reconstruction hands over, leaves the labelled nodes alone. */
    private static class CostRecorder extends Evaluator {
        /**
         * Filled only through addCosts, two values per call.
         */
        Vector<Integer> costs = new Vector<Integer>();
        /**
         * Empty, so no node is evaluated; only the handed-over costs are kept.
         */
        public void visit(Node<ReconstructionInfo> node) {}
        /**
         * p goes in before o, so after one reconstruction index 0 holds p and index 1 holds o.
         */
        public void addCosts(Integer p, Integer o) { costs.add(p); costs.add(o); }
    }

    @Test
    public void staticReconstructGivesTheDenseEvaluatorTheDenseParsimonyCost() throws Exception {
        List<String> args = MainTest.args(dir.getRoot(), MainTest.genomes("A: f b a d c e", "B: a e -d b -f c",
                "C: f a c b d -e", "D: -c a e -b d f"));
        // args.get(0) is the tree file and args.get(1) the genome file, in the order MainTest.args
        // builds them.
        MultifurcatedTree tree = MultifurcatedTree.readTree(args.get(0));
        Vector<Genome> genomes = new Vector<Genome>();
        Vector<String> mapping = new Vector<String>();
        // The reader's messages go to a stream that is thrown away; genomes and mapping are filled
        // in place.
        Main.readGenomes(args.get(1), genomes, mapping, new AnnotationList(), new PrintStream(new ByteArrayOutputStream()), true, '0');
        // The leaves get their genomes before reconstruct runs on the tree.
        tree.bottomUp(new MapBottomUp(genomes));
        CostRecorder sparse = new CostRecorder(), dense = new CostRecorder();
        // 6 is the number of genes, a to f. The sparse and dense recorders each receive the costs
        // of their own phase.
        Algo.reconstruct(tree, 6, new NestedClusterModel(6, new Vector<GeneCluster>(), 2, 3, false), false, sparse, dense);
        // the dense phase finds other clusters, so its optimum is the sparse one shifted by the parsimony difference
        assertNotEquals(sparse.costs.get(1), dense.costs.get(1));
        // The second values differ, and they differ by exactly as much as the first values do.
        assertEquals(dense.costs.get(1) - sparse.costs.get(1), dense.costs.get(0) - sparse.costs.get(0));
    }
}
