package de.garvetix.uni.cebitec.gi.rococo.geneCluster.adjacency;

import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.Car;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome;

import java.util.Vector;

/**
 * Adjacencies of signed genes: gene g has the nodes g (its head) and -g (its tail), joined by an
 * edge; adjacency (a, b) joins node a (the right end of a) and node -b (the left end of b). A
 * path is a CAR written (a, -b, c); on circular genomes a cycle is written [a, -b, c].
 */
public class SignedAdjModel extends AdjModel {

    public SignedAdjModel(Integer n, Vector<GeneCluster> allClusters, boolean circular) {
        super(n, allClusters, newOcc(n), circular);
    }

    SignedAdjModel(Integer n, Vector<GeneCluster> allClusters, Vector<Integer> occ, boolean circular) {
        super(n, allClusters, occ, circular);
    }

    @Override
    public SignedAdjModel getUniversalSet() {
        // occ is copied, so counting in the universal set leaves this model's counts unchanged.
        return new SignedAdjModel(n, allClusters, new Vector<Integer>(occ), circular);
    }

    @Override
    public GeneClusterModel createFromGenome(Vector<Chromosome> chromosomes) {
        SignedAdjModel model = new SignedAdjModel(n, allClusters, circular);
        model.addGenome(chromosomes, true);
        return model;
    }

    @Override
    public boolean filter(Integer index) {
        if (!indexSet.contains(index)) indexSet.add(index);
        Adjacency adj = (Adjacency) allClusters.get(index);
        // Adjacency (a, b) joins node a with node -b. A failed edge marks the model empty, and
        // filter never resets that flag.
        if (!addEdge(getNode(adj.getA()), getNode(-adj.getB()))) genomeSetEmpty = true;
        // Linear genomes must also stay connected.
        if (!circular && !isConnected()) genomeSetEmpty = true;
        return !genomeSetEmpty;
    }

    /**
     * Nodes are created in pairs, g and -g, joined by the gene edge, so every gene always has both
     * ends. Example: getNode(3) creates 3 and -3.
     */
    private AdjNode getNode(int id) {
        AdjNode node = nodes.get(id);
        if (node == null) {
            node = new AdjNode(occ, redStar, id);
            nodes.put(id, node);
            AdjNode other = new AdjNode(occ, redStar, -id);
            nodes.put(-id, other);
            addEdge(node, other);
        }
        return node;
    }

    @Override
    public SignedAdjModel clone() {
        return (SignedAdjModel) copyTo(getUniversalSet());
    }

    /**
     * Signed genes of the path that enters its first gene at node start: a gene entered at its
     * tail -g reads g, at its head g reads -g. It leaves by the other end to the first unvisited
     * neighbour.
     */
    private Vector<Integer> walk(AdjNode start, Vector<String> mapping) {
        Vector<Integer> genes = new Vector<Integer>();
        for (AdjNode node = start; node != null; ) {
            // exit is the other end of the gene that was entered.
            AdjNode exit = nodes.get(-node.getId());
            node.setVisited();
            exit.setVisited();
            genes.add(-node.getId());
            AdjNode next = null;
            // The gene edge back to node is already visited, so only an adjacency can be chosen.
            // Sorting by mapping keeps the output order fixed. redStar is skipped, so a path ends
            // at its telomere.
            for (AdjNode neighbour : exit.getNeighboursSorted(mapping)) {
                if (neighbour != redStar && !neighbour.isVisited()) {
                    next = neighbour;
                    break;
                }
            }
            // null ends the walk: the path has reached its end, or the cycle is closed.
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
        // Each neighbour of redStar is a path end. The walk also visits the path's far end, so a
        // path is never walked twice.
        if (node == redStar) {
            redStar.setVisited();
            for (AdjNode neighbour : redStar.getNeighboursSorted(mapping)) {
                if (!neighbour.isVisited()) result.add(walk(neighbour, mapping));
            }
        } else if (!node.isVisited()) {
            result.add(walk(node, mapping));
        }
        for (int i = result.size() - 1; i >= 0; i--) {
            // Removing from the back keeps the remaining indices valid.
            if (result.get(i).size() < 2) result.remove(i);
        }
        return result;
    }

    private static Vector<String> names(Vector<Integer> genes, Vector<String> mapping) {
        Vector<String> names = new Vector<String>();
        for (Integer g : genes) {
            // Gene g is the (|g|-1)-th name, with the sign kept. Example: -2 with mapping [x, y]
            // gives "-y".
            names.add(mapping == null ? g.toString() : (g < 0 ? "-" : "") + mapping.get(Math.abs(g) - 1));
        }
        return names;
    }

    @Override
    String depthFirstOutput(AdjNode node, Vector<String> mapping) {
        String result = "";
        for (Vector<Integer> genes : components(node, mapping)) {
            String s = names(genes, mapping).toString();
            // Vector's "[...]" is stripped and replaced. Example: genes 1, -2 from redStar give
            // "(1, -2)", and the same genes as a cycle give "[1, -2]".
            result += (node == redStar ? "(" : "[") + s.substring(1, s.length() - 1) + (node == redStar ? ")" : "]");
        }
        return result;
    }

    @Override
    void collectCARs(AdjNode node, SortedList<Car> carList, Vector<String> mapping) {
        for (Vector<Integer> genes : components(node, mapping)) {
            // The delimiters are chosen the same way as in depthFirstOutput.
            addCar(names(genes, mapping), genes, node == redStar ? ")" : "]", node == redStar ? "(" : "[", carList, mapping);
        }
    }
}
