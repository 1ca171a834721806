package de.garvetix.uni.cebitec.gi.rococo.pqTree;

import java.util.LinkedHashSet;
import java.util.Vector;

/**
 * A node of a <code>PQTree</code>: a leaf, a P-node or a Q-node. The children of a P-node are
 * kept in a set; a Q-node keeps only its two endmost children, and every child of a Q-node keeps
 * its (at most two) immediate siblings. Only endmost children of a Q-node are sure to have a valid
 * parent pointer.
 */
public class PQNode {

    public static final int LEAF = 0;
    public static final int PNODE = 1;
    public static final int QNODE = 2;

    // labels
    public static final int EMPTY = 0;
    public static final int PARTIAL = 1;
    public static final int FULL = 2;

    // marks of the bubble phase
    public static final int UNMARKED = 0;
    public static final int QUEUED = 1;
    public static final int BLOCKED = 2;
    public static final int UNBLOCKED = 3;

    /**
     * One of LEAF, PNODE or QNODE.
     */
    int type;
    Object value;
    PQNode parent;
    /**
     * This is set only for the temporary Q-node that PQTree's bubble phase creates.
     */
    boolean pseudo = false;

    // P-node children
    LinkedHashSet<PQNode> children;
    // Q-node endmost children
    PQNode leftEnd, rightEnd;
    // immediate siblings of a Q-node child
    SiblingVector siblings = new SiblingVector();

    // reduction bookkeeping
    int label = EMPTY;
    int mark = UNMARKED;
    int pertinentChildCount = 0;
    int pertinentLeafCount = 0;
    Vector<PQNode> fullChildren = new Vector<PQNode>();
    Vector<PQNode> partialChildren = new Vector<PQNode>();

    // drawing
    int drawX, drawY;
    Vector<PQNode> drawChildren = new Vector<PQNode>();

    PQNode(int type) {
        this.type = type;
        if (type == PNODE) {
            // Only P-nodes get a child set; for leaves and Q-nodes children stays null.
            children = new LinkedHashSet<PQNode>();
        }
    }

    PQNode(Object value) {
        this(LEAF);
        this.value = value;
    }

    /** Clears the labels and counters of the last reduction. */
    void clear() {
        label = EMPTY;
        mark = UNMARKED;
        pertinentChildCount = 0;
        pertinentLeafCount = 0;
        fullChildren.clear();
        partialChildren.clear();
    }

    /**
     * The immediate sibling that is not <code>from</code>; for <code>from == null</code> the
     * first sibling, and <code>null</code> if there is none.
     */
    PQNode nextSibling(PQNode from) {
        // With siblings a and b: from a gives b, from b gives a, and from null gives a.
        if (siblings.siblingAt(0) != from) {
            return siblings.siblingAt(0);
        }
        return siblings.siblingAt(1);
    }

    /** The endmost child of this Q-node that is full, or the left one if none is. */
    PQNode fullEnd() {
        // Only the label of rightEnd is checked, so a Q-node whose ends are both non-full reports
        // leftEnd.
        return rightEnd.label == FULL ? rightEnd : leftEnd;
    }

    PQNode emptyEnd() {
        return fullEnd() == leftEnd ? rightEnd : leftEnd;
    }

    /** The children in their order (for a Q-node from the left end to the right end). */
    Vector<PQNode> getChildren() {
        Vector<PQNode> list = new Vector<PQNode>();
        if (type == PNODE) {
            list.addAll(children);
        } else if (type == QNODE) {
            PQNode prev = null;
            PQNode cur = leftEnd;
            while (cur != null) {
                list.add(cur);
                // The walk stops at rightEnd because the ends of a pseudonode have siblings
                // outside it. nextSibling(prev) keeps the walk moving away from where it came
                // from.
                PQNode next = (cur == rightEnd) ? null : cur.nextSibling(prev);
                prev = cur;
                cur = next;
            }
        }
        return list;
    }

    /** The label of a leaf (shown in the viewer's list). */
    public String toString() {
        if (type == LEAF) {
            return String.valueOf(value);
        }
        return type == PNODE ? "P-node" : "Q-node";
    }
}
