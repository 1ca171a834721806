/*
 * Tests PQTree reductions in three ways: fixed examples with known tree strings, random reductions
 * checked against brute-force enumeration, and the step-by-step reduction used by the viewer and
 * the drawing code. For the random check, count parses a tree's string back and multiplies k! for
 * each P-node in round brackets and 2 for each Q-node in square brackets. bruteForce counts the
 * permutations that keep every reduced set consecutive, and the two counts must agree. Output of
 * PQFrame and PQController is captured and compared as text, and drawing is checked by scanning a
 * rendered image for colors.
 */
package de.garvetix.uni.cebitec.gi.rococo.pqTree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.Car;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import javax.swing.JList;

import org.junit.Test;

public class PQTreeTest {

    private static boolean reduce(PQTree t, Integer... values) throws Exception {
        // Values are leaf numbers starting at 1.
        return t.reductionByValue(Arrays.asList(values));
    }

    @Test
    public void knownReductions() throws Exception {
        PQTree t = new PQTree(5);
        assertEquals("(1,2,3,4,5);", t.toString());
        assertTrue(reduce(t, 1, 2));
        assertTrue(reduce(t, 2, 3));
        // After {1,2} and {2,3} the leaves 1, 2 and 3 form a Q-node, written in square brackets,
        // while 4 and 5 stay free under the root.
        assertEquals("(4,5,[3,2,1]);", t.toString());
        assertTrue(reduce(t, 3, 4));
        assertEquals("(5,[4,3,2,1]);", t.toString());
        // 2 lies between 1 and 3 in every allowed order
        assertFalse(reduce(t, 1, 3));
        // A failed reduction leaves the null tree, and both string forms report it.
        assertTrue(t.isNullTree());
        assertEquals("nullTree", t.toString());
        assertEquals("nullTree", t.toContractedString());
    }

    @Test
    public void contractedStringsAndCars() throws Exception {
        // the gene pairs of ConservedIntervalModel: gene g is the leaf pair (2g, 2g+1)
        PQTree t = new PQTree(2, 9);
        // Each pair reduction joins a gene's two leaves, so the contracted string shows one group
        // per gene, numbered 1 to 4.
        for (int g = 1; g <= 4; g++) {
            reduce(t, 2 * g, 2 * g + 1);
        }
        assertEquals("((1),(2),(3),(4));", t.toContractedString());
        // {4,5,6} is gene 2 whole plus leaf 6, one of gene 3's two leaves, so genes 2 and 3 end up
        // side by side in a Q-node.
        reduce(t, 4, 5, 6);
        assertEquals("((1),(4),[(2),3]);", t.toContractedString());
        // Adds leaf 3 of gene 1 and leaf 7, which completes gene 3; gene 1 appears reversed as -1.
        reduce(t, 3, 4, 5, 6, 7);
        assertEquals("((4),[[(2),3],-1]);", t.toContractedString());

        // Index g-1 holds the name of gene g, as the expected CAR shows: gene 1 is dnaA, gene 3 is
        // gyrB.
        Vector<String> mapping = new Vector<String>(Arrays.asList("dnaA", "recF", "gyrB", "dnaN"));
        SortedList<Car> cars = t.getCARsContracted(mapping);
        // the single gene 4 gives no CAR; the Q-node is written so that names ascend
        assertEquals(1, cars.size());
        assertEquals("[dnaA,[-gyrB,-recF]]", cars.get(0).getFirst());
        assertEquals(Arrays.asList(1, -3, -2), cars.get(0).getSecond());

        // Leaves 2 to 8 cover every gene plus one leaf of gene 4, so all four genes join one CAR.
        reduce(t, 2, 3, 4, 5, 6, 7, 8);
        SortedList<Car> one = t.getCARsContracted(mapping);
        assertEquals(1, one.size());
        assertEquals("[-dnaN,[dnaA,[-gyrB,-recF]]]", one.get(0).getFirst());
    }

    /** Number of orders a tree string allows: k! per P-node, 2 per Q-node. */
    private static long count(String s, int[] pos, List<Integer> frontier) {
        // pos is a one-element array so the read position carries across recursive calls; frontier
        // collects the leaves in written order.
        char c = s.charAt(pos[0]);
        if (c == '(' || c == '[') {
            pos[0]++;
            long orders = 1;
            int k = 0;
            char d;
            do {
                orders *= count(s, pos, frontier);
                k++;
                // Reads the character after each child and steps past it; the loop stops at the
                // closing bracket.
                d = s.charAt(pos[0]++);
            } while (d == ',');
            // k! for a P-node, whose children may come in any order. For example, (4,5,[3,2,1])
            // gives 3! for the root times 2 for the Q-node, 12.
            for (int i = 2; i <= k && c == '('; i++) {
                orders *= i;
            }
            return c == '(' ? orders : 2 * orders;
        }
        int start = pos[0];
        // A leaf: consume the digits of its number.
        while (Character.isDigit(s.charAt(pos[0]))) {
            pos[0]++;
        }
        frontier.add(Integer.valueOf(s.substring(start, pos[0])));
        return 1;
    }

    private static boolean consecutive(List<Integer> order, Set<Integer> set) {
        int first = -1, last = -1;
        for (int i = 0; i < order.size(); i++) {
            if (set.contains(order.get(i))) {
                first = first < 0 ? i : first;
                last = i;
            }
        }
        // A set is consecutive when the span from its first to its last position equals its size;
        // positions 2 to 4 for a set of three give 4-2+1 = 3.
        return last - first + 1 == set.size();
    }

    private static long bruteForce(List<Integer> order, int k, List<Set<Integer>> sets) {
        // A full permutation counts only if every set is consecutive in it.
        if (k == order.size()) {
            for (Set<Integer> s : sets) {
                if (!consecutive(order, s)) {
                    return 0;
                }
            }
            return 1;
        }
        long n = 0;
        for (int i = k; i < order.size(); i++) {
            // Swaps each remaining element into place k, recurses, then swaps it back so the order
            // is restored for the next choice.
            Collections.swap(order, k, i);
            n += bruteForce(order, k + 1, sets);
            Collections.swap(order, k, i);
        }
        return n;
    }

    /**
     * Random reductions on 3..7 leaves: the tree must allow exactly the orders that keep every
     * reduced set consecutive (null tree iff there is none), its frontier must be one of them, and
     * a clone taken before a reduction must be an independent copy.
     */
    @Test
    public void reductionsMatchBruteForce() throws Exception {
        // A fixed seed makes the random cases repeatable.
        Random random = new Random(7);
        for (int run = 0; run < 300; run++) {
            int n = 3 + random.nextInt(5);
            PQTree t = new PQTree(n);
            List<Integer> universe = new ArrayList<Integer>();
            for (int i = 1; i <= n; i++) {
                universe.add(i);
            }
            List<Set<Integer>> sets = new ArrayList<Set<Integer>>();
            // Each run keeps reducing until the tree is null, so the last reduction of every run
            // is one that fails.
            while (!t.isNullTree()) {
                Set<Integer> s = new HashSet<Integer>();
                // size runs from 2 to n; s collects distinct random leaves until it holds that
                // many.
                int size = 2 + random.nextInt(n - 1);
                while (s.size() < size) {
                    s.add(1 + random.nextInt(n));
                }
                String before = t.toString();
                PQTree copy = t.clone();
                // Half the time the clone is reduced and the original kept, so independence is
                // checked in both directions.
                if (random.nextBoolean()) {
                    PQTree swap = t;
                    t = copy;
                    copy = swap;
                }
                boolean ok = t.reductionByValue(s);
                // copy is the tree that was not reduced, and it must still print as before.
                assertEquals(before, copy.toString());
                sets.add(s);
                // sets holds every earlier reduction too, since the tree must satisfy all of them
                // at once.
                long expected = bruteForce(new ArrayList<Integer>(universe), 0, sets);
                String msg = before + " reduced by " + s + " gave " + t;
                assertEquals(msg, expected > 0, ok);
                assertEquals(msg, expected == 0, t.isNullTree());
                if (ok) {
                    List<Integer> frontier = new ArrayList<Integer>();
                    // The number of orders read from the string must equal the brute-force count,
                    // and the printed frontier must itself be one of those orders.
                    assertEquals(msg, expected, count(t.toString(), new int[] {0}, frontier));
                    for (Set<Integer> set : sets) {
                        assertTrue(msg, consecutive(frontier, set));
                    }
                }
            }
        }
    }

    /** PQFrame's test mode: all 81 reductions of test1..test9 are feasible. */
    @Test
    public void frameTestModeRunsAllReductions() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            PQFrame.main(new String[] {"-t", "30"});
        } finally {
            System.setOut(out);
        }
        String text = buffer.toString();
        // split with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // counts every "Reduction of ".
        assertEquals(81, text.split("Reduction of ", -1).length - 1);
        assertFalse(text.contains("null tree"));
    }

    /**
     * A reduction started step by step and completed by reduction(Vector) gives the one-shot
     * result; resetTree keeps the leaf objects.
     */
    @Test
    public void stepwiseReduction() throws Exception {
        PQTree t = new PQTree(6);
        PQTree oneShot = new PQTree(6);
        // Leaf index is the value minus one: getLeafAt(1) is leaf 2.
        PQNode leaf2 = t.getLeafAt(1);
        for (Integer[] set : new Integer[][] {{2, 3}, {3, 4}, {4, 5}, {3, 4, 5, 6}}) {
            Vector<PQNode> leaves = new Vector<PQNode>();
            for (int v : set) {
                leaves.add(t.getLeafAt(v - 1));
            }
            // The constraint leaves set what to reduce by; reduction(1) then takes one step and
            // leaves the reduction unfinished.
            t.setConstraints(leaves);
            t.reduction(1);
            assertFalse(t.isDoneReduction());
            // Called with an empty vector, it finishes the reduction already started.
            t.reduction(new Vector<PQNode>());
            assertTrue(t.isDoneReduction());
            oneShot.reductionByValue(Arrays.asList(set));
            assertEquals(oneShot.toString(), t.toString());
        }
        assertTrue(t.getTemplateMatchString().startsWith("Templates: L1 "));
        // Back to the single P-node over all six leaves, reusing the same leaf objects.
        t.resetTree();
        assertEquals("(1,2,3,4,5,6);", t.toString());
        assertSame(leaf2, t.getLeafAt(1));
    }

    /** The viewer's Step: each reduction's templates are shown once, one step a line, then its result. */
    @Test
    public void viewerStepsShowEachTemplateOnceAndTheResult() throws Exception {
        PQController controller = new PQController(5, true, true);
        JList list = controller.getWindow().getReduceList();
        // Selections are list indices; the output below shows they reduce by leaves 1,2 and then
        // 2,3.
        for (int[] selection : new int[][] {{0, 1}, {1, 2}}) {
            list.setSelectedIndices(selection);
            // One step per call; the list stays disabled until the reduction is finished, which
            // ends the loop.
            do {
                controller.reduceTree(1);
            } while (!list.isEnabled());
        }
        assertEquals("Templates: L1\nTemplates: L1\nTemplates: P2\nReduction of [1, 2]: (3,4,5,(1,2));\n"
                + "Templates: L1\nTemplates: L1\nTemplates: P3\nTemplates: P4\nReduction of [2, 3]: (4,5,[3,2,1]);\n",
                controller.getWindow().getOutputArea().getText());
    }

    private static boolean hasColor(PQTree t, Color color) {
        // Layout is computed first, so getWidth and getHeight give the size of the image.
        t.prepareToDrawTree();
        BufferedImage image = new BufferedImage(t.getWidth(), t.getHeight(), BufferedImage.TYPE_INT_RGB);
        t.drawTree(image.getGraphics());
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Only pixels in exactly this RGB value count.
                if (image.getRGB(x, y) == color.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Two inner children of a Q-node get a pseudonode (green) while the reduction runs; afterwards
     * their parent pointers are invalid (red).
     */
    @Test
    public void drawsPseudonodeAndInvalidParents() throws Exception {
        PQTree t = new PQTree(5);
        // These three reductions build the Q-node [4,3,2,1] under the root, as in knownReductions.
        reduce(t, 1, 2);
        reduce(t, 2, 3);
        reduce(t, 3, 4);
        assertFalse(hasColor(t, Color.red));
        // Leaves 2 and 3 sit inside that Q-node, at neither end.
        Vector<PQNode> inner = new Vector<PQNode>(Arrays.asList(t.getLeafAt(1), t.getLeafAt(2)));
        t.setConstraints(inner);
        // A single step, so the reduction is still running when the tree is drawn.
        t.reduction(1);
        assertTrue(hasColor(t, Color.green));
        // Passing the same leaves finishes the reduction.
        t.reduction(inner);
        assertFalse(hasColor(t, Color.green));
        assertTrue(hasColor(t, Color.red));
    }
}
