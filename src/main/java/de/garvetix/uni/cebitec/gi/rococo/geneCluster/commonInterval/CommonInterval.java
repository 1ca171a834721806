package de.garvetix.uni.cebitec.gi.rococo.geneCluster.commonInterval;

import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;

/**
 * A common interval: the set of its unsigned genes, kept sorted.
 */
public class CommonInterval implements GeneCluster {

	private SortedList<Integer> genes;

	public CommonInterval(SortedList<Integer> genes) {
		// The list is stored, not copied, so the caller must not change it afterwards.
		this.genes = genes;
	}

	public SortedList<Integer> getAllGenes() {
		return genes;
	}

	@Override
	public boolean equals(Object o) {
		// Two intervals are equal when they hold the same genes, whatever order they were read in.
		if (o.getClass() == this.getClass()) {
			return genes.equals(((CommonInterval) o).genes);
		}
		return false;
	}

	/**
	 * Written as "{1,2,3}": only the delimiters {}, and no spaces, so ReconstructionInfo can
	 * translate every number.
	 */
	@Override
	public String toString() {
		// An empty gene set is written as "{}".
		String s = "";
		for (Integer g : genes) {
			s += (s.length() == 0 ? "" : ",") + g;
		}
		return "{" + s + "}";
	}
}
