package de.garvetix.uni.cebitec.gi.rococo.reconstruction;

import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterSet;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

import java.util.Vector;

/**
 * Visitor, der die Indexmenge des Genclustermodells jedes Knotens auf die
 * Positionen in der Abbildung umschreibt. Indizes, die nicht in der
 * Abbildung vorkommen, werden zu -1.
 */
public class changeIndexSet implements NodeVisitor<Node> {

    Vector<Integer> mapping;

    public changeIndexSet(Vector<Integer> mapping) {
        this.mapping = mapping;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("boxing")
    public void visit(Node node) {

        GeneClusterSet oldIndexSet = ((ReconstructionInfo) node.getKey()).getGeneCluster()
                .getIndexSet();
        GeneClusterSet newIndexSet = new GeneClusterSet();
        for (int i = 0; i < oldIndexSet.size(); i++) {
            // Each old index becomes its first position in mapping. For example, mapping [7, 3, 9]
            // turns index 3 into 1 and index 5 into -1. The new set keeps the size and order of
            // the old one.
            if (mapping.contains(oldIndexSet.get(i))) {
                newIndexSet.add(mapping.indexOf(oldIndexSet.get(i)));
            } else {
                // Index is not in the mapping, mark it with -1.
                newIndexSet.add(-1);
            }
        }
        ((ReconstructionInfo) node.getKey()).getGeneCluster().setIndexSet(newIndexSet);
    }
}
