/*
 * Maintains a PC-tree over leaves that carry consecutive integer values. Its edges are pairs of
 * Arc objects linked into cyclic neighbour rings. reductionByValue applies one consecutiveness
 * constraint: it marks the given leaves full, finds the apex and the terminal path, and splits
 * that path through Arc.splitAndInsert. A failed reduction sets root to null, after which
 * isNullTree is true and toString prints "nullTree". getCARs, toString and toContractedString all
 * read the tree from the twin of the root's parent arc.
 */
package de.garvetix.uni.cebitec.gi.rococo.pcTree;

import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.Car;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.PermutationTree;

import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

public class PCTree implements PermutationTree
{

    /**
     * Set to the leaf with value min; the twin of its parent arc is the entry point for reading,
     * resetting and cloning the tree.
     */
    PNode root;
    /**
     * Indexed by leaf value minus min, so leaves.get(0) holds the value min.
     */
    Vector<PNode> leaves;
    /**
     * number of leaves
     */
    int n;
    int min;

    /**
     * This Routine tries to reduce the PC-Tree
     * The Reduce Operator changes the structure of the tree
     *
     * @param ones values of the leaves that have to be consecutive
     * @return true iff the reduction was successful
     */
    public boolean reductionByValue(Collection<Integer> ones)
    {

        // Marking no leaf, all leaves, or all but one, places no constraint on the order, so the
        // tree is left as it is.
        if (ones.isEmpty() || ones.size() >= leaves.size() - 1) // no reduction possible
        {
            return true;
        }

        Vector<Arc> partials = new Vector<Arc>();

        for (int i : ones)
        {
            // Each value must lie between min and min+n-1. For PCTree(5), min is 1, so the value 3
            // marks leaves.get(2); a value outside that range makes Vector.get throw.
            leaves.get(i - min).markLeafAsFull(partials);
        }

        Vector<Arc> candidates = new Vector<Arc>();
        // Turns each recorded arc into a candidate arc that points at a partial node. On a P-node
        // side this is the twin of the node's parent arc. On a C-node side (yPNode null) it is the
        // twin of the C-node's parent arc, taken only if that arc is flagged cNodePartial.
        for (Arc a : partials)
        {
            if (a.yPNode != null && a.yPNode.isPartial)
            {
                candidates.add(a.yPNode.getParentArc().twin);
            }
            else if (a.yPNode == null)
            {
                Arc p = a.getParentArcOfCNode().twin;
                if (p.cNodePartial)
                {
                    candidates.add(p);
                }
            }
        }

        Arc arcToApex = null;
        Vector<Arc> terminalPath = new Vector<Arc>();

        // Several candidates mean the apex must be found by marking paths upward; a single
        // candidate is itself the apex (else branch).
        if (candidates.size() != 1)
        {
            Arc b = null;
            // mark the terminal arcs upwards from the candidates
            while (candidates.size() > 0)
            {
                Vector<Arc> newCandidates = new Vector<Arc>();
                // Climbing stops at arcs whose far end is the root, and at arcs another candidate
                // has already marked, which keeps the loop finite. A null parent arc means the arc
                // lies in a C-node ring, so b records that C-node's parent-side arc as the start.
                for (Arc arc : candidates)
                {
                    Arc a;
                    if (arc.twin.yPNode != root)
                    {
                        a = arc.getParentArc();
                        if (a == null || a.markedAsTerminal)
                        {
                            if (a == null)
                            {
                                b = arc.getParentArcOfCNode().twin;

                            }
                        } else
                        {
                            // Both halves are marked so the mark is seen from either end of the
                            // edge.
                            a.markedAsTerminal = true;
                            a.twin.markedAsTerminal = true;
                            newCandidates.add(a);
                        }
                    }
                }
                candidates = newCandidates;
            }
            Arc a;
            // Descent starts at the recorded C-node arc, unmarked so it does not count as a
            // terminal; otherwise it starts at the arc leading out of the root.
            if (b != null)
            {
                b.markedAsTerminal = false;
                b.twin.markedAsTerminal = false;
                a = b;
            } else
            {
                a = root.getParentArc().twin;
            }
            if (a == null)
            {
                System.out.println(root);
                System.out.println(root.getParentArc());
                System.out.println(this.toString());
                System.exit(1);
            }

            boolean internalApex = false;

            while (arcToApex == null)
            {
                Arc newA = null;

                if (a.yPNode == null)
                {
                    Arc prev = null;
                    Arc next = null;
                    Arc curr = a;

                    // Starting at -1 when the entry arc is marked cancels its own count, since the
                    // ring walk visits the entry arc as well.
                    int fullCount = 0, terminalCount = (a.markedAsTerminal ? -1 : 0);
                    int degree = 0;
                    // Circles the C-node ring once via getNext, counting neighbours, full
                    // neighbours and marked arcs; the last marked arc seen becomes the next step
                    // down.
                    while (next != a)
                    {

                        PNode neighbour = curr.twin.yPNode;
                        if (neighbour.isFull)
                        {
                            fullCount++;
                        }
                        degree++;
                        if (curr.markedAsTerminal)
                        {
                            newA = curr.twin;
                            terminalCount++;
                        }
                        next = curr.getNext(prev);
                        prev = curr;
                        curr = next;
                    } // end CNode case - while

                    // Two marked arcs besides the entry mean paths from two directions meet here,
                    // so this C-node is an internal apex.
                    if (terminalCount == 2)
                    {
                        newA = null;
                        internalApex = true;
                        arcToApex = a;
                    } else
                    {
                        // Some full neighbours but fewer than degree-1 makes this C-node the apex:
                        // with degree 5, a fullCount of 2 stops here, while 0 or 4 continues
                        // downward.
                        if (fullCount > 0 && fullCount < degree - 1)
                        {
                            newA = null;
                            internalApex = false;
                            arcToApex = a;
                        }
                    }
                } else // PNode case - else
                {
                    Arc prev = null;
                    Arc next = null;
                    Arc curr = a;

                    int terminalCount = (a.markedAsTerminal ? -1 : 0);
                    while (next != a)
                    {

                        if (curr.markedAsTerminal)
                        {
                            newA = curr.twin;
                            terminalCount++;
                        }
                        next = curr.getNext(prev);
                        prev = curr;
                        curr = next;
                    } // end PNode case - while

                    // Two other marked arcs make this P-node an internal apex. More than two means
                    // the terminal arcs branch, so the reduction fails. With fewer, a partial
                    // P-node is itself the apex.
                    if (terminalCount == 2)
                    {
                        internalApex = true;
                        arcToApex = a;
                    } else
                    {
                        if (terminalCount > 2)
                        {
                            root = null;
                            return false;
                        } else
                        {
                            if (a.yPNode.isPartial)
                            {
                                newA = null;
                                internalApex = false;
                                arcToApex = a;
                            }
                        }
                    }
                }

                if (a != null)
                {
                    // Clearing the marks along the descent leaves only the terminal arcs below the
                    // apex marked for the path collection.
                    a.markedAsTerminal = false;
                    a.twin.markedAsTerminal = false;
                }
                a = newA;

            } // end while arcToApex==null

            if (arcToApex == null)
            {
                System.out.println("error: pcTree: arcToApex==null!");
                root = null;
                return false;
            }

            int max = 0;
            // An internal apex has terminal paths on both sides, so neighbours 0 and 1 are walked;
            // otherwise only side 0 is walked.
            if (internalApex)
            {
                max = 1;
            }
            // collect the terminal path on both sides of the apex
            for (int i = 0; i <= max; i++)
            {
                Arc prev = arcToApex;
                Arc curr = arcToApex.neighbours.get(i);
                Arc next = null;
                Arc currTerminal = arcToApex;
                Arc nextTerminal = null;

                // Circles each node on the path and takes the first marked arc as the step to the
                // next node. A second marked arc at any node other than the apex means the path
                // branches, so the reduction fails.
                while (curr != null)
                {
                    if (curr.markedAsTerminal)
                    {
                        if (nextTerminal == null)
                        {
                            nextTerminal = curr.twin;
                        } else
                        {
                            if (currTerminal != arcToApex)
                            {
                                root = null;
                                return false;
                            }
                        }
                    }
                    next = curr.getNext(prev);
                    prev = curr;
                    curr = next;
                    // Reaching the entry arc again means the whole ring has been seen; the arc is
                    // then recorded, and the walk either moves to the next terminal node or ends.
                    if (curr == currTerminal)
                    {
                        if (i == 0)
                        {
                            if (currTerminal.twin.markedAsTerminal)
                            {
                                // Side 0 arcs are appended and side 1 arcs prepended, so the list
                                // runs from the far end of side 1 through the apex to the far end
                                // of side 0.
                                terminalPath.add(currTerminal.twin);
                            }
                        } else
                        {
                            if (currTerminal.markedAsTerminal)
                            {
                                terminalPath.add(0, currTerminal);
                            }
                        }

                        if (nextTerminal == null)
                        {
                            if (i == 0 && currTerminal.markedAsTerminal)
                            {
                                terminalPath.add(currTerminal);
                            }
                            curr = null;
                        } else
                        {
                            prev = nextTerminal;
                            curr = nextTerminal.neighbours.get(0);
                            currTerminal = nextTerminal;
                            nextTerminal = null;
                        }
                    }
                } // end inner while
            } // end outer for


        } // end if size()!=1
        else
        {
            // The single candidate becomes the apex, is unmarked, and forms the whole terminal
            // path.
            arcToApex = candidates.get(0);
            arcToApex.markedAsTerminal = false;
            arcToApex.twin.markedAsTerminal = false;

            terminalPath.add(candidates.get(0));
        }

        clone();
        Vector<Arc> prev = null;
        // Each split receives the vector returned by the previous one, so the order of
        // terminalPath matters; a null result fails the reduction.
        for (Arc arc : terminalPath)
        {
            prev = arc.splitAndInsert(prev, arcToApex);
            if (prev == null)
            {
                root = null;
                return false;
            }
        }

        if (prev == null)
        {
            root = null;
            return false;
        }
        // remove a C-node that is left with a single neighbour
        if (prev.size() > 0)
        {
            if (prev.get(0).neighbours.get(0) == prev.get(0).neighbours.get(1))
            {
                prev.get(0).neighbours.get(0).deleteCNode();
            }
        }

        // Clears the full, partial and processed marks so that the next reduction starts without
        // stale marks.
        reset();
        return true;
    }// end reduction by value

    private PCTree()
    {
        n = 0;
        min = 0;
        root = null;
        leaves = new Vector<PNode>();
    }

    /**
     * special constructor: the tree contains n leaves and is of depth 1. The ordering of the leaves
     * is with increasing Integer-value.
     *
     * @param n number of leaves
     */
    public PCTree(int n)
    {
        // Leaves are numbered 1 to n, so n must be at least 1 for leaves.get(0) to exist.
        this.n = n;
        min = 1;
        root = new PNode(n);
        PNode newLeaf, oldLeaf;
        oldLeaf = null;
        leaves = new Vector<PNode>();
        for (int i = 1; i <= n; i++)
        {
            // Each leaf's parent arc is spliced into the temporary root's ring next to the
            // previous leaf's arc, giving the cyclic order 1..n.
            newLeaf = new PNode(i, root, oldLeaf);
            leaves.add(newLeaf);
            oldLeaf = newLeaf;
        }
        // The temporary root shares leaf 1's edge vector; after the flip below, leaf 1's parent
        // arc ends at leaf 1 and its twin leads into the centre of the star.
        root.parentEdge = leaves.get(0).parentEdge;
        // the first leaf becomes the root; swap the parent direction of its edge
        root = leaves.get(0);
        for (int i = 0; i <= 1; i++)
        {
            root.parentEdge.get(i).yIsParent = !root.parentEdge.get(i).yIsParent;
        }

    }

    /**
     * special constructor: the tree contains max-min+1 leaves and is of depth 1. The ordering of the leaves
     * is with increasing Integer-value.
     *
     * @param min min Integer-Value
     * @param max max Integer-Value
     */
    public PCTree(int min, int max)
    {
        // For min=3 and max=7, n is 5 and the leaves carry 3 to 7 at indices 0 to 4; a max below
        // min creates no leaves, and leaves.get(0) then throws.
        n = max - min + 1;
        this.min = min;
        root = new PNode(n);
        PNode newLeaf, oldLeaf;
        oldLeaf = null;
        leaves = new Vector<PNode>();
        for (int i = min; i <= max; i++)
        {
            newLeaf = new PNode(i, root, oldLeaf);
            leaves.add(newLeaf);
            oldLeaf = newLeaf;
        }
        root.parentEdge = leaves.get(0).parentEdge;
        // the first leaf becomes the root; swap the parent direction of its edge
        root = leaves.get(0);
        for (int i = 0; i <= 1; i++)
        {
            root.parentEdge.get(i).yIsParent = !root.parentEdge.get(i).yIsParent;
        }
    }

    public String toString()
    {
        if (root == null)
        {
            return "nullTree";
        }
        StringBuilder builder = new StringBuilder(String.valueOf(root.getParentArc().twin.toString(true)));
        builder.append(";");
        return builder.toString();
    } // end public toString

    public SortedList<Car> getCARs(Vector<String> mapping, Integer rootChild, boolean contracted)
    {
        // A tree emptied by a failed reduction prints an error and returns null instead of a list.
        if (isNullTree())
        {
            System.err.println("***error: inconsistent PC-Tree!");
            return null;
        }

        HashMap<Arc, Integer> minList = new HashMap<Arc, Integer>();

        Arc newRoot;
        if (rootChild == null)
        {
            newRoot = root.getParentArc().twin;
        } else
        {
            // Without rootChild the usual entry arc is used; otherwise findNewRoot picks the
            // start, with rootChild doubled in contracted mode.
            newRoot = root.getParentArc().twin.findNewRoot(true, rootChild * (contracted ? 2 : 1));
        }

        // minList is filled once here and read by every collect call below.
        newRoot.computeMinList(minList, mapping, true, contracted);

        SortedList<Car> carList = new SortedList<Car>();
        Car car;

        // With no rootChild, or a new root on a C-node, the whole tree yields one CAR.
        if (rootChild == null || newRoot.yPNode == null)
        {

            Vector<Integer> ids;
            if (contracted)
            {
                ids = new Vector<Integer>();
                car = newRoot.collectCARContracted(minList, mapping, true, ids);
            } else
            {
                car = newRoot.collectCAR(minList, mapping, true);
            }
            carList.add(car);

            return carList;

        } else //end if
        {

            Arc prev = null;
            Arc curr = newRoot;
            Arc next = null;
            // Otherwise the loop circles the new root's ring once and collects one CAR for each
            // neighbouring C-node or non-leaf P-node; single leaves yield none.
            while (next != newRoot)
            {
                next = curr.getNext(prev);
                if (curr.twin.yPNode == null || !curr.twin.yPNode.isLeaf)
                {
                    if (contracted)
                    {
                        Vector<Integer> ids = new Vector<Integer>();
                        car = curr.twin.collectCARContracted(minList, mapping, false, ids);
                    } else
                    {
                        car = curr.twin.collectCAR(minList, mapping, false);
                    }
                    carList.add(car);
                }
                prev = curr;
                curr = next;
            }



        } // end else

        return carList;
    }

    public String toContractedString()
    {
        if (root == null)
        {
            return "nullTree";
        }
        StringBuilder builder = new StringBuilder(String.valueOf(root.getParentArc().twin.toContractedString(true, new Vector<Integer>())));
        builder.append(";");
        return builder.toString();

    } // end public toContractedString

    public boolean isNullTree()
    {
        if (root == null)
        {
            return true;
        } else
        {
            return false;
        }
    }

    private void reset()
    {
        // After a failed reduction root is null and there is nothing to reset.
        if (root != null)
        {
            root.reset();
            root.getParentArc().twin.reset();
        }

    }

    /**
     * @return deep copy of the tree
     */
    public PCTree clone()
    {
        // n and min are copied first because Arc.clone receives the presized t.leaves and t.min to
        // place the copied leaves.
        PCTree t = new PCTree();
        t.n = this.n;
        t.min = this.min;


        if (root != null)
        {
            t.leaves.setSize(n);
            this.root.getParentArc().clone(t.leaves, null, t.min);
            t.root = t.leaves.get(0);
        }

        return t;
    }


}// end class PCTree
