package de.garvetix.uni.cebitec.gi.rococo.reconstruction;

import de.garvetix.uni.cebitec.gi.rococo.hartigan.SingleInfo;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

/**
 * Hartigan top-down pass for one cluster. Fixed nodes keep their value. The root takes the value
 * of its upper set, a child its parent's value where that is in its upper set, otherwise the
 * upper set's value. Where both are optimal (a tie at the root, or the parent's value in the
 * lower set) the sparse phase chooses absence and the dense phase presence.
 */
public class LabelTopDown implements NodeVisitor<Node<ReconstructionInfo>> {

    private int interval;
    private boolean sparse;

    public LabelTopDown(int interval, boolean sparse) {
        this.interval = interval;
        this.sparse = sparse;
    }

    public void visit(Node<ReconstructionInfo> node) {
        SingleInfo si = node.getKey().getHartigan().get(interval);
        if (si.isFixed()) {
            return;
        }
        SingleInfo.Vals vu = si.getVU();
        // Parents must be visited first, since a child reads its parent's value.
        if (node.getParent() == null) {
            si.setValue(vu == SingleInfo.Vals.BOTH ? !sparse : vu == SingleInfo.Vals.ONE);
            return;
        }
        boolean p = node.getParent().getKey().getHartigan().get(interval).getValue();
        SingleInfo.Vals pv = p ? SingleInfo.Vals.ONE : SingleInfo.Vals.ZERO;
        if (vu == SingleInfo.Vals.BOTH || vu == pv) {
            si.setValue(p);
        } else if (si.getVL() == pv) {
            // Example: parent present, upper set ZERO, lower set ONE. Both values cost the same,
            // so the sparse phase gives absence and the dense phase presence.
            si.setValue(!sparse);
        } else {
            si.setValue(vu == SingleInfo.Vals.ONE);
        }
    }
}
