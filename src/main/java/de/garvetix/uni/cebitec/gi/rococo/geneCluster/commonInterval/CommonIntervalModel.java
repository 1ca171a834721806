package de.garvetix.uni.cebitec.gi.rococo.geneCluster.commonInterval;

import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.Car;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome;

import java.util.Vector;

/**
 * Placeholder: the model of common intervals (-m=c) is not available yet.
 */
public class CommonIntervalModel extends GeneClusterModel {

    private static final String MESSAGE = "The model of common intervals (-m=c) is not available yet.";

    public CommonIntervalModel(int n, Vector<GeneCluster> allIntervals, int minSize, int maxSize, boolean circular) {
        super(n, allIntervals);
        throw new UnsupportedOperationException(MESSAGE);
    }

    public CommonIntervalModel(int n, Vector<GeneCluster> allIntervals, int minSize, int maxSize) {
        this(n, allIntervals, minSize, maxSize, false);
    }

    public CommonIntervalModel(int n, Vector<GeneCluster> allIntervals) {
        this(n, allIntervals, 0, -1);
    }

    public GeneClusterModel getUniversalSet() {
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
