/*
 * Checks that SortedList keeps its elements in order, duplicates included, that haveToAdd inserts
 * only values not yet present, and that CoveragePair elements are sorted by coverage from highest
 * down.
 */
package de.garvetix.uni.cebitec.gi.rococo.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import de.garvetix.uni.cebitec.gi.rococo.reconstruction.CoveragePair;

public class SortedListTest {

    @Test
    public void keepsOrderAndFindsElements() {
        SortedList<Integer> l = new SortedList<Integer>();
        for (int i : new int[] {5, 1, 3, 3, 9}) {
            l.add(i);
        }
        assertEquals(Arrays.asList(1, 3, 3, 5, 9), l);
        // 5 is present, so the list is left unchanged; 4 is new and goes to its sorted place
        // between 3 and 5.
        assertFalse(l.haveToAdd(5));
        assertTrue(l.haveToAdd(4));
        assertEquals(Arrays.asList(1, 3, 3, 4, 5, 9), l);
        // Both ends and values missing inside or beyond the range are searched.
        assertTrue(l.binarySearchContains(9));
        assertTrue(l.binarySearchContains(1));
        assertFalse(l.binarySearchContains(2));
        assertFalse(l.binarySearchContains(10));
    }

    /** Greedy tries the most covered candidates first; the objects themselves are not compared. */
    @Test
    public void coveragePairsSortByCoverageHighestFirst() {
        Object a = new Object(), b = new Object(), c = new Object();
        SortedList<CoveragePair<Object>> l = new SortedList<CoveragePair<Object>>();
        l.add(new CoveragePair<Object>(2, a));
        l.add(new CoveragePair<Object>(7, b));
        l.add(new CoveragePair<Object>(4, c));
        assertSame(b, l.get(0).getObject());
        assertSame(c, l.get(1).getObject());
        assertSame(a, l.get(2).getObject());
        // The pair counts as present from its coverage of 4 alone, although its object is new.
        assertFalse(l.haveToAdd(new CoveragePair<Object>(4, new Object())));
    }
}
