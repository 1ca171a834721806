package de.garvetix.uni.cebitec.gi.rococo.reconstruction;

import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.hartigan.MultiInfo;
import de.garvetix.uni.cebitec.gi.rococo.hartigan.SingleInfo;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

public class ReworkVisitor implements NodeVisitor<Node> {

	/**
	 * Inner nodes get the universal set of their gene cluster model, filtered
	 * by every index whose Hartigan value is set; leaves keep their model.
	 */
	public void visit(Node node) {

		GeneClusterModel model;

		if (!node.isLeaf()) {

			// Inner nodes start from the universal set and call filter(i) for each position i
			// whose value is true. i counts positions in the iteration order of the MultiInfo.
			model = ((ReconstructionInfo) node.getKey()).getGeneCluster()
					.getUniversalSet();

			MultiInfo info = ((ReconstructionInfo) node.getKey()).getHartigan();

			int i = 0;

			for (SingleInfo singleInfo : info) {
				if (singleInfo.getValue()) {
					model.filter(i);
				}
				i++;
			}
		} else {

			// Leaves keep their model unchanged.
			model = ((ReconstructionInfo) node.getKey()).getGeneCluster();
		}

		((ReconstructionInfo) node.getKey()).setGeneCluster(model);

	}

}
