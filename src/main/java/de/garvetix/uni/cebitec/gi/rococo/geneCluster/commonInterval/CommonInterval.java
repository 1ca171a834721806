package de.garvetix.uni.cebitec.gi.rococo.geneCluster.commonInterval;

import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;

/**
 * Placeholder: common intervals are not available yet.
 */
public class CommonInterval implements GeneCluster {

    public CommonInterval(SortedList<Integer> genes) {
        throw new UnsupportedOperationException("Common intervals are not available yet.");
    }

    public Iterable<Integer> getAllGenes() {
        throw new UnsupportedOperationException("Common intervals are not available yet.");
    }
}
