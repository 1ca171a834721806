package de.garvetix.uni.cebitec.gi.rococo.reconstruction;

import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

/**
 * Sums up the coverage of one cluster over all visited inner nodes.
 */
public class TotalCovCalcBottomUp  implements NodeVisitor<Node<ReconstructionInfo>> {

	/**
	 * Running total over every visit call. It is never reset, so reusing an instance for a second
	 * traversal adds to the first result.
	 */
	private Integer coverage;

	/**
	 * Index des betrachteten Clusters
	 */
	private Integer cluster;

	/**
	 * Konstruktor
	 *
	 * @param cluster der Index der zu betrachtenden Struktur
	 */
	public TotalCovCalcBottomUp(Integer cluster) {

		coverage = 0;
		this.cluster = cluster;
	}


	public Integer getCoverage() {

		return coverage;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor#visit(de.garvetix
	 * .uni.cebitec.gi.roge.model.treeModel.Node)
	 */

	public void visit(Node<ReconstructionInfo> node) {

		if (!node.isLeaf()) {

			// Leaves are skipped. cluster must be a valid index into the coverage vector of every
			// inner node.
			coverage += node.getKey().getCoverage().get(cluster);
		}
	}
}
