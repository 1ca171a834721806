/*
 * Stores per-position state: counters of zeros and ones, a fixed flag with a boolean value, and a
 * cost count. getVU and getVL turn the counters into a Vals result, and a fixed entry overrides
 * the counters in both. clone copies every field, while compareTo orders by value and then by the
 * fixed flag.
 */
package de.garvetix.uni.cebitec.gi.rococo.hartigan;

import de.garvetix.uni.cebitec.gi.roge.model.treeModel.DeepCopiable;

public class SingleInfo implements DeepCopiable<SingleInfo>, Comparable<SingleInfo>
{

    /*************************************************************************
    +                           local types
     *************************************************************************/
    public static enum Vals
    {    // used as return value for getVU() and getVL()

        ZERO,
        ONE,
        BOTH,
        EMPTY
    };

    /*************************************************************************
    +                              data
     *************************************************************************/
    private int zeros,  // used during  computations,
            ones;   // holds the data after each computation
    private boolean fixed = false;  // true - node is fixed
    private boolean value;
    /**
     * Unboxed by incCosts, so a null set through setCosts makes incCosts throw.
     */
    private Integer costs;     // number of changes below and including the node the object is attached to

    /*************************************************************************
    +                           initialization
     *************************************************************************/
    public SingleInfo()
    {
        ones = 0;
        zeros = 0;
        costs = 0;
    }

    /*************************************************************************
    +                           getter and setter
     *************************************************************************/
    public boolean isFixed()
    {
        return fixed;
    }

    public void fix()
    {
        fixed = true;
    }

    public void unfix()
    {
        fixed = false;
    }

    public boolean getValue()
    {
        return value;
    }

    public void setValue(boolean value)
    {
        this.value = value;
    }

    public Integer getCosts()
    {
        return costs;
    }

    public void setCosts(Integer costs)
    {
        this.costs = costs;
    }

    public void incCosts()
    {
        this.costs += 1;
    }

    public void incCosts(int costs)
    {
        this.costs += costs;
    }

    public int getZeros()
    {
        return zeros;
    }

    public int getOnes()
    {
        return ones;
    }

    public void addZero()
    {
        zeros += 1;
    }

    public void addOne()
    {
        ones += 1;
    }

    public void decZero()
    {
        zeros -= 1;
    }

    public void decOne()
    {
        ones -= 1;
    }

    /*************************************************************************
    +                       interface for the algorithm
     *************************************************************************/
    public Vals getVU()
    {
        // A fixed entry reports its stored value whatever the counters hold.
        if (fixed)
        {
            return value ? Vals.ONE : Vals.ZERO;
        }
        // Majority of the counters: ones=2, zeros=2 gives BOTH; ones=3, zeros=1 gives ONE.
        if (ones == zeros)
        {
            return Vals.BOTH;
        }
        if (ones > zeros)
        {
            return Vals.ONE;
        }
        return Vals.ZERO;
    }

    public Vals getVL()
    {
        // Fixed entries yield EMPTY here, unlike in getVU.
        if (fixed)
            return Vals.EMPTY;

        if (zeros == ones)
        {
            return Vals.EMPTY;  // means undefined
        }
        // Only a difference of exactly one yields a value, and it is the minority one: ones=3,
        // zeros=2 gives ZERO; zeros=3, ones=2 gives ONE; ones=4, zeros=2 falls through to EMPTY.
        if (zeros == ones - 1)
        {
            return Vals.ZERO;
        }
        if (zeros - 1 == ones)
        {
            return Vals.ONE;
        }

        return Vals.EMPTY;
    }

    /*************************************************************************
    +                  interfaces with objects of other classes
     *************************************************************************/

    public SingleInfo clone()
    {
        SingleInfo i = new SingleInfo();
        // Every field is copied; costs is an immutable Integer, so sharing the boxed value is
        // enough.
        i.costs = this.costs;
        i.fixed = this.fixed;
        i.value = this.value;
        i.ones = this.ones;
        i.zeros = this.zeros;
        return i;
    }

    public String toString()
    {
        // Shows only the value, not the counters, costs or fixed state.
        return value ? "1" : "0";
    }

    public int compareTo(SingleInfo o)
    {
        // Orders false before true and then unfixed before fixed; counters and costs are ignored,
        // so entries that differ only there compare as equal.
        int r = (value ? 1 : 0) - (o.value ? 1 : 0);
        if (r != 0)
        {
            return r;
        }
        r = (fixed ? 1 : 0) - (o.fixed ? 1 : 0);

        return r;
    }
}
