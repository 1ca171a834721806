package de.garvetix.uni.cebitec.gi.rococo.reconstruction;

import de.garvetix.uni.cebitec.gi.rococo.hartigan.SingleInfo;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

/**
 * Costs of one cluster, bottom-up: a parent's cost adds each child's cost plus 1 where their
 * values differ. Costs must be 0 before the pass (fresh nodes or CostInit).
 */
public class CostCalcBottomUp implements NodeVisitor<Node<ReconstructionInfo>> {

    private int interval;

    public CostCalcBottomUp(int interval) {
        this.interval = interval;
    }

    public void visit(Node<ReconstructionInfo> node) {
        if (node.getParent() == null) {
            return;
        }
        SingleInfo si = node.getKey().getHartigan().get(interval);
        SingleInfo parent = node.getParent().getKey().getHartigan().get(interval);
        // Children must be visited before parents. Example: a present parent with an absent child
        // of cost 0 and a present child of cost 2 gets 1 + 2 = 3.
        parent.incCosts(si.getCosts() + (si.getValue() != parent.getValue() ? 1 : 0));
    }
}
