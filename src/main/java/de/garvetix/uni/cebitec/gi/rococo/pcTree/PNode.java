/*
 * Represents a tree node or leaf. It holds the two arcs of its edge to the parent, the flags set
 * while a reduction marks leaves full, and a leaf's integer value. The leaf constructor splices
 * the new parent arc into a cyclic ring of sibling arcs, and markLeafAsFull starts the upward
 * propagation of full counts.
 */
package de.garvetix.uni.cebitec.gi.rococo.pcTree;

import java.util.Vector;

public class PNode
{

    /*
     * the two arcs of the edge to the parent
     */
    Vector<Arc> parentEdge = null;
    int fullCounter = 0;
    int degree;
    boolean isProcessed;
    /*
    * True, if the subtree, which is led from the node is entirely full
    */
    boolean isFull;
    // True, if the subtree is at least partially, and so will be partially transformed
    boolean isPartial;
    boolean isLeaf;
    Integer value;

    public PNode(int degree, boolean isLeaf, Integer value)
    {
        this.degree = degree;
        this.isFull = false;
        this.isPartial = false;
        this.isLeaf = isLeaf;
        this.value = value;
        this.isProcessed = false;
    }

    public PNode()
    {
        this(0, false, null);
    }

    public PNode(int degree)
    {		// temporary root used while building the initial tree
        this(degree, false, null);
    }

    public PNode(Integer value, PNode parent, PNode neighbour)
    {		// for leaves
        this(1, true, value);
        parentEdge = Arc.createEdge();
        parentEdge.get(0).yIsParent = true;
        parentEdge.get(0).yPNode = parent;
        parentEdge.get(1).yPNode = this;
        if (neighbour != null)
        {
            // The new arc goes between the neighbour's parent arc and that arc's neighbour 0;
            // adding leaf 2 turns leaf 1's ring of one into a ring of two.
            Arc left = neighbour.getParentArc();
            Arc right = left.neighbours.get(0);
            parentEdge.get(0).neighbours.add(right);
            parentEdge.get(0).neighbours.add(left);
            left.neighbours.set(0, parentEdge.get(0));
            right.neighbours.set(1, parentEdge.get(0));
        } else
        {
            // A first leaf forms a ring of one whose two neighbours are its own arc.
            parentEdge.get(0).neighbours.add(parentEdge.get(0));
            parentEdge.get(0).neighbours.add(parentEdge.get(0));
        }
        // The leaf-side arc has no siblings, so its ring holds only itself.
        parentEdge.get(1).neighbours.add(parentEdge.get(1));
        parentEdge.get(1).neighbours.add(parentEdge.get(1));
    }

    public void reset()
    {
        fullCounter = 0;
        isFull = false;
        isPartial = false;
        isProcessed = false;
    }

    public Arc getParentArc()
    {
        // The arc with yIsParent set is the parent arc; the PCTree constructors flip this flag to
        // turn a leaf into the root.
        if (parentEdge.get(0).yIsParent)
        {
            return parentEdge.get(0);
        } else
        {
            return parentEdge.get(1);
        }
    }

    public void markLeafAsFull(Vector<Arc> partials)
    {
        isFull = true;
        fullCounter = 1;
        Arc parentArc = getParentArc();
        // For the root leaf the parent arc ends at the leaf itself, so its twin is used to pass
        // the count on to the rest of the tree.
        if (parentArc.yPNode != null && parentArc.yPNode == this)
        {
            parentArc = parentArc.twin;
        }
        parentArc.incFullChildren(partials);
    }
}
