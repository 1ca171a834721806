/*
 * Builds a five-leaf tree and applies three consecutiveness constraints in turn, printing each
 * constraint and the tree after each reduction. The boolean results are ignored, so a failed
 * reduction shows only as "nullTree".
 */
package de.garvetix.uni.cebitec.gi.rococo.pcTree;

import java.util.Arrays;
import java.util.Vector;

public class TestClass
{

    public static void main(String args[])
    {
        // Leaves 1 to 5 in increasing order, so the constraint values below map to leaves indices
        // 0 to 4.
        PCTree t = new PCTree(5);
        System.out.println(t.toString() + "\n");
        Vector<Integer> ones = new Vector<Integer>(Arrays.asList(new Integer[]
                {
                    1,
                    2,
                    3
                }));

        System.out.println(ones.toString());

        t.reductionByValue(ones);
        System.out.println(t.toString() + "\n");

        ones = new Vector<Integer>(Arrays.asList(new Integer[]
                {
                    1,
                    4,
                    5
                }));

        System.out.println(ones.toString());
        t.reductionByValue(ones);
        System.out.println(t.toString() + "\n");

        ones = new Vector<Integer>(Arrays.asList(new Integer[]
                {
                    2,
                    3,
                    4
                }));
        System.out.println(ones.toString());
        t.reductionByValue(ones);
        System.out.println(t.toString() + "\n");

    }
}
