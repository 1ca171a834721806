package de.garvetix.uni.cebitec.gi.roge.model.treeModel;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A phylogeny given by its root node; nodes of any key type, handed to visitors top-down or
 * bottom-up.
 */
public class MultifurcatedTree {

    private Node root;

    public MultifurcatedTree() {
    }

    /**
     * @throws IllegalArgumentException with a message for the user if newick is no Newick tree
     */
    public MultifurcatedTree(String newick) {
        this.root = Node.constructGuideTree(newick, null);
    }

    public MultifurcatedTree(Node root) {
        this.root = root;
    }

    /**
     * Reads and parses the Newick tree in the file at path.
     */
    public static MultifurcatedTree readTree(String path) throws IOException {
        // Decodes the bytes in the platform's default charset. A malformed tree throws
        // IllegalArgumentException from the constructor.
        return new MultifurcatedTree(new String(Files.readAllBytes(Paths.get(path))));
    }

    /**
     * The text of the file at path, unparsed.
     *
     * @throws UncheckedIOException if the file cannot be read
     */
    public static String readTreeString(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get(path)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Node getRoot() {
        return root;
    }

    public void setRoot(Node root) {
        this.root = root;
    }

    /**
     * Visits every node once, children before their parent.
     */
    public void bottomUp(NodeVisitor visitor) {
        bottomUp(root, visitor);
    }

    @SuppressWarnings("unchecked")
    private static void bottomUp(Node node, NodeVisitor visitor) {
        // Recursion depth equals the height of the tree.
        for (Object child : node.getNodeChildren()) {
            bottomUp((Node) child, visitor);
        }
        visitor.visit(node);
    }

    /**
     * Visits every node once, parent before its children.
     */
    public void topDown(NodeVisitor visitor) {
        // Same order as traverse.
        root.traverse(visitor);
    }

    public void traverse(NodeVisitor visitor) {
        root.traverse(visitor);
    }

    /**
     * Deep copy: new nodes with the same names, edge lengths and child order; keys are copied
     * with their own clone().
     */
    @Override
    public MultifurcatedTree clone() {
        MultifurcatedTree copy = new MultifurcatedTree();
        if (root != null) {
            copy.root = copy(root, null);
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static Node copy(Node node, Node copyParent) {
        Object key = node.getKey();
        if (key instanceof DeepCopiable) {
            // Other keys, null included, are shared between the original and the copy.
            key = ((DeepCopiable) key).clone();
        }
        Node copy = new Node(key, copyParent, node.getName(), node.getIncomingEdgeLength());
        for (Object child : node.getNodeChildren()) {
            // The Node constructor attaches the copy to copyParent, so the returned node is not
            // needed here.
            copy((Node) child, copy);
        }
        return copy;
    }

    /**
     * Newick text of the tree, with the final ';'.
     */
    @Override
    public String toString() {
        return toString(true);
    }

    /**
     * Newick text of the tree, with the final ';'; edge lengths only if withEdgeLengths.
     */
    public String toString(boolean withEdgeLengths) {
        // The root must be set. Edge lengths of 0 are omitted and so read back as 0.
        return root.toString(withEdgeLengths) + ";";
    }
}
