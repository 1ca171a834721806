package de.garvetix.uni.cebitec.gi.rococo.reconstruction;

import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

import java.util.Vector;

/**
 * Puts the genomes on the leaves: a leaf's key becomes the genome of the same name; inner nodes
 * keep their key.
 */
public class MapBottomUp implements NodeVisitor<Node> {

    private Vector<Genome> genomes;

    public MapBottomUp(Vector<Genome> genomes) {
        this.genomes = genomes;
    }

    @SuppressWarnings("unchecked")
    public void visit(Node node) {
        if (node.isLeaf()) {
            // There is no break: if several genomes share the name, the last one wins; with none,
            // the leaf keeps its old key.
            for (Genome g : genomes) {
                if (g.getGenomeName().equals(node.getName())) {
                    node.setKey(g);
                }
            }
        }
    }
}
