package de.garvetix.uni.cebitec.gi.rococo.pqTree;

import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.Car;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.Pair;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.PermutationTree;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.Vector;

/**
 * PQ-tree after Booth and Lueker (1976): a reduction first bubbles up from the constrained leaves
 * (creating a pseudonode when the pertinent root is a run of children of a Q-node), then reduces
 * the pertinent subtree bottom up with the templates L1, P1-P6 and Q1-Q3. A failed reduction
 * leaves the null tree. A reduction can also be run step by step, one template a step.
 * <p>
 * The leaves of <code>PQTree(min, max)</code> carry the values min..max, stored at index
 * value-min (like PCTree).
 */
public class PQTree implements PermutationTree {

    /**
     * A null root is the null tree, left by a failed reduction.
     */
    PQNode root;
    /**
     * The same leaf objects are kept across resets. Leaf value v is at index v - min, and min is 0
     * for the tree built from a Vector.
     */
    Vector<PQNode> leaves;
    int min;

    // nodes dropped from the tree
    private int numDeletedNodes = 0;
    // nodes whose labels and marks were set by the last reduction
    private Vector<PQNode> touched = new Vector<PQNode>();

    // state of the reduction in progress
    private Vector<PQNode> constraints;
    private LinkedList<PQNode> reduceQueue;
    /**
     * This is true when no reduction is in progress.
     */
    private boolean doneReduction = true;
    private boolean bubbled;
    /**
     * finish drops this node and counts it as deleted.
     */
    private PQNode pseudoNode;
    // templates matched by the last reduction call
    private StringBuilder templateMatch = new StringBuilder();
    /**
     * Measured in nanoseconds.
     */
    private long templateTime = 0;

    // drawing
    private static final int NODE_SIZE = 20;
    private static final int X_SPACE = 34;
    private static final int Y_SPACE = 60;
    private static final int BORDER = 20;
    private int width, height, nextX, maxDepth;
    private Vector<PQNode> pseudoBlock;

    private PQTree() {
        leaves = new Vector<PQNode>();
    }

    /**
     * The universal tree over n leaves with the values 1..n.
     */
    public PQTree(int n) {
        this(1, n);
    }

    /**
     * The universal tree whose leaves carry the elements of <code>data</code>.
     */
    public PQTree(Vector data) {
        this();
        for (Object o : data) {
            leaves.add(new PQNode(o));
        }
        resetTree();
    }

    /**
     * The universal tree over the values min..max.
     */
    public PQTree(int min, int max) {
        this();
        this.min = min;
        for (int i = min; i <= max; i++) {
            leaves.add(new PQNode(Integer.valueOf(i)));
        }
        resetTree();
    }

    /**
     * Back to the universal tree (a P-node over all leaves), with the same leaf objects.
     */
    public void resetTree() {
        root = new PQNode(PQNode.PNODE);
        for (PQNode leaf : leaves) {
            leaf.clear();
            leaf.siblings.clear();
            // In the universal tree every leaf is a child of the root P-node and has no siblings.
            leaf.parent = root;
            root.children.add(leaf);
        }
        touched.clear();
        numDeletedNodes = 0;
        doneReduction = true;
        pseudoNode = null;
        constraints = null;
        templateMatch = new StringBuilder();
        templateTime = 0;
    }

    // ------------------------------------------------------------------ reduction

    /**
     * Reduces the tree so that the leaves with these values become consecutive.
     *
     * @return true iff the reduction was successful; otherwise the tree is the null tree
     */
    public boolean reductionByValue(Collection<Integer> values) throws Exception {
        Vector<PQNode> c = new Vector<PQNode>();
        for (int v : values) {
            // A value outside min..max makes leaves.get throw.
            c.add(leaves.get(v - min));
        }
        setConstraints(c);
        while (!doneReduction) {
            step();
        }
        // Example over 1..4: reducing by {1,2} and then {2,3} succeeds, but a further {1,3} leaves
        // the null tree.
        return root != null;
    }

    /**
     * Starts a step-wise reduction over these leaves.
     */
    public void setConstraints(Vector<PQNode> leafSet) throws Exception {
        // The labels of the last reduction are cleared here rather than in finish.
        for (PQNode node : touched) {
            node.clear();
        }
        touched.clear();
        constraints = new Vector<PQNode>(leafSet);
        doneReduction = false;
        bubbled = false;
        templateMatch = new StringBuilder();
        templateTime = 0;
    }

    /**
     * Performs the given number of steps (template applications) of the reduction in progress.
     */
    public void reduction(int steps) throws Exception {
        templateMatch = new StringBuilder();
        for (int i = 0; i < steps && !doneReduction; i++) {
            step();
        }
    }

    /**
     * Reduces the tree so that these leaves become consecutive; a step-wise reduction in progress
     * is completed instead.
     */
    public void reduction(Vector<PQNode> leafSet) throws Exception {
        templateMatch = new StringBuilder();
        // If a step-wise reduction is in progress, it is completed and leafSet is ignored.
        if (doneReduction) {
            setConstraints(leafSet);
        }
        while (!doneReduction) {
            step();
        }
    }

    /**
     * True when no step-wise reduction is in progress.
     */
    public boolean isDoneReduction() {
        return doneReduction;
    }

    /**
     * True when the tree holds the result of a whole reduction: one was started since the tree
     * was built or reset, and all its steps are done.
     */
    public boolean isReduced() {
        // constraints is null after construction and after resetTree.
        return doneReduction && constraints != null;
    }

    /**
     * One step of the reduction in progress: the first step bubbles up and applies the first
     * template, every further step applies one template.
     */
    private void step() throws Exception {
        long start = System.nanoTime();
        if (!bubbled) {
            bubbled = true;
            if (root == null || !bubble()) {
                finish(false);
                return;
            }
            // The queue starts with the constrained leaves. A parent joins the queue once its last
            // pertinent child has been processed and its pertinentChildCount reaches 0.
            reduceQueue = new LinkedList<PQNode>(constraints);
            for (PQNode leaf : constraints) {
                leaf.pertinentLeafCount = 1;
            }
        }
        if (!reduceQueue.isEmpty()) {
            PQNode x = reduceQueue.poll();
            String template;
            // x is the pertinent root exactly when its subtree holds all the constrained leaves;
            // with 3 constraints, its count is 3.
            if (x.pertinentLeafCount < constraints.size()) {
                // After bubble, the parent pointer of every pertinent node is valid.
                PQNode y = x.parent;
                y.pertinentLeafCount += x.pertinentLeafCount;
                y.pertinentChildCount--;
                if (y.pertinentChildCount == 0) {
                    reduceQueue.add(y);
                }
                template = applyTemplate(x, y, false);
            } else {
                template = applyTemplate(x, null, true);
            }
            if (template == null) {
                templateMatch.append("no template matches");
                templateTime += System.nanoTime() - start;
                finish(false);
                return;
            }
            templateMatch.append(template).append(' ');
        }
        templateTime += System.nanoTime() - start;
        // An empty queue means the pertinent root has been reduced.
        if (reduceQueue.isEmpty()) {
            finish(true);
        }
    }

    private void finish(boolean success) {
        if (!success) {
            root = null;
        }
        if (pseudoNode != null) {
            numDeletedNodes++;
            pseudoNode = null;
        }
        doneReduction = true;
    }

    /**
     * The bubble phase: gives every pertinent node a valid parent pointer and counts its
     * pertinent children. A run of children of a Q-node whose parent stays unknown gets a
     * pseudonode as parent.
     *
     * @return false if the constraints cannot be met
     */
    private boolean bubble() {
        LinkedList<PQNode> queue = new LinkedList<PQNode>(constraints);
        Vector<PQNode> dequeued = new Vector<PQNode>();
        for (PQNode leaf : constraints) {
            leaf.mark = PQNode.QUEUED;
            touched.add(leaf);
        }
        int blockCount = 0;
        int offTheTop = 0;
        // The loop goes on while more than one of these is open: queued nodes, blocked runs, or
        // the reached root. An empty queue at that point means the constraints cannot be met.
        while (queue.size() + blockCount + offTheTop > 1) {
            if (queue.isEmpty()) {
                return false;
            }
            PQNode x = queue.poll();
            dequeued.add(x);
            x.mark = PQNode.BLOCKED;
            PQNode unblockedSibling = null;
            int blockedSiblings = 0;
            for (Object o : x.siblings) {
                PQNode s = (PQNode) o;
                if (s.mark == PQNode.UNBLOCKED) {
                    unblockedSibling = s;
                } else if (s.mark == PQNode.BLOCKED) {
                    blockedSiblings++;
                }
            }
            // A sibling whose parent is known shares that parent with x.
            if (unblockedSibling != null) {
                x.parent = unblockedSibling.parent;
                x.mark = PQNode.UNBLOCKED;
            } else if (x.siblings.size() < 2) {
                // a child of a P-node or an endmost child of a Q-node: its parent pointer is valid
                x.mark = PQNode.UNBLOCKED;
            }
            if (x.mark == PQNode.UNBLOCKED) {
                PQNode y = x.parent;
                // The blocked runs next to x join x's run, so they no longer count as separate
                // blocks.
                blockCount -= blockedSiblings;
                if (y == null) {
                    // Reaching a node without a parent means the bubble phase has gone past the
                    // root.
                    offTheTop = 1;
                } else {
                    // the blocked runs next to x now know their parent
                    for (Object o : x.siblings) {
                        PQNode prev = x;
                        PQNode z = (PQNode) o;
                        while (z != null && z.mark == PQNode.BLOCKED) {
                            z.mark = PQNode.UNBLOCKED;
                            z.parent = y;
                            y.pertinentChildCount++;
                            PQNode next = z.nextSibling(prev);
                            prev = z;
                            z = next;
                        }
                    }
                    y.pertinentChildCount++;
                    // The mark makes sure each parent is queued only once.
                    if (y.mark == PQNode.UNMARKED) {
                        queue.add(y);
                        y.mark = PQNode.QUEUED;
                        touched.add(y);
                    }
                }
            } else {
                // x forms a run with its blocked neighbours. With 0, 1 or 2 blocked siblings the
                // block count changes by +1, 0 or -1.
                blockCount += 1 - blockedSiblings;
            }
        }
        // A single blocked run is allowed only if the root was not reached as well.
        if (blockCount > 1 || (offTheTop == 1 && blockCount != 0)) {
            return false;
        }
        if (blockCount == 1) {
            pseudoNode = new PQNode(PQNode.QNODE);
            pseudoNode.pseudo = true;
            touched.add(pseudoNode);
            // A blocked node always has two siblings, since a node with fewer than two is
            // unblocked above. The run's ends are the blocked nodes with a non-blocked sibling,
            // and a run of one node is both ends.
            for (PQNode x : dequeued) {
                if (x.mark == PQNode.BLOCKED) {
                    x.parent = pseudoNode;
                    pseudoNode.pertinentChildCount++;
                    if (x.siblings.siblingAt(0).mark != PQNode.BLOCKED
                            || x.siblings.siblingAt(1).mark != PQNode.BLOCKED) {
                        if (pseudoNode.leftEnd == null) {
                            pseudoNode.leftEnd = x;
                        }
                        pseudoNode.rightEnd = x;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Applies the template that matches x (y is its parent, null for the pertinent root).
     *
     * @return the name of the template, or null if none matches
     */
    private String applyTemplate(PQNode x, PQNode y, boolean isRoot) throws Exception {
        if (x.type == PQNode.LEAF) {
            x.label = PQNode.FULL;
            if (!isRoot) {
                y.fullChildren.add(x);
            }
            return "L1";
        }
        if (x.type == PQNode.PNODE) {
            int nf = x.fullChildren.size();
            int np = x.partialChildren.size();
            if (nf == x.children.size()) {
                x.label = PQNode.FULL;
                if (!isRoot) {
                    y.fullChildren.add(x);
                }
                return "P1";
            }
            // With no partial child, P2 and P3 decide by whether x is the pertinent root.
            if (np == 0) {
                if (isRoot) {
                    // A single full child stays in place; two or more go under a new full P-node
                    // child of x.
                    if (nf > 1) {
                        PQNode full = group(x, x.fullChildren);
                        x.children.add(full);
                        full.parent = x;
                    }
                    return "P2";
                }
                // P3: x becomes a partial Q-node over its full and its empty children
                PQNode full = group(x, x.fullChildren);
                PQNode empty = emptyPart(x);
                PQNode q = newNode(PQNode.QNODE);
                replace(x, q);
                addAtEnd(q, null, full);
                addAtEnd(q, full, empty);
                // The full part is the left end of q and the empty part the right end.
                q.label = PQNode.PARTIAL;
                y.partialChildren.add(q);
                return "P3";
            }
            if (np == 1) {
                PQNode c = x.partialChildren.get(0);
                // Both ends of c are read before the full children are attached, because attaching
                // them changes c's ends.
                PQNode fullEnd = c.fullEnd();
                PQNode emptyEnd = c.emptyEnd();
                if (isRoot) {
                    // P4: the full children go to the full end of the partial child
                    if (nf > 0) {
                        addAtEnd(c, fullEnd, group(x, x.fullChildren));
                    }
                    // When c is the only child left, it takes the place of x.
                    if (x.children.size() == 1) {
                        x.children.remove(c);
                        replace(x, c);
                        deleted(x);
                    }
                    return "P4";
                }
                // P5: the partial child takes the place of x, with the full children at its full
                // end and the empty ones at its empty end
                PQNode full = nf > 0 ? group(x, x.fullChildren) : null;
                // c is removed first, so that emptyPart sees only the empty children.
                x.children.remove(c);
                PQNode empty = emptyPart(x);
                replace(x, c);
                if (full != null) {
                    addAtEnd(c, fullEnd, full);
                }
                if (empty != null) {
                    addAtEnd(c, emptyEnd, empty);
                }
                y.partialChildren.add(c);
                return "P5";
            }
            // Two partial children fail away from the pertinent root, where this returns null.
            if (np == 2 && isRoot) {
                // P6: both partial children and the full children become one Q-node
                PQNode c1 = x.partialChildren.get(0);
                PQNode c2 = x.partialChildren.get(1);
                PQNode link = c1.fullEnd();
                if (nf > 0) {
                    PQNode full = group(x, x.fullChildren);
                    addAtEnd(c1, link, full);
                    link = full;
                }
                PQNode f2 = c2.fullEnd();
                PQNode e2 = c2.emptyEnd();
                // The result reads: c1's empty end ... c1's full end, the full children, c2's full
                // end ... c2's empty end. c2's empty end becomes c1's new end.
                link.siblings.addSibling(f2);
                f2.siblings.addSibling(link);
                if (c1.leftEnd == link) {
                    c1.leftEnd = e2;
                } else {
                    c1.rightEnd = e2;
                }
                // Only the new end needs a valid parent pointer; c2's inner children keep their
                // old pointers.
                e2.parent = c1;
                x.children.remove(c1);
                x.children.remove(c2);
                deleted(c2);
                // If x had only c1 and c2, c1 takes the place of x.
                if (x.children.isEmpty()) {
                    replace(x, c1);
                    deleted(x);
                } else {
                    x.children.add(c1);
                    c1.parent = x;
                }
                return "P6";
            }
            return null;
        }
        return applyQTemplate(x, y, isRoot);
    }

    /**
     * The templates Q1, Q2 and Q3 (Q3 only at the pertinent root; the pseudonode is a root).
     */
    private String applyQTemplate(PQNode x, PQNode y, boolean isRoot) throws Exception {
        Vector<PQNode> full = x.fullChildren;
        Vector<PQNode> partial = x.partialChildren;
        String template;
        if (full.isEmpty()) {
            if (partial.size() == 1) {
                PQNode c = partial.get(0);
                // The only partial child must be an end child of x.
                if (c.siblings.size() != 1) {
                    return null;
                }
                mergePartial(x, c, null);
                template = "Q2";
            } else if (partial.size() == 2 && isRoot) {
                PQNode c1 = partial.get(0);
                PQNode c2 = partial.get(1);
                if (!c1.siblings.contains(c2)) {
                    return null;
                }
                // f1 is read before the merge replaces c1 in the sibling chain. c2 is then merged
                // with its full end facing c1's full end.
                PQNode f1 = c1.fullEnd();
                mergePartial(x, c1, c2);
                mergePartial(x, c2, f1);
                template = "Q3";
            } else {
                return null;
            }
        } else {
            // the full children must form one run, with the partial children right next to it
            PQNode start = full.get(0);
            int count = 1;
            PQNode[] end = new PQNode[2];
            PQNode[] beyond = new PQNode[2];
            for (int side = 0; side < 2; side++) {
                PQNode prev = start;
                PQNode cur = start.siblings.siblingAt(side);
                end[side] = start;
                while (cur != null && cur.label == PQNode.FULL) {
                    count++;
                    end[side] = cur;
                    PQNode next = cur.nextSibling(prev);
                    prev = cur;
                    cur = next;
                }
                beyond[side] = cur;
            }
            // If the walk from one full child does not reach them all, the full children are not
            // one run.
            if (count != full.size()) {
                return null;
            }
            int adjacentPartials = 0;
            boolean[] atEnd = new boolean[2];
            for (int side = 0; side < 2; side++) {
                if (beyond[side] != null && beyond[side].label == PQNode.PARTIAL) {
                    adjacentPartials++;
                }
                // the pseudonode ends where its (pertinent) children end
                atEnd[side] = x.pseudo ? beyond[side].label == PQNode.EMPTY : beyond[side] == null;
            }
            if (adjacentPartials != partial.size()) {
                return null;
            }
            // Q1 applies when the run covers the whole Q-node.
            if (atEnd[0] && atEnd[1]) {
                x.label = PQNode.FULL;
                if (!isRoot) {
                    y.fullChildren.add(x);
                }
                return "Q1";
            }
            // Away from the pertinent root, the run must touch an end of x.
            if (!isRoot && !atEnd[0] && !atEnd[1]) {
                return null;
            }
            // The run touches an end for Q2 and lies inside for Q3.
            template = (atEnd[0] || atEnd[1]) ? "Q2" : "Q3";
            for (int side = 0; side < 2; side++) {
                if (beyond[side] != null && beyond[side].label == PQNode.PARTIAL) {
                    mergePartial(x, beyond[side], end[side]);
                }
            }
        }
        if (!isRoot) {
            x.label = PQNode.PARTIAL;
            y.partialChildren.add(x);
        }
        return template;
    }

    /**
     * Replaces the partial child c of the Q-node x by c's children, the full end of c next to
     * <code>fullSide</code> (a sibling of c, or null for the end of x).
     */
    private void mergePartial(PQNode x, PQNode c, PQNode fullSide) throws Exception {
        // emptySide is c's other sibling, or null if c is an end child of x.
        PQNode emptySide = c.nextSibling(fullSide);
        PQNode fullEnd = c.fullEnd();
        PQNode emptyEnd = c.emptyEnd();
        if (fullSide != null) {
            fullSide.siblings.replaceSibling(c, fullEnd);
            fullEnd.siblings.addSibling(fullSide);
        }
        if (emptySide != null) {
            emptySide.siblings.replaceSibling(c, emptyEnd);
            emptyEnd.siblings.addSibling(emptySide);
        }
        // If fullSide is null, c's full end faces x's end. Otherwise its empty end does, if c is
        // at an end at all. An inner c changes neither end of x.
        PQNode newEnd = (fullSide == null) ? fullEnd : emptyEnd;
        if (x.leftEnd == c) {
            x.leftEnd = newEnd;
            newEnd.parent = x;
        } else if (x.rightEnd == c) {
            x.rightEnd = newEnd;
            newEnd.parent = x;
        }
        deleted(c);
    }

    /**
     * Removes the given children from the P-node x and returns them as one node: the child
     * itself, or a new full P-node over them.
     */
    private PQNode group(PQNode x, Vector<PQNode> nodes) {
        for (PQNode n : nodes) {
            x.children.remove(n);
        }
        if (nodes.size() == 1) {
            return nodes.get(0);
        }
        PQNode p = newNode(PQNode.PNODE);
        // Callers pass only full children, so the new P-node is full.
        p.label = nodes.get(0).label;
        for (PQNode n : nodes) {
            p.children.add(n);
            n.parent = p;
        }
        return p;
    }

    /**
     * The remaining (empty) children of the P-node x as one node: x itself, or its only child, or
     * null if there is none (x is then dropped).
     */
    private PQNode emptyPart(PQNode x) {
        if (x.children.size() > 1) {
            return x;
        }
        PQNode only = x.children.isEmpty() ? null : x.children.iterator().next();
        x.children.clear();
        deleted(x);
        return only;
    }

    /**
     * Adds node next to the endmost child <code>end</code> of the Q-node q (end == null: q has no
     * children yet).
     */
    private void addAtEnd(PQNode q, PQNode end, PQNode node) throws Exception {
        // The node's old siblings are dropped before it is linked to end.
        node.siblings.clear();
        node.parent = q;
        if (end == null) {
            q.leftEnd = node;
            q.rightEnd = node;
            return;
        }
        node.siblings.addSibling(end);
        end.siblings.addSibling(node);
        // If q has one child, that child is both ends, and node is added at the right.
        if (q.rightEnd == end) {
            q.rightEnd = node;
        } else {
            q.leftEnd = node;
        }
    }

    /**
     * Puts node in the place of old (old's parent pointer, siblings, or root status).
     */
    private void replace(PQNode old, PQNode node) throws Exception {
        node.parent = old.parent;
        node.siblings.clear();
        // Three cases follow: the root, a child with siblings (a Q-node child), and a child
        // without siblings (a P-node child).
        if (old == root) {
            root = node;
            node.parent = null;
        } else if (old.siblings.size() > 0) {
            for (Object o : old.siblings) {
                PQNode s = (PQNode) o;
                s.siblings.replaceSibling(old, node);
                node.siblings.addSibling(s);
            }
            PQNode q = old.parent;
            if (q != null && q.type == PQNode.QNODE) {
                if (q.leftEnd == old) {
                    q.leftEnd = node;
                }
                if (q.rightEnd == old) {
                    q.rightEnd = node;
                }
            }
        } else {
            old.parent.children.remove(old);
            // The child set is a LinkedHashSet, so node comes last in the children's order.
            old.parent.children.add(node);
        }
        old.siblings.clear();
    }

    private PQNode newNode(int type) {
        PQNode node = new PQNode(type);
        touched.add(node);
        return node;
    }

    private void deleted(PQNode node) {
        // The node is only counted; it is not changed.
        numDeletedNodes++;
    }

    // ------------------------------------------------------------------ viewer

    /** The templates applied so far in the current (or last) reduction. */
    public String getTemplateMatchString() {
        return "Templates: " + templateMatch.toString().trim() + "\n";
    }

    public String getTemplateTimeString() {
        // Example: 1,500,000 ns gives "1.500 ms".
        return String.format("Template matching time: %.3f ms%n", templateTime / 1e6);
    }

    public String getReduceString() {
        return "Reduction of " + constraints + (root == null ? " gives the null tree" : ": " + toString()) + "\n";
    }

    public PQNode getLeafAt(int index) {
        return leaves.get(index);
    }

    public Vector<PQNode> getLeaves() {
        return leaves;
    }

    /** The number of nodes in the tree. */
    public int getNumNodes() {
        int n = 0;
        LinkedList<PQNode> todo = new LinkedList<PQNode>();
        if (root != null) {
            todo.add(root);
        }
        while (!todo.isEmpty()) {
            n++;
            // The pseudonode is not a child of any node, so it is not counted.
            todo.addAll(todo.poll().getChildren());
        }
        return n;
    }

    /** The number of nodes dropped from the tree since it was built or reset. */
    public int getNumDeletedNodes() {
        return numDeletedNodes;
    }

    /**
     * Computes the node positions (leaves side by side, each inner node centred over its
     * children, the pseudonode between its Q-node and its children) and the size of the drawing.
     */
    public void prepareToDrawTree() {
        nextX = BORDER;
        maxDepth = 0;
        if (root != null) {
            layout(root, 0);
        }
        // The drawing is at least 200 pixels wide.
        width = Math.max(nextX + BORDER, 200);
        // The extra 20 leaves room for the leaf labels. With maxDepth 2 the height is 40+120+20+20
        // = 200.
        height = 2 * BORDER + maxDepth * Y_SPACE + NODE_SIZE + 20;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    private void layout(PQNode node, int depth) {
        node.drawY = BORDER + depth * Y_SPACE;
        node.drawChildren = drawChildren(node);
        maxDepth = Math.max(maxDepth, depth);
        if (node.drawChildren.isEmpty()) {
            node.drawX = nextX + NODE_SIZE / 2;
            nextX += X_SPACE;
            return;
        }
        for (PQNode child : node.drawChildren) {
            layout(child, depth + 1);
        }
        // An inner node is centred between its first and last drawn child.
        node.drawX = (node.drawChildren.firstElement().drawX + node.drawChildren.lastElement().drawX) / 2;
    }

    /** The children as drawn: the run of children below the pseudonode is replaced by it. */
    private Vector<PQNode> drawChildren(PQNode node) {
        if (node.pseudo) {
            // pseudoBlock is filled when the Q-node above is laid out, which happens before the
            // pseudonode itself is laid out.
            return pseudoBlock;
        }
        Vector<PQNode> kids = node.getChildren();
        if (node.type != PQNode.QNODE || pseudoNode == null) {
            return kids;
        }
        Vector<PQNode> result = new Vector<PQNode>();
        // The run starts at whichever end of the pseudonode comes first and ends at the other.
        int state = 0; // 0: before the run, 1: in it, 2: after it
        for (PQNode kid : kids) {
            boolean end = kid == pseudoNode.leftEnd || kid == pseudoNode.rightEnd;
            if (state == 1) {
                pseudoBlock.add(kid);
                state = end ? 2 : 1;
            } else if (state == 0 && end) {
                pseudoBlock = new Vector<PQNode>();
                pseudoBlock.add(kid);
                result.add(pseudoNode);
                state = pseudoNode.leftEnd == pseudoNode.rightEnd ? 2 : 1;
            } else {
                result.add(kid);
            }
        }
        return result;
    }

    /**
     * Draws the tree as laid out by prepareToDrawTree: P-nodes and leaves as circles, Q-nodes as
     * rectangles, filled black (full), grey (partial), white (empty) or green (pseudonode),
     * outlined black (valid parent pointer), red (invalid) or green (parent is the pseudonode).
     */
    public void drawTree(Graphics g) {
        if (root == null) {
            g.setColor(Color.black);
            g.drawString("nullTree", BORDER, BORDER + NODE_SIZE);
            return;
        }
        ((Graphics2D) g).setStroke(new BasicStroke(2));
        drawNode(g, root, null);
    }

    private void drawNode(Graphics g, PQNode node, PQNode drawParent) {
        int x = node.drawX - NODE_SIZE / 2;
        int w = NODE_SIZE;
        if (node.type == PQNode.QNODE) {
            // A Q-node rectangle spans from its first to its last drawn child.
            x = node.drawChildren.firstElement().drawX - NODE_SIZE / 2;
            w = node.drawChildren.lastElement().drawX - node.drawChildren.firstElement().drawX + NODE_SIZE;
        }
        for (PQNode child : node.drawChildren) {
            g.setColor(Color.black);
            int fromX = node.type == PQNode.QNODE ? child.drawX : node.drawX;
            g.drawLine(fromX, node.drawY + NODE_SIZE, child.drawX, child.drawY);
            drawNode(g, child, node);
        }
        Color fill = node.pseudo ? Color.green
                : node.label == PQNode.FULL ? Color.black
                : node.label == PQNode.PARTIAL ? Color.gray : Color.white;
        // Inner children of a Q-node may keep an outdated parent pointer, so they are outlined
        // red.
        Color outline = (pseudoNode != null && node.parent == pseudoNode) ? Color.green
                : node.parent == drawParent ? Color.black : Color.red;
        if (node.type == PQNode.QNODE) {
            g.setColor(fill);
            g.fillRect(x, node.drawY, w, NODE_SIZE);
            g.setColor(outline);
            g.drawRect(x, node.drawY, w, NODE_SIZE);
        } else {
            g.setColor(fill);
            g.fillOval(x, node.drawY, w, NODE_SIZE);
            g.setColor(outline);
            g.drawOval(x, node.drawY, w, NODE_SIZE);
        }
        if (node.type == PQNode.LEAF) {
            String text = node.toString();
            g.setColor(Color.black);
            g.drawString(text, node.drawX - g.getFontMetrics().stringWidth(text) / 2, node.drawY + NODE_SIZE + 15);
        }
    }

    // ------------------------------------------------------------------ output

    public boolean isNullTree() {
        return root == null;
    }

    public String toString() {
        if (root == null) {
            return "nullTree";
        }
        StringBuilder builder = new StringBuilder();
        toString(root, builder);
        // Example: a P-node over 1, a Q-node [2,3], and 4 gives "(1,[2,3],4);".
        builder.append(";");
        return builder.toString();
    }

    private void toString(PQNode node, StringBuilder builder) {
        if (node.type == PQNode.LEAF) {
            builder.append(node.value);
            return;
        }
        builder.append(node.type == PQNode.PNODE ? "(" : "[");
        Vector<PQNode> kids = node.getChildren();
        for (int i = 0; i < kids.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            toString(kids.get(i), builder);
        }
        builder.append(node.type == PQNode.PNODE ? ")" : "]");
    }

    /**
     * The tree with every leaf pair (2g,2g+1) written as the gene g, and (2g+1,2g) as -g.
     */
    public String toContractedString() {
        if (root == null) {
            return "nullTree";
        }
        return toContractedString(root, new Vector<Integer>()) + ";";
    }

    /**
     * prevLeaf carries the first leaf of a pair across the recursion, so the two leaves of a pair
     * must be neighbours in leaf order.
     */
    private String toContractedString(PQNode node, Vector<Integer> prevLeaf) {
        if (node.type == PQNode.LEAF) {
            Integer j = (Integer) node.value;
            if (prevLeaf.isEmpty()) {
                // the first leaf of a pair prints nothing
                prevLeaf.add(j);
                return "";
            }
            Integer i = prevLeaf.get(0);
            prevLeaf.clear();
            // Leaves 6,7 give "3". Leaves 7,6 give -7/2 = -3, since integer division truncates
            // toward zero.
            if (i % 2 == 0 && j == i + 1) {
                return Integer.valueOf(i / 2).toString();
            } else if (i % 2 == 1 && j == i - 1) {
                return Integer.valueOf(-i / 2).toString();
            }
            System.out.println("error: pqTree: incontractable tree");
            return null;
        }
        String s = node.type == PQNode.PNODE ? "(" : "[";
        Vector<PQNode> kids = node.getChildren();
        for (int i = 0; i < kids.size(); i++) {
            String s2 = toContractedString(kids.get(i), prevLeaf);
            s += s2;
            // A first leaf prints nothing and gets no comma: [4,5,6,7] gives "[2,3]".
            if (i < kids.size() - 1 && !"".equals(s2)) {
                s += ",";
            }
        }
        return s + (node.type == PQNode.PNODE ? ")" : "]");
    }

    /**
     * The CARs of a tree over gene pairs: a Q-node root is one CAR, a P-node root gives one CAR
     * per child that holds more than one gene. Gene g is named mapping.get(g-1).
     */
    public SortedList<Car> getCARsContracted(Vector<String> mapping) {
        if (isNullTree()) {
            System.err.println("***error: inconsistent PQ-Tree!");
            return null;
        }
        HashMap<PQNode, Integer> minList = new HashMap<PQNode, Integer>();
        computeMinList(root, minList, mapping);
        SortedList<Car> carList = new SortedList<Car>();
        if (root.type == PQNode.QNODE) {
            carList.add(collectCARContracted(root, minList, mapping, new Vector<Integer>()));
        } else {
            for (PQNode child : root.getChildren()) {
                Car car = collectCARContracted(child, minList, mapping, new Vector<Integer>());
                // Children of a P-node root that hold a single gene are not CARs.
                if (car != null && car.getSecond().size() > 1) {
                    carList.add(car);
                }
            }
        }
        return carList;
    }

    /**
     * The CARs of a tree over the genes 1..n (uncontracted, children in tree order): a Q-node
     * root is one CAR, a P-node root gives one CAR per child that is not a leaf.
     */
    public SortedList<Car> getCARs(Vector<String> mapping) {
        if (isNullTree()) {
            System.err.println("***error: inconsistent PQ-Tree!");
            return null;
        }
        SortedList<Car> carList = new SortedList<Car>();
        if (root.type == PQNode.QNODE) {
            carList.add(collectCAR(root, mapping));
        } else {
            for (PQNode child : root.getChildren()) {
                if (child.type != PQNode.LEAF) {
                    carList.add(collectCAR(child, mapping));
                }
            }
        }
        return carList;
    }

    private Car collectCAR(PQNode node, Vector<String> mapping) {
        Vector<Integer> genes = new Vector<Integer>();
        if (node.type == PQNode.LEAF) {
            genes.add((Integer) node.value);
            // Genes are numbered from 1, so gene g is named mapping.get(g-1).
            return new Car(mapping.get((Integer) node.value - 1), genes, mapping);
        }
        String s = node.type == PQNode.PNODE ? "(" : "[";
        Vector<PQNode> kids = node.getChildren();
        for (int i = 0; i < kids.size(); i++) {
            Car c = collectCAR(kids.get(i), mapping);
            s += c.getFirst();
            genes.addAll(c.getSecond());
            if (i < kids.size() - 1) {
                s += ",";
            }
        }
        s += node.type == PQNode.PNODE ? ")" : "]";
        return new Car(s, genes, mapping);
    }

    /**
     * The gene that names a subtree: for a leaf its gene, for a P-node the child gene with the
     * smallest name, for a Q-node the gene of its first child.
     */
    private Integer computeMinList(PQNode node, HashMap<PQNode, Integer> minList, Vector<String> mapping) {
        Integer m = -1;
        if (node.type == PQNode.LEAF) {
            // Both leaves of a pair give the same gene: 6 and 7 give 3.
            m = (Integer) node.value / 2;
        } else {
            for (PQNode child : node.getChildren()) {
                Integer childMin = computeMinList(child, minList, mapping);
                // m == -1 holds only for the first child, which a Q-node keeps. A P-node takes the
                // child whose name is smallest by String.compareTo.
                if (m == -1 || (node.type == PQNode.PNODE
                        && mapping.get(m - 1).compareTo(mapping.get(childMin - 1)) > 0)) {
                    m = childMin;
                }
            }
        }
        minList.put(node, m);
        return m;
    }

    private Car collectCARContracted(PQNode node, HashMap<PQNode, Integer> minList, Vector<String> mapping,
                                     Vector<Integer> prevLeaf) {
        Vector<Integer> genes = new Vector<Integer>();
        if (node.type == PQNode.LEAF) {
            Integer j = (Integer) node.value;
            if (prevLeaf.isEmpty()) {
                // the first leaf of a pair yields null, which the caller skips
                prevLeaf.add(j);
                return null;
            }
            Integer i = prevLeaf.get(0);
            prevLeaf.clear();
            Integer gene;
            if (i % 2 == 0 && j == i + 1) {
                gene = i / 2;
            } else if (i % 2 == 1 && j == i - 1) {
                gene = -i / 2;
            } else {
                System.out.println("error: pqTree: incontractable tree");
                return null;
            }
            genes.add(gene);
            // A negative gene is named with a leading "-".
            return new Car(((gene >= 0) ? "" : "-") + mapping.get(Math.abs(gene) - 1), genes, mapping);
        }
        boolean p = node.type == PQNode.PNODE;
        Vector<Pair<Integer, Car>> childList = new Vector<Pair<Integer, Car>>();
        for (PQNode child : node.getChildren()) {
            Car car = collectCARContracted(child, minList, mapping, prevLeaf);
            if (car != null) {
                childList.add(new Pair<Integer, Car>(minList.get(child), car));
            }
        }
        Vector<Pair<Integer, Car>> sortedList = getSortedPairList(childList, mapping, p);
        // a P-node with at most one entry is written without parentheses
        boolean brackets = !p || sortedList.size() > 1;
        String s = brackets ? (p ? "(" : "[") : "";
        for (int i = 0; i < sortedList.size(); i++) {
            s += sortedList.get(i).getSecond().getFirst();
            genes.addAll(sortedList.get(i).getSecond().getSecond());
            if (i < sortedList.size() - 1) {
                s += ",";
            }
        }
        if (brackets) {
            s += p ? ")" : "]";
        }
        return new Car(s, genes, mapping);
    }

    /**
     * P-node children sorted by the name of their naming gene; Q-node children kept or reversed
     * so that the names mostly ascend (a reversed single gene changes its sign).
     */
    private Vector<Pair<Integer, Car>> getSortedPairList(Vector<Pair<Integer, Car>> childList, Vector<String> mapping,
                                                         boolean isPnode) {
        Vector<Pair<Integer, Car>> sortedList = new Vector<Pair<Integer, Car>>();
        if (isPnode) {
            for (Pair<Integer, Car> child : childList) {
                int i = 0;
                // This is an insertion sort by name; a child whose name equals one already placed
                // goes before it.
                while (i < sortedList.size() && mapping.get(child.getFirst() - 1)
                        .compareTo(mapping.get(sortedList.get(i).getFirst() - 1)) > 0) {
                    i++;
                }
                sortedList.add(i, child);
            }
            return sortedList;
        }
        int comp = 0;
        // Each neighbour pair adds -1, 0 or +1. Names a,c,b give -1+1 = 0, and since a <= b the
        // order is kept.
        for (int i = 0; i < childList.size() - 1; i++) {
            comp += Math.signum(mapping.get(childList.get(i).getFirst() - 1)
                    .compareTo(mapping.get(childList.get(i + 1).getFirst() - 1)));
        }
        if (comp < 0) {
            return childList;
        } else if (comp == 0 && mapping.get(childList.firstElement().getFirst() - 1)
                .compareTo(mapping.get(childList.lastElement().getFirst() - 1)) <= 0) {
            return childList;
        }
        while (!childList.isEmpty()) {
            // Taking children from the back reverses the order and empties childList.
            Pair<Integer, Car> child = childList.remove(childList.size() - 1);
            if (child.getSecond().getSecond().size() == 1) {
                Integer i = child.getSecond().getSecond().firstElement();
                // A reversed single gene changes sign; a child with more genes keeps its name.
                child.getSecond().getSecond().set(0, -i);
                child.getSecond().setFirst(((i < 0) ? "" : "-") + mapping.get(Math.abs(i) - 1));
            }
            sortedList.add(child);
        }
        return sortedList;
    }

    /**
     * @return deep copy of the tree
     */
    public PQTree clone() {
        // The copy has fresh nodes without labels, no reduction in progress, and no constraints.
        PQTree t = new PQTree();
        t.min = min;
        t.numDeletedNodes = numDeletedNodes;
        IdentityHashMap<PQNode, PQNode> copies = new IdentityHashMap<PQNode, PQNode>();
        if (root != null) {
            t.root = copy(root, null, copies);
        }
        for (PQNode leaf : leaves) {
            PQNode c = copies.get(leaf);
            // In a null tree the leaves get new unattached nodes, so values can still be looked up
            // by index.
            t.leaves.add(c != null ? c : new PQNode(leaf.value));
        }
        return t;
    }

    private PQNode copy(PQNode node, PQNode parent, IdentityHashMap<PQNode, PQNode> copies) {
        PQNode c = new PQNode(node.type);
        c.value = node.value;
        c.parent = parent;
        copies.put(node, c);
        PQNode prev = null;
        for (PQNode child : node.getChildren()) {
            PQNode childCopy = copy(child, c, copies);
            if (node.type == PQNode.PNODE) {
                c.children.add(childCopy);
            } else {
                if (prev == null) {
                    c.leftEnd = childCopy;
                } else {
                    // Siblings are rebuilt from the children's order. Every copied child gets its
                    // parent set, including the inner children of a Q-node.
                    prev.siblings.add(childCopy);
                    childCopy.siblings.add(prev);
                }
                c.rightEnd = childCopy;
                prev = childCopy;
            }
        }
        return c;
    }
}
