/*
 * Keeps a set of chosen adjacencies as a graph of unsigned genes. filter adds one edge per
 * adjacency and reports whether some gene order still fits. The output methods turn the graph into
 * paths starting at redStar, written in parentheses, and cycles, written in brackets. Walks mark
 * the nodes they pass as visited, so each component is written once.
 */
package de.garvetix.uni.cebitec.gi.rococo.geneCluster.adjacency;

import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.Car;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome;

import java.util.Vector;

/**
 * Adjacencies of unsigned genes: one graph node per gene, with at most two neighbours per
 * occurrence. A path is a CAR written (a, b, c); on circular genomes a cycle is written [a, b, c].
 */
public class UnsignedAdjModel extends AdjModel {

    public UnsignedAdjModel(Integer n, Vector<GeneCluster> allClusters, boolean circular) {
        super(n, allClusters, newOcc(n), circular);
    }

    UnsignedAdjModel(Integer n, Vector<GeneCluster> allClusters, Vector<Integer> occ, boolean circular) {
        super(n, allClusters, occ, circular);
    }

    @Override
    public UnsignedAdjModel getUniversalSet() {
        // The copy shares allClusters but gets its own copy of the occ vector, so changes through
        // the copy do not reach this model's vector.
        return new UnsignedAdjModel(n, allClusters, new Vector<Integer>(occ), circular);
    }

    @Override
    public GeneClusterModel createFromGenome(Vector<Chromosome> chromosomes) {
        UnsignedAdjModel model = new UnsignedAdjModel(n, allClusters, circular);
        model.addGenome(chromosomes, false);
        return model;
    }

    @Override
    public boolean filter(Integer index) {
        // An index is recorded only once, even if filter is called again with it.
        if (!indexSet.contains(index)) indexSet.add(index);
        Adjacency adj = (Adjacency) allClusters.get(index);
        // No line here clears genomeSetEmpty, so once an edge fails, every later call returns
        // false.
        if (!addEdge(getNode(adj.getAbsA()), getNode(adj.getAbsB()))) genomeSetEmpty = true;
        // Linear genomes also need the connectivity check; circular ones skip it.
        if (!circular && !isConnected()) genomeSetEmpty = true;
        return !genomeSetEmpty;
    }

    /**
     * Nodes are created lazily, one per gene id and with no separate tail node.
     */
    private AdjNode getNode(int id) {
        AdjNode node = nodes.get(id);
        if (node == null) {
            node = new AdjNode(occ, redStar, id);
            nodes.put(id, node);
        }
        return node;
    }

    @Override
    public UnsignedAdjModel clone() {
        return (UnsignedAdjModel) copyTo(getUniversalSet());
    }

    /**
     * Genes of the path from start, always to the first unvisited neighbour.
     */
    private Vector<Integer> walk(AdjNode start, Vector<String> mapping) {
        Vector<Integer> genes = new Vector<Integer>();
        // The walk stops when no neighbour is both unvisited and not redStar. For the path
        // redStar-2-4-7-redStar, starting at 2 gives [2, 4, 7].
        for (AdjNode node = start; node != null; ) {
            node.setVisited();
            genes.add(node.getId());
            AdjNode next = null;
            for (AdjNode neighbour : node.getNeighboursSorted(mapping)) {
                if (neighbour != redStar && !neighbour.isVisited()) {
                    next = neighbour;
                    break;
                }
            }
            node = next;
        }
        return genes;
    }

    /**
     * From redStar the paths, from another node not yet visited its cycle; single genes are
     * left out.
     */
    private Vector<Vector<Integer>> components(AdjNode node, Vector<String> mapping) {
        Vector<Vector<Integer>> result = new Vector<Vector<Integer>>();
        if (node == redStar) {
            redStar.setVisited();
            for (AdjNode neighbour : redStar.getNeighboursSorted(mapping)) {
                // Both ends of a path are neighbours of redStar. After walking from 2, node 7 is
                // already visited, so the path is not collected a second time.
                if (!neighbour.isVisited()) result.add(walk(neighbour, mapping));
            }
        } else if (!node.isVisited()) {
            result.add(walk(node, mapping));
        }
        // Removing from the back keeps the remaining indexes valid while entries are dropped.
        for (int i = result.size() - 1; i >= 0; i--) {
            if (result.get(i).size() < 2) result.remove(i);
        }
        return result;
    }

    private static Vector<String> names(Vector<Integer> genes, Vector<String> mapping) {
        Vector<String> names = new Vector<String>();
        for (Integer g : genes) {
            // Gene ids start at 1, so gene 3 is named by mapping.get(2).
            names.add(mapping == null ? g.toString() : mapping.get(Math.abs(g) - 1));
        }
        return names;
    }

    @Override
    String depthFirstOutput(AdjNode node, Vector<String> mapping) {
        String result = "";
        for (Vector<Integer> genes : components(node, mapping)) {
            // The list form "[a, b]" has its brackets cut off, and the brackets are then replaced
            // by the path or cycle delimiters.
            String s = names(genes, mapping).toString();
            result += (node == redStar ? "(" : "[") + s.substring(1, s.length() - 1) + (node == redStar ? ")" : "]");
        }
        return result;
    }

    @Override
    void collectCARs(AdjNode node, SortedList<Car> carList, Vector<String> mapping) {
        for (Vector<Integer> genes : components(node, mapping)) {
            addCar(names(genes, mapping), genes, node == redStar ? ")" : "]", node == redStar ? "(" : "[", carList, mapping);
        }
    }
}
