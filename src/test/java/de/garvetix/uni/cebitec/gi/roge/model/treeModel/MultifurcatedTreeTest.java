/*
 * Checks MultifurcatedTree's Newick reading and writing, its traversals, deep copy and parse
 * errors, together with the guide tree from RandomCreator. Trees are built from Newick text or
 * wrapped around an existing root Node. The names helper records each node's name and incoming
 * edge length in visit order, so traversals and round trips can be compared as plain lists.
 */
package de.garvetix.uni.cebitec.gi.roge.model.treeModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.random.RandomCreator;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MultifurcatedTreeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static List<String> names(MultifurcatedTree tree, boolean bottomUp) {
        List<String> names = new ArrayList<String>();
        // A node given no length reports 0, which is why every entry in the traversal test ends in
        // ":0".
        NodeVisitor<Node> visitor = node -> names.add(node.getName() + ":" + node.getIncomingEdgeLength());
        if (bottomUp) {
            tree.bottomUp(visitor);
        } else {
            tree.topDown(visitor);
        }
        return names;
    }

    @Test
    public void fileWithPlaceholdersIsReadWrittenAndReadAgain() throws Exception {
        File file = folder.newFile("tree.nwk");
        // The text has "X" lengths, spaces, a line break, a leaf named "node1" and an unlabelled
        // inner node. readTreeString returns the raw text, so the placeholders are replaced before
        // parsing.
        Files.write(file.toPath(), "((A:X, B)x :3,\n node1,\n (D:X,E:12)) root;\n".getBytes());
        String text = MultifurcatedTree.readTreeString(file.getPath()).replace("X", "5");
        MultifurcatedTree tree = new MultifurcatedTree(text);
        // the unlabelled inner node gets a name not taken by the leaf "node1"
        assertEquals("((A:5,B)x:3,node1,(D:5,E:12)node2)root;", tree.toString());
        // toString(false) leaves out every edge length but keeps the generated name node2.
        assertEquals("((A,B)x,node1,(D,E)node2)root;", tree.toString(false));

        Files.write(file.toPath(), tree.toString().getBytes());
        // readTree reads and parses in one call, and must give the same visit order and text as
        // the tree that was written.
        MultifurcatedTree again = MultifurcatedTree.readTree(file.getPath());
        assertEquals(names(tree, false), names(again, false));
        assertEquals(tree.toString(), again.toString());
    }

    @Test
    public void bottomUpVisitsChildrenFirstTopDownParentFirst() {
        MultifurcatedTree tree = new MultifurcatedTree("((A,B)x,C,(D)y)r;");
        // bottomUp visits children left to right before their parent, and topDown visits the
        // parent first.
        assertEquals(List.of("A:0", "B:0", "x:0", "C:0", "D:0", "y:0", "r:0"), names(tree, true));
        assertEquals(List.of("r:0", "x:0", "A:0", "B:0", "C:0", "y:0", "D:0"), names(tree, false));
        assertEquals(names(tree, false), names(new MultifurcatedTree(tree.getRoot()), false));
        Node d = (Node) ((Node) tree.getRoot().getNodeChildren().get(2)).getNodeChildren().get(0);
        // Depth counts edges from the root: r is 0, y is 1 and D is 2.
        assertEquals(2, d.getDepth());
    }

    /**
     * A key type whose clone copies its value, so the test can tell whether cloning a tree copies
     * node keys or shares them.
     */
    private static class Counter implements DeepCopiable<Counter> {
        int value;

        public Counter clone() {
            Counter c = new Counter();
            c.value = value;
            return c;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void changedCloneLeavesOriginalAlone() {
        MultifurcatedTree tree = new MultifurcatedTree("((A:1,B:2)x:3,C)r;");
        Node<Counter> a = (Node<Counter>) ((Node) tree.getRoot().getNodeChildren().get(0)).getNodeChildren().get(0);
        a.setKey(new Counter());

        // The copy gets its own nodes and keys: changing a copied key and removing a copied node
        // below leaves the original untouched.
        MultifurcatedTree copy = tree.clone();
        assertEquals(tree.toString(), copy.toString());
        Node<Counter> aCopy = (Node<Counter>) ((Node) copy.getRoot().getNodeChildren().get(0)).getNodeChildren().get(0);
        assertNotEquals(a, aCopy);
        aCopy.getKey().value = 7;
        aCopy.getParent().getNodeChildren().remove(aCopy);

        assertEquals(0, a.getKey().value);
        assertEquals("((A:1,B:2)x:3,C)r;", tree.toString());
        assertEquals("((B:2)x:3,C)r;", copy.toString());
    }

    @Test
    public void malformedTextThrowsWithMessage() {
        // The inputs are: empty text, an unclosed bracket, no closing ";", a non-numeric length,
        // text after ";" and a subtree following a leaf with no comma. Each must raise
        // IllegalArgumentException with the "Malformed Newick tree" prefix.
        for (String text : new String[] {"", "((A,B);", "(A,B)", "(A:x,B);", "(A,B);C", "(A(B));"}) {
            try {
                new MultifurcatedTree(text);
                fail("accepted: " + text);
            } catch (IllegalArgumentException e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith("Malformed Newick tree"));
            }
        }
    }

    @Test
    public void randomGuideTreeHasEachChildOnceAndIsReadableAgain() {
        Node<Genome> root = new RandomCreator().randomGuideTree();
        Set<Node<Genome>> seen = new HashSet<Node<Genome>>();
        int[] count = new int[1];
        // Each node must be reached only once and be the parent of its own children. count records
        // the node total for the comparison below.
        root.traverse((NodeVisitor<Node<Genome>>) node -> {
            assertTrue(seen.add(node));
            for (Node<Genome> child : node.getNodeChildren()) {
                assertSame(node, child.getParent());
            }
            count[0]++;
        });

        Genome genome = new Genome("g");
        // constructGuideTree parses the text and puts the given genome on the root only, so the
        // child keys are null.
        Node<Genome> parsed = Node.constructGuideTree(root.toString() + ';', genome);
        assertSame(genome, parsed.getKey());
        assertNull(parsed.getNodeChildren().get(0).getKey());
        MultifurcatedTree tree = new MultifurcatedTree(parsed);
        assertEquals(count[0], names(tree, true).size());
        // The random tree prints a space before each "," and ")" and a trailing space, which the
        // parsed tree's output does not have.
        assertEquals(root.toString().replace(" ,", ",").replace(" )", ")").replaceAll(" $", ""),
                parsed.toString());
    }

    @Test
    public void newTraversalHasAnEmptyTree() {
        // A traversal made without a tree reports an empty tree.
        assertTrue(new MultifurcatedTreeTraversal().isTreeEmpty());
    }
}
