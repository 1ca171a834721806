/*
 * Mutable holder of two values of possibly different types. Both can be read and replaced after
 * construction, and nothing here checks either value for null.
 */
package de.garvetix.uni.cebitec.gi.rococo.geneCluster;

public class Pair<A, B> {

    private A first;
    private B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    public void setFirst(A first) {
        this.first = first;
    }

    public void setSecond(B second) {
        this.second = second;
    }
}
