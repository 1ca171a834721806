/*
 * Exercises ExternalUse.getSimulatedTree, which takes a root genome as text, a guide tree and a
 * map of operation weights and writes a genome into each node of that same tree. The first test
 * builds a root of genes 0 to 39, runs it over a five-node tree and walks every node's genome. It
 * checks that each genome keeps the same gene numbers, signs aside, and that some gene was turned
 * somewhere. The second test runs a one-child tree whose last argument is 1 and checks the child's
 * genome text.
 */
package de.garvetix.uni.cebitec.gi.roge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.MultifurcatedTree;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class ExternalUseTest {

    /**
     * As rococo's TestClass calls it: a numbered root genome (0 included) and weights that are
     * all 0, which makes the given operations equally likely. With only fission chosen no gene
     * would ever be reversed.
     */
    @Test
    public void simulatesEveryNodeFromTheRootWithZeroWeightsSharedOut() throws Exception {
        StringBuilder root = new StringBuilder("> root\n");
        // The loop writes "0 1 2 ... 39 ", so the genome holds 40 genes numbered from 0, and the
        // closing "|" makes one linear chromosome.
        for (int i = 0; i < 40; i++) {
            root.append(i).append(' ');
        }
        root.append("|");
        // Five nodes come out of this Newick text: root R, inner node C and the leaves A, B and D,
        // which is why five genomes are expected below.
        MultifurcatedTree guideTree = new MultifurcatedTree("((A:10,B:10)C:10,D:10)R;");
        HashMap<String, Double> operations = new HashMap<String, Double>();
        operations.put("fis", 0.0);
        operations.put("inv", 0.0);

        MultifurcatedTree result = ExternalUse.getSimulatedTree(root.toString(), guideTree, operations, false, 0, 0, 0);

        // The returned tree must be the very object passed in, so the simulated genomes live in
        // its nodes' keys.
        assertSame(guideTree, result);
        List<Genome> genomes = new ArrayList<Genome>();
        // The traversal visits the root first, so genomes.get(0) is the root genome, named after
        // the "> root" header.
        result.traverse(node -> genomes.add((Genome) ((Node) node).getKey()));
        assertEquals(5, genomes.size());
        assertEquals("root", genomes.get(0).getGenomeName());
        boolean reversed = false;
        for (Genome genome : genomes) {
            List<Integer> genes = new ArrayList<Integer>();
            for (Chromosome chromosome : genome.getChromosomes()) {
                for (Integer gene : chromosome.getGenes()) {
                    // Math.abs lets an inverted gene count as the same gene, and reversed records
                    // whether any genome, the root included, holds a negative gene.
                    genes.add(Math.abs(gene));
                    reversed |= gene < 0;
                }
            }
            Collections.sort(genes);
            // Each genome must still have 40 genes, and after sorting its smallest is 0 and its
            // largest is 39.
            assertEquals(40, genes.size());
            assertEquals(Integer.valueOf(0), genes.get(0));
            assertEquals(Integer.valueOf(39), genes.get(39));
        }
        assertTrue("no inversion was chosen", reversed);
    }

    /** The duplicate-and-delete step with a first chromosome shorter than its segment. */
    @Test
    public void duplicationStepSkipsAShortFirstChromosome() throws Exception {
        MultifurcatedTree guideTree = new MultifurcatedTree("(A:1)R;");
        HashMap<String, Double> operations = new HashMap<String, Double>();
        operations.put("inv", 1.0);

        ExternalUse.getSimulatedTree("> r\n1 2 3 |", guideTree, operations, false, 0, 0, 1);

        // The tree text gives the root a single child, A, whose key is the simulated genome
        // printed in Genome's nested-list form.
        Node a = (Node) guideTree.getRoot().getNodeChildren().get(0);
        assertEquals("[[1, 2, 3]]", a.getKey().toString());
    }
}
