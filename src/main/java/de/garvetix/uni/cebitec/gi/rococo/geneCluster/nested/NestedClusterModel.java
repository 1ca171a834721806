package de.garvetix.uni.cebitec.gi.rococo.geneCluster.nested;

import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.Car;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.ReconstructionInfo;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.MultifurcatedTree;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

import java.util.Vector;

/**
 * Placeholder: the model of nested common intervals (-m=n) is not available yet.
 */
public class NestedClusterModel extends GeneClusterModel implements NodeVisitor<Node<ReconstructionInfo>> {

    private static final String MESSAGE = "The model of nested common intervals (-m=n) is not available yet.";

    public NestedClusterModel(int n, Vector<GeneCluster> allClusters, int minSize, int maxSize) {
        this(n, allClusters, minSize, maxSize, false);
    }

    public NestedClusterModel(int n, Vector<GeneCluster> allClusters, int minSize, int maxSize, boolean circular) {
        super(n, allClusters);
        throw new UnsupportedOperationException(MESSAGE);
    }

    public void setPhyloTree(MultifurcatedTree tree) {
        throw new UnsupportedOperationException(MESSAGE);
    }

    public void removeSmall() {
        throw new UnsupportedOperationException(MESSAGE);
    }

    public void computeLeafIndexSets() {
        throw new UnsupportedOperationException(MESSAGE);
    }

    public void setDense() {
        throw new UnsupportedOperationException(MESSAGE);
    }

    public GeneClusterModel reallyCreateFromGenome(Vector<Chromosome> chromosomes) {
        throw new UnsupportedOperationException(MESSAGE);
    }

    public void visit(Node<ReconstructionInfo> node) {
        throw new UnsupportedOperationException(MESSAGE);
    }

    public NestedClusterModel getUniversalSet() {
        throw new UnsupportedOperationException(MESSAGE);
    }

    public GeneClusterModel createFromGenome(Vector<Chromosome> chromosomes) {
        throw new UnsupportedOperationException(MESSAGE);
    }

    public boolean isEmpty() {
        throw new UnsupportedOperationException(MESSAGE);
    }

    public Integer getMax() {
        throw new UnsupportedOperationException(MESSAGE);
    }

    public boolean filter(Integer index) {
        throw new UnsupportedOperationException(MESSAGE);
    }

    public String toString() {
        throw new UnsupportedOperationException(MESSAGE);
    }

    public SortedList<Car> getCARs(Vector<String> mapping) {
        throw new UnsupportedOperationException(MESSAGE);
    }

    public GeneClusterModel clone() {
        throw new UnsupportedOperationException(MESSAGE);
    }
}
