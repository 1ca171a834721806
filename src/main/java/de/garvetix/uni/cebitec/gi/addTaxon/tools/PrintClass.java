package de.garvetix.uni.cebitec.gi.addTaxon.tools;

import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;

import java.util.List;

/**
 * Prints the results of the algorithms on standard output.
 */
public class PrintClass
{
	/**
	 * Prints the tree distances of one leaf's places, e.g. "[0, 2]".
	 */
	public static void printDistanceSet( List distances ) {
		// Printed by the list's toString, so an empty list shows as "[]".
		System.out.println( distances );
	}

	/**
	 * Prints the weights of all candidates, cheapest first.
	 */
	public static void printCompoundSetCost( SortedList<NodeTreeCompound> list ) {
		for ( NodeTreeCompound compound : list ) {
			// A separator follows every cost, the last one included, e.g. "3, 5, ".
			System.out.print( compound.getCosts() + ", " );
		}
		System.out.println();
	}
}
