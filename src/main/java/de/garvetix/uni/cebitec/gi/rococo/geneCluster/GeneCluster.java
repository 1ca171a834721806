/*
 * Declares a gene cluster that can print itself, test equality and list its genes.
 */
package de.garvetix.uni.cebitec.gi.rococo.geneCluster;

public interface GeneCluster {

    public String toString();
    public boolean equals(Object c);
    public Iterable<Integer> getAllGenes();

}
