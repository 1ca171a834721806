package de.garvetix.uni.cebitec.gi.rococo.reconstruction;

import de.garvetix.uni.cebitec.gi.rococo.geneCluster.SetOfGeneClusterSets;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

import java.util.Vector;
import java.util.concurrent.ExecutorService;

/**
 * Computes the conflicting cluster sets and the coverage of every inner node, one task per node
 * on the pool given to reset; the caller shuts the pool down and waits before reading isExact.
 */
public class ConflCalcBottomUp implements NodeVisitor<Node<ReconstructionInfo>> {

    /**
     * Recursion depth of the conflict search; deeper conflicts leave the result inexact, and the
     * deletion search then recomputes them on the smaller trees.
     */
    private static final int MAX_DEPTH = 5;

    private ExecutorService executor;
    private volatile boolean exact;

    public void reset(ExecutorService executor) {
        this.executor = executor;
        this.exact = true;
    }

    public Boolean isExact() {
        return exact;
    }

    public void visit(Node<ReconstructionInfo> node) {
        // Leaves get no conflicting sets and no coverage.
        if (node.isLeaf()) {
            return;
        }
        final ReconstructionInfo r = node.getKey();
        // Each task writes only its own node's info, so the visiting order does not matter.
        executor.execute(new Runnable() {
            public void run() {
                SetOfGeneClusterSets conflictings = new SetOfGeneClusterSets();
                Vector<Integer> coverage = new Vector<Integer>();
                boolean ex = r.getGeneCluster().getCINew(MAX_DEPTH, conflictings, coverage);
                r.setConflictings(conflictings);
                r.setCoverage(coverage);
                r.conflExact = ex;
                if (!ex) {
                    // Tasks only ever write false here, so concurrent writes agree; only reset
                    // sets it back to true.
                    exact = false;
                }
            }
        });
    }
}
