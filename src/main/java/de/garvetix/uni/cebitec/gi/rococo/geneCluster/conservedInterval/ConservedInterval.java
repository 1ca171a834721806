package de.garvetix.uni.cebitec.gi.rococo.geneCluster.conservedInterval;

import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;

import java.util.Collection;

/**
 * Placeholder: framed common intervals (conserved intervals) are not available yet.
 */
public class ConservedInterval implements GeneCluster {

    private static final String MESSAGE = "Framed common intervals (-m=f) are not available yet.";

    public ConservedInterval(int left, int right, SortedList<Integer> inner) {
        throw new UnsupportedOperationException(MESSAGE);
    }

    public ConservedInterval getDoubled() {
        throw new UnsupportedOperationException(MESSAGE);
    }

    public Collection<Integer> getInner() {
        throw new UnsupportedOperationException(MESSAGE);
    }

    public int getLeft() {
        throw new UnsupportedOperationException(MESSAGE);
    }

    public int getRight() {
        throw new UnsupportedOperationException(MESSAGE);
    }

    public Iterable<Integer> getAllGenes() {
        throw new UnsupportedOperationException(MESSAGE);
    }
}
