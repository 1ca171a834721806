package de.garvetix.uni.cebitec.gi.rococo.reconstruction;

import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.hartigan.MultiInfo;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

/**
 * Runs after InitLeaves, when the cluster list is complete: leaves get fixed Hartigan entries
 * from their index sets, inner nodes their own universal set with unfixed entries; coverage
 * starts at zero everywhere.
 */
public class InitNodesBottomUp implements NodeVisitor<Node> {

    private GeneClusterModel model;

    public InitNodesBottomUp(GeneClusterModel model) {
        this.model = model;
    }

    @SuppressWarnings("unchecked")
    public void visit(Node node) {
        // Run once per tree: leaf keys must be ReconstructionInfo from InitLeaves, and inner keys
        // still a Genome or null for the cast below. Inner nodes get one Hartigan entry per
        // cluster.
        if (node.isLeaf()) {
            Algo.reconstructionInfoFromPermSet((ReconstructionInfo) node.getKey());
        } else {
            // An inner node may carry a genome (simulated trees); it is kept.
            node.setKey(new ReconstructionInfo(model.getUniversalSet(),
                    new MultiInfo(model.getAllClusters().size()), (Genome) node.getKey()));
        }
    }
}
