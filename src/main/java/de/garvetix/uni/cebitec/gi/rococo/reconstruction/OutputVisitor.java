/*
 * Prints one line per visited node to the given stream: the name, a tab, then the
 * ReconstructionInfo text. The cast means it only works once keys are replaced.
 */
package de.garvetix.uni.cebitec.gi.rococo.reconstruction;

import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

import java.io.PrintStream;
import java.util.Vector;

/**
 * Prints each node's name and its labelling; with a mapping the CARs in gene names.
 */
public class OutputVisitor implements NodeVisitor<Node> {

    private PrintStream out;
    private Vector<String> mapping;

    public OutputVisitor(PrintStream out) {
        // With no mapping, visit falls back to r.toString().
        this(out, null);
    }

    public OutputVisitor(PrintStream out, Vector<String> mapping) {
        this.out = out;
        this.mapping = mapping;
    }

    public void visit(Node node) {
        ReconstructionInfo r = (ReconstructionInfo) node.getKey();
        // A line reads "node2:" plus a tab and the labelling. The stream is never closed here, so
        // the caller still owns it.
        out.println(node.getName() + ":\t" + (mapping == null ? r.toString() : r.toString(mapping)));
    }
}
