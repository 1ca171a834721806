package de.garvetix.uni.cebitec.gi.rococo.pqTree;

import java.util.Vector;

/**
 * This class provides the vector of the (at most two) siblings of a 
 * <code>PQNode</code> in a <code>PQTree</code> structure.  It allows 
 * references to previous or next siblings.
 */
public class SiblingVector 
        extends Vector {
    
    //--- construction ---
    
    /**
     * Constructs a new vector of siblings.
     */
    public SiblingVector() {
        // Initial capacity 2 matches the rule that a node has at most two siblings.
        super(2);
    }
    
    //--- methods ---
    
    /**
     * Adds a sibling unless the vector already contains two possible siblings.
     * @param sibling the child to be added
     * @exception Exception if vector already contains two siblings and not <code>sibling</code>
     */
    public void addSibling(PQNode sibling) 
    throws Exception {
        // The size check keeps the vector at two entries at most; fewer than two entries are
        // appended even if the node is already present, so duplicates are possible.
        if (this.size() < 2) {
            this.addElement(sibling);
        }
        else if (!this.contains(sibling)) {
            throw new Exception("*** ERROR cannot add more than 2 siblings!");
        }
    }
    
    /**
     * Removes a sibling from the vector.  If the sibling is specified in the 
     * vector, <code>true</code> is returned, otherwise <code>false</code> is returned.
     * @param sibling the sibling that is to be removed
     * @return <code>true</code> if sibling is specified in the vector
     */
    public boolean removeSibling(PQNode sibling) {
        return this.removeElement(sibling);
    }
    
    /**
     * Returns the sibling at the position <code>index</code>.  If the 
     * position is not available, <code>null</code> is returned.
     * @param index the position of the specified sibling
     * @return the node representing the specified sibling
     */
    public PQNode siblingAt(int index) {
        // A negative index is not caught here and reaches elementAt, which throws.
        if (index < this.size()) {
            return (PQNode) super.elementAt(index);
        }
        else {
            return null;
        }
    }
    
    /**
     * Returns the sibling next to the specified reference <code>sibling</code>. 
     * If the vector holds a single sibling, it is returned for a <code>null</code> 
     * reference, otherwise <code>null</code> is returned.  If the vector holds two 
     * siblings, the one that is not <code>sibling</code> is returned.
     * @param sibling the sibling that is compared to other siblings
     * @return the node representing the sibling next to specified reference <code>sibling</code>
     * @exception Exception if the vector holds two siblings and <code>sibling</code> is none of them
     */
    public PQNode nextSibling(PQNode sibling) 
    throws Exception {
        // With one sibling, only a null reference yields that sibling; any other reference,
        // including the sibling itself, yields null.
        if (this.size() == 1 && sibling == null) {
            return this.siblingAt(0);
        }
        else if (this.size() == 1) {
            return null;
        }
        else if (sibling == siblingAt(0)) {
            return this.siblingAt(1);
        }
        else if (sibling == siblingAt(1)) {
            return this.siblingAt(0);
        }
        else {
            throw new Exception("*** ERROR no proper next sibling could be found! " + sibling);
        }
    }
    
    /**
     * Returns the sibling other than the specified <code>sibling</code>.  
     * If the vector holds only one sibling, <code>null</code> is returned.
     * @param sibling the PQ-node that is to be searched
     * @return the <code>PQNode</code> representing the other sibling
     * @exception Exception if <code>sibling</code> is not found in the vector
     */
    public PQNode otherSibling(PQNode sibling) 
    throws Exception{
        // With one sibling null is returned even when the argument is not that sibling, and an
        // empty vector reaches the identity checks, where siblingAt returns null.
        if (this.size() == 1) return null;
        if (this.siblingAt(0) == sibling) {
            return this.siblingAt(1);
        }
        else if (this.siblingAt(1) == sibling) {
            return this.siblingAt(0);
        }
        else {
            throw new Exception("*** ERROR cannot return other sibling of " + sibling);
        }
    }
    
    /**
     * Replaces an old sibling <code>oldSibling</code> with a new sibling.  If 
     * the old sibling is not found, an exception is thrown.
     * @param oldSibling the old sibling that is to be replaced
     * @param newSibling the new sibling that replaces the old sibling
     * @exception Exception if <code>oldSibling</code> is not found in the vector
     */
    public void replaceSibling(PQNode oldSibling,
                               PQNode newSibling)
    throws Exception {
        // On an empty vector a null oldSibling matches the null from siblingAt and reaches
        // setElementAt at a position that does not exist.
        if (this.siblingAt(0) == oldSibling) {
            this.setElementAt(newSibling, 0);
        }
        else if (this.siblingAt(1) == oldSibling) {
            this.setElementAt(newSibling, 1);
        }
        else {
            throw new Exception("*** ERROR cannot replace nonexistant sibling: " + oldSibling);
        }
    }
}
