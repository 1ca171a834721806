package de.garvetix.uni.cebitec.gi.rococo.reconstruction;

import de.garvetix.uni.cebitec.gi.rococo.hartigan.SingleInfo;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

/**
 * Hartigan bottom-up pass for one cluster: each node adds its upper-set vote to its parent's
 * zero/one counters (Algo.updateBottomUp takes an old vote out first and then calls visit).
 */
public class LabelBottomUp implements NodeVisitor<Node<ReconstructionInfo>> {

    private int interval;

    public LabelBottomUp(int interval) {
        this.interval = interval;
    }

    public int getInterval() {
        return interval;
    }

    public void visit(Node<ReconstructionInfo> node) {
        if (node.getParent() == null) {
            // The root has no parent to vote for.
            return;
        }
        SingleInfo parent = node.getParent().getKey().getHartigan().get(interval);
        // Children must be visited before parents, because a node's upper set is final only once
        // all its children have voted. BOTH counts as a vote for either value.
        switch (node.getKey().getHartigan().get(interval).getVU()) {
            case ZERO:
                parent.addZero();
                break;
            case ONE:
                parent.addOne();
                break;
            case BOTH:
                parent.addZero();
                parent.addOne();
                break;
        }
    }
}
