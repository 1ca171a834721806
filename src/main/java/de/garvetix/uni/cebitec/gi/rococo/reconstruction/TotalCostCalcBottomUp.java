/*
 * Recomputes the total cost stored on a node's Hartigan information as the sum of its single
 * entries' costs, resetting it first so repeated visits never accumulate.
 */
package de.garvetix.uni.cebitec.gi.rococo.reconstruction;

import de.garvetix.uni.cebitec.gi.rococo.hartigan.MultiInfo;
import de.garvetix.uni.cebitec.gi.rococo.hartigan.SingleInfo;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

public class TotalCostCalcBottomUp implements NodeVisitor<Node> {

	public void visit(Node node) {

		MultiInfo mi = ((ReconstructionInfo) node.getKey()).getHartigan();
		mi.setCosts(0);
		for (SingleInfo info : mi) {

			mi.addCosts(info.getCosts());
		}

	}

}
