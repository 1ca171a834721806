package de.garvetix.uni.cebitec.gi.rococo.geneCluster;

import de.garvetix.uni.cebitec.gi.roge.model.treeModel.DeepCopiable;

import java.util.Collection;

/**
 * Tree over permutation values that supports deep copying and reduction by a collection of values.
 */
public interface PermutationTree extends DeepCopiable<PermutationTree>{
    public boolean reductionByValue(Collection<Integer> values) throws Exception;
    public String toString();

    /**
     * It is true if this tree has no edges and no nodes
     */
    public boolean isNullTree();

    public String toContractedString();
}
