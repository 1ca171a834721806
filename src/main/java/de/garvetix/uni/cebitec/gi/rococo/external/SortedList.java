/*
 * Keeps an ArrayList in ascending order by inserting each element at the slot found by binary
 * search, and orders whole lists element by element. The binary search in every method relies on
 * that order being kept.
 */
package de.garvetix.uni.cebitec.gi.rococo.external;

import de.garvetix.uni.cebitec.gi.roge.model.treeModel.DeepCopiable;

import java.util.ArrayList;
import java.util.Collections;

public class SortedList<T extends Comparable> extends ArrayList<T> implements Comparable<SortedList>, DeepCopiable<SortedList<T>> {

    @Override
    public void add(int index, T element) {
        // no specific index for inserting available
    }

    @Override
    public boolean add(T o) {
        int insertionPoint = Collections.binarySearch((java.util.List<Comparable<Object>>) this, o);
        // A miss returns minus the insertion point minus one, so -3 becomes slot 2; an equal
        // element is inserted at its found index.
        insertionPoint = (insertionPoint > -1) ? insertionPoint : (-(insertionPoint + 1));
        super.add(insertionPoint, o);
        return true;
    }

    public boolean haveToAdd(T o) {
        int insertionPoint = Collections.binarySearch((java.util.List<Comparable<Object>>) this, o);
        // Only absent elements are inserted; a duplicate leaves the list unchanged and yields
        // false.
        if (insertionPoint < 0) {
            insertionPoint = (-(insertionPoint + 1));
            super.add(insertionPoint, o);
            return true;
        }
        return false;
    }

    public boolean binarySearchContains(T o) {
        return Collections.binarySearch((java.util.List<Comparable<Object>>) this, o) > -1;
    }

    @Override
    public SortedList<T> clone() {
        SortedList<T> l = new SortedList<T>();
        for (T o : this) {
            try {
                // Elements are deep-copied one by one; the first element that is not DeepCopiable
                // switches to a shallow super.clone.
                l.add((T)((DeepCopiable) o).clone());
            } catch (java.lang.ClassCastException e) {
                return (SortedList<T>) super.clone();
            }
        }
        return l;
    }

    public int compareTo(SortedList o2) {
        int i = 0;
        while (true) {
            // A list that is a prefix of the other sorts first, so [1,2] precedes [1,2,3].
            if (this.size() == i) {
                if (o2.size() == i)
                    return 0;
                    else
                    return -1;
            }
            if (o2.size() == i)
                    return 1;
            if (this.get(i).compareTo(o2.get(i)) < 0)
                return -1;
            if (this.get(i).compareTo(o2.get(i)) > 0)
                return 1;
            i++;
        }
    }
}
