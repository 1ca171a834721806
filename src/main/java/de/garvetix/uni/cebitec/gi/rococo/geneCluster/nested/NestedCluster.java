/*
 * Represents a gene cluster as one ordered vector of absolute gene numbers. Equality and hashing
 * depend on the vector's contents, so the cluster can be found in collections; it also provides a
 * lexicographic ordering and a nested, parenthesized text form.
 */
package de.garvetix.uni.cebitec.gi.rococo.geneCluster.nested;

import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;

import java.util.Vector;

public class NestedCluster implements GeneCluster {

	private Vector<Integer> list;

	public NestedCluster() {
		list = new Vector<Integer>();
	}

	public NestedCluster(Vector<Integer> list) {
		this.list = list;
	}

	public Integer get(final Integer index) {
		return list.get(index);
	}

	public Integer lastElement() {
		return list.lastElement();
	}

	/**
	 * The two genes are stored in ascending order after dropping signs, so (5,-3) and (3,5) both
	 * give [3,5] and are equal.
	 */
	public NestedCluster(Integer first, Integer second) {
		this();
		first = Math.abs(first);
		second = Math.abs(second);

		if (first <= second) {
			append(first);
			append(second);
		} else {
			append(second);
			append(first);
		}

	}

	public void append(final Integer i) {
		list.add(Math.abs(i));
	}

	public int size() {
		return list.size();
	}

	public Vector<Integer> toList() {
		return list;
	}

	@SuppressWarnings("unchecked")
	public NestedCluster clone() {
		return new NestedCluster((Vector<Integer>) list.clone());
	}

	public String toString() {
		if (list.size() == 0) {
			return "();";
		}
		if (list.size() < 2) {
			return "(" + list.firstElement().toString() + ")" + ";";
		}
		String concat = new String(list.firstElement().toString());
		for (int i = 1; i < list.size(); i++) {

			// Each further gene wraps everything printed so far, so [1,2,3] prints as ((1,2),3);.
			concat = "(" + concat + "," + list.get(i) + ")";
		}

		return concat + ";";
	}


	public int compareTo(NestedCluster nc2) {
		int i = 0;
		while (true) {
			// Compares gene by gene; when one list runs out first it sorts first, so [1,2] comes
			// before [1,2,3].
			if (list.size() == i) {
				if (nc2.list.size() == i) {
					return 0;
				}
				return -1;
			}
			if (nc2.list.size() == i) {
				return 1;

			}

			if (list.get(i).compareTo(nc2.list.get(i)) < 0) {
				return -1;
			}
			if (list.get(i).compareTo(nc2.list.get(i)) > 0) {
				return 1;
			}

			i++;
		}
	}

	@SuppressWarnings("unchecked")
	public boolean equals(Object o) {

		// Matching on the exact runtime class means an instance of a subclass never equals a
		// NestedCluster, even with the same list.
		if (o.getClass() == NestedCluster.this.getClass()) {
			return list.equals(((NestedCluster) o).list);
		}
		return false;

	}

	public int hashCode() {
		return list.hashCode();
	}

	public Iterable<Integer> getAllGenes() {
		return list;
	}

}
