package de.garvetix.uni.cebitec.gi.roge.model.treeModel;

/**
 * Visitor handed to the traversals of Node and MultifurcatedTree; visit is called once per node.
 */
public interface NodeVisitor<T> {

    /**
     * Called once for each node the traversal reaches; T is the type of node it passes.
     */
    void visit(T node);
}
