/*
 * Small entry point that creates a RandomCreator and calls randomGuideTree on it once, for running
 * that generator by hand.
 */
package de.garvetix.uni.cebitec.gi.roge.tests;

import de.garvetix.uni.cebitec.gi.roge.model.random.RandomCreator;

public class Test {

	private RandomCreator rand;
	
	public static void main(String [] args) {

		new Test().startTest();
	
	}
	
	private void startTest() {
		
		rand = new RandomCreator();
		
		rand.randomGuideTree();
		
	}
	
}
