package de.garvetix.uni.cebitec.gi.rococo.geneCluster;

import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.DeepCopiable;

import java.util.Iterator;
import java.util.Vector;

/**
 * This class represents a set of GeneClusterSets. If this represents a
 * factorization, every GeneClusterSet is a factor in this factorization.
 */
public class SetOfGeneClusterSets implements Iterable<GeneClusterSet>,DeepCopiable<SetOfGeneClusterSets>{
    /**
     * Null when built with init=false; every method then throws until clone assigns a list.
     */
    private SortedList<GeneClusterSet> set;
    /**
     * Initialize a new factorization with or without creating the list of GeneClusterSets.
     * @param init
     * Indicate if you want to create the list.
     */
    public SetOfGeneClusterSets(boolean init){
        if(init){
            set=new SortedList<GeneClusterSet>();
        }
        else{
            set=null;
        }
    }
    /**
     * This constructor creates a new factorization with an empty list.
     */
    public SetOfGeneClusterSets(){
        this(true);
    }
    
    /**
     * Gets the index-th GeneClusterSet. 
     * @param i
     * The index.
     * @return
     * The GeneClusterSet in the index-th position.
     */
    public GeneClusterSet get(int i){
        return this.set.get(i);
    }

    /**
     * Add a new GeneClusterSet.
     * @param i
     * The new GeneClusterSet.
     */
    public void add(GeneClusterSet i){
        this.set.add(i);
    }

    /**
     * Checks via the underlying list whether the given GeneClusterSet has to be added.
     * @param i
     * The element.
     * @return
     * The result of the underlying list's haveToAdd.
     */
    public boolean haveToAdd(GeneClusterSet i){
        // Passes the call to the sorted list's haveToAdd and returns its result.
        return this.set.haveToAdd(i);
    }

    /**
     * Removes the index-th GeneClusterSet
     * @param i
     * The index.
     */
    public void remove(int i){
        // Removes by position, while remove(Object) removes by value.
        this.set.remove(i);
    }
    /**
     * Removes the object of a GeneClusterSet.
     * @param o
     * The GeneClusterSet to remove.
     */
    public void remove(Object o){
        this.set.remove(o);
    }
    /**
     * Returns the number of GeneClusterSets.
     */
    public int size(){
        return this.set.size();
    }
    /**
     * Indicates if the factorization has no GeneClusterSet.
     * @return
     * True, when there are no GeneClusterSet, false otherwise.
     */
    public boolean isEmpty(){
        return this.set.isEmpty();
    }
    
    /**
     * Check existence of a GeneClusterSet in this factorization.
     * @param set
     * The given GeneClusterSet
     * @return
     * True, if the GeneClusterSet exists in this factorization, false otherwise.
     */
    public boolean contains(GeneClusterSet set){
        // Uses the sorted list's binarySearchContains instead of the inherited contains.
        return this.set.binarySearchContains(set);
    }

    /**
     * Creates a String representating this factorization. The GeneClusters are written as intervals.
     * @param clusters
     * @return
     * The String representating this factorization.
     */
    public String toString(Vector<GeneCluster> clusters){
        String concat="{";
        for(int i=0;i<this.size()-1;i++){
            concat=concat+this.get(i).toString(clusters)+", ";
        }
        if(this.size()>0){
            concat=concat+this.get(this.size()-1).toString(clusters);
        }
        concat=concat+"}";
        return concat;
    }

    /**
     * Clones this factorization.
     */
    public SetOfGeneClusterSets clone(){
        SetOfGeneClusterSets s=new SetOfGeneClusterSets(false);
        s.set=this.set.clone();
        return s;
    }
    /**
     * Return an iterator for a foreach loop.
     */
    public Iterator<GeneClusterSet> iterator(){
        return this.set.iterator();
    }
}
