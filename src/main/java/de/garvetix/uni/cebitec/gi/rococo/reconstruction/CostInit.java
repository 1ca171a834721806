package de.garvetix.uni.cebitec.gi.rococo.reconstruction;

import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

/**
 * Sets the cost of one cluster to 0 on every node.
 */
public class CostInit implements NodeVisitor<Node<ReconstructionInfo>> {

    private int interval;

    public CostInit(int interval) {
        this.interval = interval;
    }

    public void visit(Node<ReconstructionInfo> node) {
        // Needed before each CostCalcBottomUp pass, since that pass only adds to the costs.
        node.getKey().getHartigan().get(interval).setCosts(0);
    }
}
