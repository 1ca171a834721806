package de.garvetix.uni.cebitec.gi.roge.model.treeModel;

import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;

// NodeVisitor traverses the tree and visit every Node to save important information
public class MultifurcatedTreeTraversal implements NodeVisitor<Node>{

    private Node root;
    private Genome inputGenome;

    // method for testing
    public boolean isTreeEmpty() {
        if (root == null) {
            return true;
        } else {
            return false;
        }
    }

    public Node getRoot() {
        return root;
    }

    @Override
    public void visit(Node node) {
        
    }
}
