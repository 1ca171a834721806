/*
 * Works as a tree visitor once the keys have been replaced by reconstruction results. Each visit
 * casts the node's key to ReconstructionInfo, so a node that still holds any other key fails with
 * a ClassCastException. Every visited node gets its own output file.
 */
package de.garvetix.uni.cebitec.gi.rococo.reconstruction;

import de.garvetix.uni.cebitec.gi.rococo.AnnotationList;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Vector;

/**
 * Writes the CARs and deleted clusters of each node to its own file &lt;prefix&gt;.&lt;node name&gt;,
 * one CAR section per file as the compare viewer reads it.
 */
public class CAROutput implements NodeVisitor<Node> {

    private String prefix;
    private Vector<String> mapping;
    private AnnotationList functions;

    public CAROutput(String prefix, Vector<String> mapping, AnnotationList functions) {
        this.prefix = prefix;
        this.mapping = mapping;
        this.functions = functions;
    }

    public void visit(Node node) {
        ReconstructionInfo r = (ReconstructionInfo) node.getKey();
        // The node name follows the prefix after a dot: prefix "out" and node "node3" give
        // out.node3. Two nodes with the same name write to the same file, and the later one
        // replaces the earlier.
        File file = new File(prefix + "." + node.getName());
        try {
            PrintStream out = new PrintStream(file);
            // The deleted-clusters text is joined straight onto the CAR string with no separator.
            // println adds a single line break at the end.
            out.println(r.getGeneCluster().toDetailedCarString(mapping, functions)
                    + r.getDeletedClusters(mapping, functions));
            out.close();
        } catch (FileNotFoundException e) {
            System.err.println("Can not write file " + file.getAbsolutePath() + "!");
            // If a file cannot be opened, the whole program ends with status 1 instead of skipping
            // that node.
            System.exit(1);
        }
    }
}
