/*
 * Holds an ordered vector of SingleInfo entries together with an integer cost total. Callers can
 * iterate over the entries or index them directly. clone deep-copies every entry, and compareTo
 * orders two instances entry by entry through SingleInfo.compareTo.
 */
package de.garvetix.uni.cebitec.gi.rococo.hartigan;

import java.util.Iterator;
import java.util.Vector;

public class MultiInfo implements Iterable<SingleInfo>, Comparable<MultiInfo>
{

    private Vector<SingleInfo> list;
    /**
     * Total kept apart from the entries' own costs; addCosts accumulates into it and clone carries
     * it over.
     */
    private Integer costs;

    public MultiInfo()
    {
        list = new Vector<SingleInfo>();
        costs = 0;
    }

    public int size()
    {
        return list.size();
    }

    /**
     * Creates n fresh entries, each with zero counters and costs; an n of zero or less gives an
     * empty list.
     */
    public MultiInfo(Integer n)
    {
        list = new Vector<SingleInfo>();
        for (int i = 0; i < n; i++)
        {
            list.add(new SingleInfo());
        }
        costs = 0;
    }

    public MultiInfo(Vector<SingleInfo> list)
    {
        // Keeps the caller's vector itself, so later changes made through either reference are
        // seen by both.
        this.list = list;
        costs = 0;
    }

    public void setList(Vector<SingleInfo> list)
    {
        this.list = list;
    }

    public Integer getCosts()
    {
        return costs;
    }

    public void addCosts(Integer c)
    {
        this.costs += c;
    }

    public void setCosts(Integer c)
    {
        this.costs = c;
    }

    public void add(SingleInfo info)
    {
        list.add(info);
    }

    public SingleInfo get(int i)
    {
        return list.get(i);
    }

    public Iterator<SingleInfo> iterator()
    {
        return list.iterator();
    }

    public Vector<SingleInfo> getList()
    {
        return list;
    }

    @Override
    public MultiInfo clone()
    {
        Vector<SingleInfo> l = new Vector<SingleInfo>();
        for (SingleInfo info : list)
        {
            l.add(info.clone());
        }
        MultiInfo mi = new MultiInfo(l);
        mi.costs = costs;

        return mi;
    }

    /**
     * Returns the first non-zero entry comparison, or 0 if all match; o must have at least as many
     * entries as this, since o.get(i) is called for every index of this list.
     */
    public int compareTo(MultiInfo o)
    {
        for (int i = 0; i < list.size(); i++)
        {
            int r = list.get(i).compareTo(o.get(i));
            if (r != 0)
            {
                return r;
            }
        }
        return 0;
    }
}
