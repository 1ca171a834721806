package de.garvetix.uni.cebitec.gi.rococo.reconstruction;

import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.hartigan.MultiInfo;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

/**
 * Builds the cluster model of each leaf's genome; this fills the shared cluster list. The Hartigan
 * information is set by InitNodesBottomUp once the list is complete.
 */
public class InitLeaves implements NodeVisitor<Node> {

    private GeneClusterModel model;

    public InitLeaves(GeneClusterModel model) {
        this.model = model;
    }

    @SuppressWarnings("unchecked")
    public void visit(Node node) {
        if (node.isLeaf()) {
            // MapBottomUp must have put a Genome on every leaf; a leaf without one fails here.
            // Inner nodes are left for InitNodesBottomUp.
            Genome genome = (Genome) node.getKey();
            node.setKey(new ReconstructionInfo(model.createFromGenome(genome.getChromosomes()), new MultiInfo(), genome));
        }
    }
}
