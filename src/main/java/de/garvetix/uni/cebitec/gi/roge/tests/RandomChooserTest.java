/*
 * Exercises the selection helpers of RandomChooser by building small genomes from linear and
 * circular chromosomes and asserting on what the chooser returns. JUnit runs setUp before each
 * test, so every test gets a fresh chooser. Most tests build their genomes locally and share no
 * genome state. The asserts set out the expected behaviour: null when no suitable linear
 * chromosome or no valid pair exists, a two-element result for a valid pair across two genomes,
 * and true or false from length checks against a minimum.
 */
package de.garvetix.uni.cebitec.gi.roge.tests;

import static de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome.CIRCULAR;
import static de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome.LINEAR;

import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Gene;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.random.RandomChooser;

import junit.framework.TestCase;

public class RandomChooserTest extends TestCase {
	
	private Genome genome;
	private Genome genome1;
	private Genome genome2;
	private Genome genome3;
	private Genome genome4;
	
	private Chromosome chromosome1;
	private Chromosome chromosome2;
	private Chromosome chromosome3;
	
	private Chromosome chromosome11;
	private Chromosome chromosome12;
	private Chromosome chromosome13;
	
	private Chromosome chromosome21;
	private Chromosome chromosome22;
	private Chromosome chromosome23;
	
	private Chromosome chromosome31;
	private Chromosome chromosome32;
	private Chromosome chromosome33;
	
	private Chromosome chromosome41;
	private Chromosome chromosome42;
	private Chromosome chromosome43;
	
	private RandomChooser randomChooser; 
	
	private Genome g1;
	private Genome g2;
	private Genome g3;
	private Genome g4;
	private Genome g5;
	private Genome g6;
	private Genome g7;
	private Genome g8;
	private Genome g9;
	private Genome g10;
	
	private Chromosome c11;
	private Chromosome c12;
	private Chromosome c13;
	private Chromosome c14;
	
	private Chromosome c21;
	private Chromosome c22;
	private Chromosome c23;
	private Chromosome c24;
	
	private Chromosome c31;
	private Chromosome c32;
	private Chromosome c33;
	private Chromosome c34;
	
	private Chromosome c41;
	private Chromosome c42;
	private Chromosome c43;
	private Chromosome c44;
	

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	@Override
	protected void setUp() {
		// A new chooser per test keeps any internal state of one test from reaching the next.
		randomChooser = new RandomChooser();
	}
	
	public void testINVERSION() {
	}
	
	public void testChooseRandomChromosome() {
	}
	
	public void testChooseRandomChromosome2() {
	}
	
	public void testChooseRandomLinearChromosome() {
		Genome g1 = new Genome("g1");
		Chromosome c1 = new Chromosome("c1", 10, CIRCULAR);
		g1.addChromosome(c1);
		// Genome g1 has only a circular chromosome, so there is no linear one to choose, while g2
		// below with one linear chromosome expects that chromosome back.
		assertNull(randomChooser.chooseRandomLinearChromosome(g1));
		
		Genome g2 = new Genome("g2");
		Chromosome c2 = new Chromosome("c2", 10, LINEAR);
		g2.addChromosome(c2);
		// Compares by toString rather than by reference, so the test passes as long as the
		// returned chromosome prints the same as c2.
		assertTrue("c2 and returned chromosome have to be equal!", c2.toString().equals(randomChooser.chooseRandomLinearChromosome(g2).toString()));
		
		Genome g3 = new Genome("g3");
		Chromosome c3 = new Chromosome("c3",50, LINEAR);
		Chromosome c4 = new Chromosome("c4",50, LINEAR);
		Chromosome c5 = new Chromosome("c5",50,CIRCULAR);
		g3.addChromosome(c3);
		g3.addChromosome(c4);
		g3.addChromosome(c5);
		// Only checks that the result is not the circular c5, so either linear c3 or c4 is
		// accepted and the random pick cannot make the test flaky.
		assertFalse("returned a circular cromosome but this was a test!", c5.toString().equals(randomChooser.chooseRandomLinearChromosome(g3).toString()));
	}
	
	public void testChooseTwoLinearRandomChromosomes() {
		Genome g1 = new Genome("g1", "desc");
		Genome g1b = new Genome("g1", "desc");
		Chromosome c1a = new Chromosome("c1", 10, LINEAR);
		g1.addChromosome(c1a);
		g1b.addChromosome(c1a);
		// The only linear chromosome is the same object c1a in both genomes, and the test expects
		// a result of size 1 in that case.
		assertTrue("One Chromosome !!! in both genomes!", randomChooser.chooseTwoLinearRandomChromosomes(g1, g1b).size()==1);
		// A null genome on either side is expected to yield null.
		assertNull(randomChooser.chooseTwoLinearRandomChromosomes(g1, null));
		assertNull(randomChooser.chooseTwoLinearRandomChromosomes(null, g1));
	}
	
	public void testChooseTwoLinearRandomChromosomes2() {
		Genome g1 = new Genome("g1", "description");
		Genome g2 = new Genome("g2", "description");
		Chromosome c1a = new Chromosome("c1",20, LINEAR);
		Chromosome c1b = new Chromosome("c1",10, LINEAR);
		Chromosome cc1 = new Chromosome("c1",50, CIRCULAR);
		Chromosome cc2 = new Chromosome("c1",50, CIRCULAR);
		g1.addChromosome(c1a);
		g2.addChromosome(c1b);
		g1.addChromosome(cc1);
		
		// g1 holds linear c1a plus circular cc1 and g2 holds linear c1b, so there is one linear
		// chromosome per genome and the pair must have size 2 with cc1 skipped.
		assertTrue("linear test -> returned value has to be 2!", randomChooser.chooseTwoLinearRandomChromosomes(g1, g2).size()==2);
		// Each genome has a single linear chromosome, so passing the same genome twice leaves no
		// second distinct one, and null is expected.
		assertNull(randomChooser.chooseTwoLinearRandomChromosomes(g1, g1));
		assertNull(randomChooser.chooseTwoLinearRandomChromosomes(g2, g2));
		// Adding circular cc2 to g2 must not change the outcome, so the pair is still c1a and c1b
		// with size 2.
		g2.addChromosome(cc2);
		assertTrue("circular test -> returned value has to be 2!", randomChooser.chooseTwoLinearRandomChromosomes(g1, g2).size()==2);
		assertNull(randomChooser.chooseTwoLinearRandomChromosomes(g2, g2));
	}
	
	public void testChromosomeBiggerMin() {
		Genome g1 = new Genome("g1", "descr");
		Chromosome c1 = new Chromosome("c1",30, LINEAR);
		Chromosome c2 = new Chromosome("c2",50, LINEAR);
		g1.addChromosome(c1);
		g1.addChromosome(c2);
		// Lengths 30 and 50 both exceed the minimum 20, giving true; against 60 neither does,
		// giving false.
		assertTrue("Has to be true because of 2 chromosome that are bigger than 20", randomChooser.chromosomeBiggerMin(g1, 20));
		assertFalse("has to be false because no chromosome is bigger than 60", randomChooser.chromosomeBiggerMin(g1, 60));
	}
	
	public void testTwoChromosomesBiggerMin() {
		Genome g1 = new Genome("g1", "desc");
		Genome g2 = new Genome("g2", "desc");
		Genome g3 = new Genome("g3", "desc");
		Chromosome c1 = new Chromosome("c1",50, LINEAR);
		Chromosome c2 = new Chromosome("c2",50, LINEAR);
		Chromosome c3 = new Chromosome("c3",20, LINEAR);
		g1.addChromosome(c1);
		g2.addChromosome(c2);
		g3.addChromosome(c3);
		
		// g1 and g2 each carry a chromosome of length 50, above 30; in the next assert g3's
		// chromosome of length 20 falls below 30, so that pair fails.
		assertTrue("TRUE: two chromosomes with length of >30", randomChooser.twoChromosomesBiggerMin(g1, g2, 30));
		assertTrue("FALSE: only one chrosome has length of >30", !randomChooser.twoChromosomesBiggerMin(g1, g3, 30));
	}

	public void testChooseRandomPointWithRange() {
		Genome g1 = new Genome("g1", "desc");
		Chromosome c1 = new Chromosome("c1",50, LINEAR);
		g1.addChromosome(c1);
		// Calls the point chooser for every range from 1 to 49 on a chromosome of length 50; the
		// test only checks that none of these calls throws.
		for(int z=1; z<50; z++) randomChooser.chooseRandomPointWithinRange(g1,c1, z);
		assertTrue("just to have an assert!! test has to be true!", true);
	}	

	public void testMakeGenomeFunctionTRANSPOSITION() {
	}
		
	public void testMakeGenomeFunctionINVERSION() {
	}
	
	public void testMakeGenomeFunctionFISSION() {
	}
	
	public void testMakeGenomFunctionTRANSLOCATION() {
	}

	public void testMakeGenomeFunctionFUSION() {
	}
	
	public void testChooseRandomEndOfChromosome() {
	}
	
	public void testDCJOperation() {
		
		c11 = new Chromosome("c11", 100, CIRCULAR);
		c31 = new Chromosome("c31", 240, LINEAR);
		
		Gene gene1 = new Gene(0,10, c11);
		c11.addGene(gene1, true);
		
		Gene gene2 = new Gene(30,40, c31);
		c31.addGene(gene2, true);
		
		// Both right gaps get the value 20 and differ only in the boolean flag, true for circular
		// c11 and false for linear c31. There is no assertion, so the test passes when neither
		// gene nor gap setup throws.
		gene1.getGapRight().init(c11, 20, true, gene1);
		
		gene2.getGapRight().init(c31, 20, false, gene2);
		
	}

}
