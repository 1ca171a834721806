/*
 * Fills one SortedList over a traversal. Leaves are skipped, and each inner node labelled present
 * is paired with entry interval of its coverage vector. The values read are those stored by the
 * last coverage computation, such as ConflCalcBottomUp.
 */
package de.garvetix.uni.cebitec.gi.rococo.reconstruction;

import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

/**
 * Collects the inner nodes where one cluster is labelled present, ordered by the cluster's
 * coverage there.
 */
public class CoverageCollector implements NodeVisitor<Node<ReconstructionInfo>> {

    private int interval;
    /**
     * The list is never cleared, so running one collector over a second traversal adds to the same
     * list.
     */
    private SortedList<CoveragePair<Node<ReconstructionInfo>>> list = new SortedList<CoveragePair<Node<ReconstructionInfo>>>();

    public CoverageCollector(int interval) {
        this.interval = interval;
    }

    public SortedList<CoveragePair<Node<ReconstructionInfo>>> getList() {
        return list;
    }

    public void visit(Node<ReconstructionInfo> node) {
        ReconstructionInfo r = node.getKey();
        if (!node.isLeaf() && r.getHartigan().get(interval).getValue()) {
            // CoveragePair compares by coverage alone with the order reversed. With coverages 2
            // and 5, the node with 5 ranks first.
            list.add(new CoveragePair<Node<ReconstructionInfo>>(r.getCoverage().get(interval), node));
        }
    }
}
