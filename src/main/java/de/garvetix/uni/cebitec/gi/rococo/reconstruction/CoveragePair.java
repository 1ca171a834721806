package de.garvetix.uni.cebitec.gi.rococo.reconstruction;

/**
 * An object (cluster index or tree node) with its coverage; sorted by coverage only, highest
 * first, so that the most conflicting candidates are tried first.
 */
public class CoveragePair<T> implements Comparable<CoveragePair<T>> {

    private Integer coverage;
    private T object;

    public CoveragePair(Integer coverage, T object) {
        this.coverage = coverage;
        this.object = object;
    }

    public T getObject() {
        return object;
    }

    public int compareTo(CoveragePair<T> o) {
        // The operands are swapped for descending order, e.g. 5 before 3; equal coverage compares
        // 0 whatever the objects are.
        return o.coverage.compareTo(coverage);
    }
}
