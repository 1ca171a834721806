/*
 * Keeps a set of cluster indices in a sorted list, and sets are ordered and compared through that
 * list. An optional shuffled copy supports randomized traversal. Indices are resolved against a
 * cluster vector only when printing with toString(clusters).
 */
package de.garvetix.uni.cebitec.gi.rococo.geneCluster;

import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class GeneClusterSet implements Iterable<Integer>, Comparable<GeneClusterSet> {
	
    private SortedList<Integer> set;
    /**
     * Shuffled snapshot, filled only by prepareShuffledIterator. add does not extend it, while
     * remove updates both lists.
     */
    private ArrayList<Integer> shuffledSet;

	public GeneClusterSet() {
		set = new SortedList<Integer>();
		shuffledSet = new ArrayList<Integer>();
	}
	
	public int compareTo(GeneClusterSet other) {
		return set.compareTo(other.set);
	}
	
	public SortedList<Integer> getList() { return set; }
	
	public int size() { return set.size(); }
	
	public void add(Integer i) {
		set.add(i);
	}
	
	public void remove(Object o) {
		set.remove(o);
		shuffledSet.remove(o);
	}
	
	public Iterator<Integer> iterator(){
		return set.iterator();
	}	
	
	/**
	 * Shuffles a new copy on each call, so each iterator gets its own order and set itself stays
	 * sorted.
	 */
	public Iterator<Integer> randIterator(){
		List<Integer> l = set.clone();
		Collections.shuffle(l);
		return l.iterator();
	}
	
	public Iterator<Integer> prepRandIterator(){
		return shuffledSet.iterator();
	}
	
	/**
	 * Must run before prepRandIterator, whose iterator is otherwise empty or reflects an older
	 * snapshot.
	 */
	public void prepareShuffledIterator() {
		shuffledSet = set.clone();
		Collections.shuffle(shuffledSet);
	}
	
	public GeneClusterSet clone(){
		GeneClusterSet n = new GeneClusterSet();
		n.set = set.clone();
		n.shuffledSet = (ArrayList<Integer>) shuffledSet.clone();
		return n;
	}
	
	public GeneCluster getInterval(int index, Vector<GeneCluster> clusterList){
		return clusterList.get(index);
	}
	
	public Integer get(int i){
		return set.get(i);
	}
	
	public String toString(Vector<GeneCluster> clusters){
		String concat = "{";
		for(int i=0; i<set.size()-1;i++)
		    concat = concat + (getInterval(get(i), clusters)).toString()+", ";
		if(set.size()>0)
			concat =  concat +getInterval(get(set.size()-1), clusters).toString();
		return (concat +"}");
	}
	public String toString(){
		String concat = "{";
		for(int i=0; i<set.size()-1;i++)
		    concat = concat + get(i).toString()+", ";
		if(set.size()>0)
			concat =  concat +get(set.size()-1).toString();
		return (concat +"}");
	}

	/**
	 * The binary search relies on set staying sorted.
	 */
	public boolean contains(Integer i) {
		if(set.isEmpty())
			return false;
		else
			return set.binarySearchContains(i);
    }
}
