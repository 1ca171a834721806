package de.garvetix.uni.cebitec.gi.roge.model.treeModel;

import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Node of a phylogeny: a key (genome or reconstruction data), a name, the length of the edge to
 * the parent and the ordered children. equals/hashCode stay those of Object (identity).
 */
public class Node<K> {

    private K key;
    private Node<K> parent;
    private String name;
    private int incomingEdgeLength;
    private Vector<Node<K>> children = new Vector<Node<K>>();

    /**
     * The new node appends itself to the children of parent (if any).
     */
    public Node(K key, Node<K> parent, String name) {
        this(key, parent, name, 0);
    }

    public Node(K key, Node<K> parent, String name, int edgeLength) {
        this.key = key;
        this.parent = parent;
        this.name = name;
        this.incomingEdgeLength = edgeLength;
        if (parent != null) {
            parent.children.add(this);
        }
    }

    public K getKey() {
        return key;
    }

    public void setKey(K key) {
        this.key = key;
    }

    public Node<K> getParent() {
        return parent;
    }

    public Vector<Node<K>> getNodeChildren() {
        return children;
    }

    public void setNodeChildren(Vector<Node<K>> children) {
        // The parent links of the new children are not changed.
        this.children = children;
    }

    /**
     * Appends child unless it is already a child (the constructor with a parent attaches it).
     */
    public void addChild(Node<K> child) {
        child.parent = this;
        // contains compares by identity, since equals is Object's. Only this list changes: the
        // child stays in its former parent's children until it is removed there.
        if (!children.contains(child)) {
            children.add(child);
        }
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isRoot() {
        return parent == null;
    }

    public String getName() {
        return name;
    }

    public int getIncomingEdgeLength() {
        return incomingEdgeLength;
    }

    /**
     * Number of edges up to the root; the root has depth 0.
     */
    public int getDepth() {
        int depth = 0;
        // Walks the parent links, so the cost grows with the depth.
        for (Node<K> n = parent; n != null; n = n.parent) {
            depth++;
        }
        return depth;
    }

    /**
     * Visits this node, then the subtrees of its children in order (parent before children).
     */
    @SuppressWarnings("unchecked")
    public void traverse(NodeVisitor visitor) {
        visitor.visit(this);
        for (Node<K> child : children) {
            child.traverse(visitor);
        }
    }

    /**
     * Newick text of the subtree, without the final ';'. Edge lengths of 0 are left out.
     */
    @Override
    public String toString() {
        return toString(true);
    }

    String toString(boolean withEdgeLengths) {
        StringBuilder builder = new StringBuilder();
        if (!isLeaf()) {
            builder.append('(');
            // Example: a node r with children a (edge 2) and b gives "(a:2,b)r".
            for (int i = 0; i < children.size(); i++) {
                if (i > 0) {
                    builder.append(',');
                }
                builder.append(children.get(i).toString(withEdgeLengths));
            }
            builder.append(')');
        }
        builder.append(name);
        if (withEdgeLengths && incomingEdgeLength != 0) {
            builder.append(':').append(incomingEdgeLength);
        }
        return builder.toString();
    }

    /**
     * Parses a Newick tree: nested parentheses, labels, optional integer edge lengths ":n" and a
     * final ';'; white space may stand between the tokens. Labels are trimmed; a node without a
     * label gets a name ("node1", "node2", ...) not used elsewhere in the tree. All keys are null
     * except the root's, which is rootGenome.
     *
     * @throws IllegalArgumentException with a message for the user if the text is no such tree
     */
    public static Node<Genome> constructGuideTree(String newick, Genome rootGenome) {
        NewickReader reader = new NewickReader(newick);
        Node<Genome> root = reader.readSubtree(null);
        reader.skipWhiteSpace();
        // readSubtree stops at the first character it cannot use, so anything other than ';' here
        // is an error.
        if (reader.pos >= newick.length() || newick.charAt(reader.pos) != ';') {
            throw reader.error("';' expected");
        }
        reader.pos++;
        reader.skipWhiteSpace();
        if (reader.pos < newick.length()) {
            throw reader.error("text after the final ';'");
        }
        // Only the root's key is set; all other keys stay null.
        root.setKey(rootGenome);
        Set<String> names = new HashSet<String>();
        // All given labels are collected first so that generated names avoid them. Example: in
        // "((a,b),node1);" the root becomes node2 and (a,b) node3, in pre-order.
        collectNames(root, names);
        nameUnnamed(root, names, new int[1]);
        return root;
    }

    private static void collectNames(Node<?> node, Set<String> names) {
        if (node.name != null) {
            names.add(node.name);
        }
        for (Node<?> child : node.children) {
            collectNames(child, names);
        }
    }

    private static void nameUnnamed(Node<?> node, Set<String> names, int[] counter) {
        if (node.name == null) {
            do {
                counter[0]++;
            } while (names.contains("node" + counter[0]));
            // Generated names need not be added to names: the counter only grows, so each one is
            // new.
            node.name = "node" + counter[0];
        }
        for (Node<?> child : node.children) {
            nameUnnamed(child, names, counter);
        }
    }

    private static class NewickReader {

        private final String text;
        private int pos;

        NewickReader(String text) {
            this.text = text;
        }

        Node<Genome> readSubtree(Node<Genome> parent) {
            skipWhiteSpace();
            // The constructor appends the node to parent's children, so the recursive calls below
            // build the tree without using their result.
            Node<Genome> node = new Node<Genome>(null, parent, null);
            if (pos < text.length() && text.charAt(pos) == '(') {
                do {
                    // Skips '(' on the first round and ',' on later rounds.
                    pos++;
                    readSubtree(node);
                    skipWhiteSpace();
                } while (pos < text.length() && text.charAt(pos) == ',');
                if (pos >= text.length() || text.charAt(pos) != ')') {
                    throw error("')' or ',' expected");
                }
                pos++;
            }
            // An empty label leaves the name null for nameUnnamed.
            String label = readToken();
            if (!label.isEmpty()) {
                node.name = label;
            }
            if (pos < text.length() && text.charAt(pos) == ':') {
                pos++;
                String length = readToken();
                try {
                    // Only integers are accepted: ":1.5" and an empty length are rejected, while a
                    // signed one like ":-2" is accepted.
                    node.incomingEdgeLength = Integer.parseInt(length);
                } catch (NumberFormatException e) {
                    throw error("edge length \"" + length + "\" is not an integer");
                }
            }
            return node;
        }

        /** Text up to the next '(', ')', ',', ':' or ';', trimmed. */
        String readToken() {
            int start = pos;
            // Stops only at delimiters, so white space inside a label is kept and only its ends
            // are trimmed.
            while (pos < text.length() && "(),:;".indexOf(text.charAt(pos)) < 0) {
                pos++;
            }
            return text.substring(start, pos).trim();
        }

        void skipWhiteSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        IllegalArgumentException error(String problem) {
            // pos is the 0-based index where reading stopped.
            return new IllegalArgumentException("Malformed Newick tree: " + problem + " at position " + pos);
        }
    }
}
