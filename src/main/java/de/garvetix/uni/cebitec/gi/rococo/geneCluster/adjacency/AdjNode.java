/*
 * A graph vertex for one gene id, or 0 for redStar, holding a neighbour list, visit and flag marks
 * for traversals, and a reference to the model's occurrence vector. The number of neighbours other
 * than redStar is held to twice the gene's occurrence count, and reaching that bound drops the
 * node's first neighbour link on both sides.
 */
package de.garvetix.uni.cebitec.gi.rococo.geneCluster.adjacency;

import java.util.Iterator;
import java.util.Vector;

public class AdjNode {
    
    Vector<AdjNode> neighbours;
    boolean visited;
    boolean flag;
    int id;
    protected Vector<Integer> occ;
    
    public AdjNode(Vector<Integer> occ, int id) {
        this.neighbours = new Vector<AdjNode>();
        this.visited = false;
        this.flag = false;
        this.occ = occ;
        this.id = id;
    }
    
    /**
     * Links the new node and redStar in both directions.
     */
    public AdjNode(Vector<Integer> occ, AdjNode redStar, int id) {
        this(occ, id);
        this.neighbours.add(redStar);
        redStar.neighbours.add(this);
    }
    
    public int getId() { return this.id; }
    
    /**
     * With occ[5]=1 and list [0]: adding 7 gives degree 1; adding 8 gives degree 2, which equals
     * 2*1, so the first entry, redStar, is unlinked from both sides and true is returned; adding 9
     * then gives 3 and false.
     */
    public boolean addNeighbour(AdjNode neighbour) {
        this.neighbours.add(neighbour);
        if(this.getDegree(false)==2*this.occ.get(Math.abs(this.id))) {
            this.neighbours.get(0).getNeighbours().remove(this);
            this.neighbours.remove(0);
        }
        if(this.getDegree(false)<=2*this.occ.get(Math.abs(this.id))) return true;
        else return false;        
    }
    
    public Iterator<AdjNode> getNeighbourIterator() {
        return this.neighbours.iterator();
    }
    
    public Vector<AdjNode> getNeighbours() {
        return this.neighbours;
    }
    
    public Vector<AdjNode> getNeighboursSorted(Vector<String> mapping) {
        // Returns the live list, not a copy, when no mapping is given.
        if(mapping==null) return neighbours;
        
        Vector<AdjNode> sortedList = new Vector<AdjNode>();
        
        for(AdjNode n: this.neighbours) {
            // find index where to store node in sorted list
            int i = 0;
            // Id-0 neighbours are put at the front; others go after every id-0 entry and every
            // equal or smaller name, giving a stable ascending order.
            while(i<sortedList.size() && n.getId()!=0 &&
                    (sortedList.get(i).getId()==0 || 
                    mapping.get(Math.abs(sortedList.get(i).getId())-1)
                    .compareTo( mapping.get(Math.abs(n.getId())-1) ) <= 0)) i++;
            sortedList.add(i, n);
        }
        
        return sortedList;
    }
    
    public int getDegree(boolean countRedStar) {
        // Needs at least one neighbour, and only the first entry is checked for redStar.
        if(!countRedStar) return getNeighbours().size() - (getNeighbours().get(0).id==0 ? 1 : 0);
        else return getNeighbours().size();
    }
    
    public boolean isVisited() {
        return this.visited;
    }
    
    public void setVisited() {
        this.visited = true;
    }
    
    public void resetVisited() {
        this.visited = false;
    }
    
    public boolean isFlagged() { return this.flag; }
    public void setFlagged() { this.flag = true; }
    public void resetFlagged() { this.flag = false; }

}
