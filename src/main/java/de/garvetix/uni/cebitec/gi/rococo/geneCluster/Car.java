/*
 * Pairs a conserved ancestral region's name with its signed gene numbers, and orders such regions
 * by the names a mapping gives their genes.
 */
package de.garvetix.uni.cebitec.gi.rococo.geneCluster;

import java.util.Vector;

public class Car extends Pair<String, Vector<Integer>> implements Comparable<Car> {

    private Vector<String> mapping;

    public Car(String car, Vector<Integer> genes) {
        super(car, genes);

        if(mapping == null) {
            System.err.println("***error: mapping not specified! (Car)");
            System.exit(1);
        }
    }

    public Car(String car, Vector<Integer> genes, Vector<String> mapping) {
        super(car, genes);
        this.mapping = mapping;
    }

    /**
     * Orders first by the average hashCode of the mapped names, then by comparing the names
     * position by position, then by gene count. Gene g uses mapping entry |g|-1, so genes 2 and -3
     * with mapping [a,b,c] read b and c. The other CAR's genes are also looked up in this CAR's
     * mapping.
     */
    public int compareTo(Car c) {
        Double avThis = 0.0;
        for(Integer i : getSecond())
            avThis += mapping.get(Math.abs(i)-1).hashCode();
        
        Double avC = 0.0;
        for(Integer i : c.getSecond())
            avC += mapping.get(Math.abs(i)-1).hashCode();

        avThis /= getSecond().size();
        avC /= c.getSecond().size();

        if(!avThis.equals(avC)) {
            return avThis.compareTo(avC);
        }

        for(int i = 0; i < getSecond().size() && i < c.getSecond().size(); i++) {
            int comp = mapping.get(Math.abs(getSecond().get(i))-1).compareTo(mapping.get(Math.abs(c.getSecond().get(i))-1));
            if(comp != 0)
                return comp;
        }

        return getSecond().size() - c.getSecond().size();
    }

}
