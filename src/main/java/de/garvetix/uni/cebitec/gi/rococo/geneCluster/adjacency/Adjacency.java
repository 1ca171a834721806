/*
 * Holds a gene pair normalized so the smaller absolute id comes first; in signed mode the swap
 * also negates both genes, so reading the pair from the opposite strand yields the same value.
 * Accessors, comparison, equality and hashing all work on this normalized form.
 */
package de.garvetix.uni.cebitec.gi.rococo.geneCluster.adjacency;

import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;

import java.util.Vector;

public class Adjacency implements GeneCluster {
    private int a, b;

    public Adjacency(int a, int b, boolean signed) {
        // Unsigned (4,2) becomes (2,4); signed (4,-2) becomes (2,-4); equal absolute ids keep the
        // given order.
        if(Math.abs(a)<=Math.abs(b)) { this.a = a; this.b = b; }
        else if(signed) { this.a = -b; this.b = -a; }
        else { this.a = b; this.b = a; }
    }
    
    public int getA() { return this.a; }
    public int getB() { return this.b; }
    
    public int getAbsA() { return Math.abs(this.a); }
    public int getAbsB() { return Math.abs(this.b); }
    
    public int getSignA() { return Integer.signum(this.a); }
    public int getSignB() { return Integer.signum(this.b); }
    
    public int get(int i) { return i==0 ? this.getA() : this.getB(); }
    public int getAbs(int i) { return i==0 ? this.getAbsA() : this.getAbsB(); }
    public int getSign(int i) { return i==0 ? this.getSignA() : this.getSignB(); }
    
    @Override
    public String toString() { return "(" + this.a + "," + this.b + ")"; }
    
    public int compareTo(Adjacency other) {
        int i = this.getA()==other.getA() ? 1 : 0; // consider second gene (i=1) unless first genes are different
        // Example: (1,3) against (1,-3) has equal first genes, compares 3 with -3 and returns 1.
        if(this.get(i) < other.get(i)) return -1;
        else if(this.get(i) > other.get(i)) return 1;
        else return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Requires exactly the same class; equal only when both normalized genes match.
        if(o.getClass()==this.getClass()) {
            if(this.compareTo((Adjacency)o)==0) return true; else return false;
        }
        else return false;
    }

    @Override
    public int hashCode() { return 31 * this.a + this.b; }
    
    public Iterable<Integer> getAllGenes() {
        // A new two-element vector each call, with signs dropped.
        Vector<Integer> v = new Vector<Integer>(2);
        v.add(Math.abs(a));
        v.add(Math.abs(b));
        return v;
    }
    
}
