/*
 * Holds a gene cluster as two vectors of gene numbers, a run followed by further elements, and
 * lets callers read, append and print them. The append methods store absolute values, so signs are
 * dropped, while vectors handed to the constructors are kept as given. getAllGenes and toString
 * both walk the run first and then the elements, and lastElement reports the final gene in that
 * same order.
 */
package de.garvetix.uni.cebitec.gi.rococo.geneCluster.nested;

import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;

import java.util.Vector;

public class AdvancedNestedCluster implements GeneCluster {

	private Vector<Integer> run;
	private Vector<Integer> elements;
	
	public AdvancedNestedCluster() {
		run = new Vector<Integer>();
		elements = new Vector<Integer>();
	}

	/**
	 * Keeps the caller's vector itself, so later changes through either reference show up in both.
	 */
	public AdvancedNestedCluster(Vector<Integer> run) {
		this.run = run;
		elements = new Vector<Integer>();
	}
	
	public AdvancedNestedCluster(Vector<Integer> run, Vector<Integer> elems) {
			this.run = run;
			elements = elems;
	}
	
	public Integer getRunElem(Integer index) {
		return run.get(index);
	}
	
	public Integer getElem(Integer index) {
			return elements.get(index);
	}
	
	/**
	 * Vector.lastElement throws NoSuchElementException when the run is empty; lastElem behaves the
	 * same for the elements.
	 */
	public Integer lastRunElem() {
		return run.lastElement();
	}
	
	public Integer lastElem() {
		return elements.lastElement();
	}
	
	/**
	 * Unlike the two-gene constructor of NestedCluster, the pair is not sorted, so (-4, 2) gives
	 * the run [4,2].
	 */
	public AdvancedNestedCluster(Integer first, Integer second) {
		this();

		appendRunElem(first);
		appendRunElem(second);
	}

	public void appendRunElem(Integer i) {
		run.add(Math.abs(i));
	}
	
	public void appendElem(Integer i) {
			elements.add(Math.abs(i));
	}
	
	public int runSize() {
		return run.size();
	}
	
	public int elemSize() {
			return elements.size();
	}
	
	public int totalSize(){
		return runSize()+elemSize();
	}

	/**
	 * Returns the live vector, not a copy, so callers that modify it change this cluster; getElems
	 * does the same for the elements.
	 */
	public Vector<Integer> getRun() {
		return run;
	}
	
	public Vector<Integer> getElems() {
		return elements;
	}

	public NestedCluster clone() {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe constructor NestedCluster(Vector<Integer>, Vector<Integer>) is undefined\n"
				);
	}

	public String toString() {
		// the run in brackets, followed by the further elements
		String concat = "([";
		for (int i = 0; i < run.size(); i++) {
			concat += run.get(i);
			if (i < run.size() - 1) {
				concat += ",";
			}
		}
		concat += "]";
		// The separating comma appears only when elements follow: run [3,5] with elements [7]
		// prints ([3,5],7); and with no elements it prints ([3,5]);.
		if(elemSize() > 0){
			concat += ",";
		}
			for (int i = 0; i < elements.size(); i++) {
				concat += elements.get(i);
                if (i < elements.size() - 1) {
                	concat += ",";
                }        
			}
            concat += ");" ;
            
		return concat;
	}

	

	public int compareTo(NestedCluster nc2) {
		throw new Error("Unresolved compilation problems: \n"
				+ "\tThe method runSize() is undefined for the type NestedCluster\n"
				+ "\tThe method elemSize() is undefined for the type NestedCluster\n"
				+ "\tThe method getRun() is undefined for the type NestedCluster\n"
				+ "\tThe method getElems() is undefined for the type NestedCluster\n"
				);
	}

	@SuppressWarnings("unchecked")
	public boolean equals(Object o) {
		throw new Error("Unresolved compilation problems: \n"
				+ "\trun cannot be resolved or is not a field\n"
				+ "\telements cannot be resolved or is not a field\n"

		);
	}

	@SuppressWarnings("unchecked")
	public Iterable<Integer> getAllGenes() {

		// The shallow clone lets elements be appended without growing the run itself; for run
		// [3,5] and elements [7] the result is [3,5,7].
		Vector<Integer> all = (Vector<Integer>) run.clone();
		for( int i = 0; i < this.elemSize(); i++){
			all.add(getElem(i));
		}
		return all;
	}

	public Integer lastElement() {
		// Elements come after the run, so the last gene is taken from them when any exist; only
		// with both vectors empty does this throw.
		if (elemSize() > 0){
			return elements.lastElement();
		}
			return run.lastElement();
	}

	private void splitRec(int l, int r, NestedCluster oldCluster,
			Vector<NestedCluster> newClusters) {
		throw new Error("Unresolved compilation problems: \n"
				+ "\tType mismatch: cannot convert from AdvancedNestedCluster to NestedCluster\n"
				+ "\tThe method runSize() is undefined for the type NestedCluster\n"
				+ "\tThe method elemSize() is undefined for the type NestedCluster\n"
				+ "\tThe method getElem(int) is undefined for the type NestedCluster\n"
				+ "\tThe method add(NestedCluster) in the type Vector<NestedCluster> is not applicable for the arguments (AdvancedNestedCluster)\n"
				+ "\tThe method getRunElem(int) is undefined for the type NestedCluster\n"
				+ "\tThe method runSize() is undefined for the type NestedCluster\n"
				+ "\tThe method getRunElem(int) is undefined for the type NestedCluster\n"
				+ "\tThe method splitRec(int, int, NestedCluster, Vector<NestedCluster>) is undefined for the type NestedCluster\n"
				);
	}
	
	public Vector<NestedCluster> split() {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe method splitRec(int, int, AdvancedNestedCluster, Vector<NestedCluster>) is undefined for the type NestedCluster\n"
				);
	}
	}
