/*
 * Turns each node's Hartigan labelling into the index set of its cluster model. Position i of the
 * MultiInfo list stands for cluster index i. A new set is built and replaces the model's previous
 * one.
 */
package de.garvetix.uni.cebitec.gi.rococo.reconstruction;

import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterSet;
import de.garvetix.uni.cebitec.gi.rococo.hartigan.MultiInfo;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

/**
 * Gives each node's model a fresh index set: the clusters labelled present there.
 */
public class ComputeIndexSet implements NodeVisitor<Node<ReconstructionInfo>> {

    public void visit(Node<ReconstructionInfo> node) {
        MultiInfo mi = node.getKey().getHartigan();
        GeneClusterSet set = new GeneClusterSet();
        // The set follows list order: values false, true, true give {1, 2}. An empty list gives an
        // empty set.
        for (int i = 0; i < mi.getList().size(); i++) {
            if (mi.get(i).getValue()) {
                set.add(i);
            }
        }
        node.getKey().getGeneCluster().setIndexSet(set);
    }
}
