/*
 * JUnit tests for Chromosome. setUp runs before every test method and builds two fresh
 * chromosomes. The first is numbered 2 with a false flag, and testJoinTwoChromosomes expects it to
 * be non-circular. The second is numbered 3 with a true flag. Each test mutates or queries these
 * objects and asserts gene counts, gene positions, circularity, DCJ point counts and transposition
 * flags. Because the fixture is rebuilt each time, a test such as testClearChromosome can empty it
 * without affecting the others.
 */
package de.garvetix.uni.cebitec.gi.roge.tests;

import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome;

import junit.framework.TestCase;

public class ChromosomeTest extends TestCase {

	private Chromosome chromosome;
	private Chromosome chromosome2;


	@Override
	protected void setUp() {
		// The assertions below expect the order 11, 5, 2, 12, 7. addGeneAt(1, 5) shifts 2 and 12
		// right, so gene 12 sits at position 3 and gene 2 at position 2.
		chromosome = new Chromosome(2, false);
		chromosome.addGeneAt(0, 11);
		chromosome.addGene(2);
		chromosome.addGene(12);
		chromosome.addGeneAt(1, 5);
		chromosome.addGene(7);
		
		// chromosome2 gets six genes through addGene and addGeneAt, one more than chromosome;
		// testNumberOfGenes checks both counts.
		chromosome2 = new Chromosome(3, true);
		// Traced the same way, the expected order here is 6, 18, 4, 19, 9, 12.
		chromosome2.addGeneAt(0, 6);
		chromosome2.addGene(4);
		chromosome2.addGene(19);
		chromosome2.addGeneAt(1, 18);
		chromosome2.addGene(9);
		chromosome2.addGene(12);
	}


	public void testNumberOfGenes() {
		// Five genes are added in setUp, so the count is 5 and not the chromosome number 2.
		assertTrue("Wrong number of genes", chromosome.getNumberOfGenes() == 5);
		assertFalse("Wrong number of genes", chromosome.getNumberOfGenes() == 2);
		assertTrue("Wrong number of genes", chromosome2.getNumberOfGenes() == 6);
	}

	public void testAddGene() {
		// This checks the count before the added gene is not 6; setUp produces 5.
		assertFalse("Wrong number of genes (now 7)",chromosome.getNumberOfGenes() == 6);
		chromosome.addGene(15);
		// With five genes at positions 0 to 4, the appended 15 is expected at position 5.
		assertTrue("At pos.5 should be 15", chromosome.getGeneAt(5) == 15);
	}

	public void testAddGeneAt() {
		// Inserting at 3 should put 15 where 12 was.
		chromosome.addGeneAt(3, 15);
		assertTrue("At pos.3 should be 15", chromosome.getGeneAt(3) == 15);
	}

	public void testRemoveGene() {
		assertTrue("Before removal pos.3 should be 12", chromosome.getGeneAt(3) == 12);
		// Only one thing is checked afterwards: 12 is no longer at position 3. The new order of
		// the remaining genes is not asserted.
		chromosome.removeGene(12);
		chromosome.removeGene(0);
		assertFalse("After removing of 12, position 3 should be 0", chromosome.getGeneAt(3) == 12);
	}

	public void testRemoveGeneAt() {
		// Position 2 holds gene 2 in the setUp order, so removing at that index should leave some
		// other gene there.
		chromosome.removeGeneAt(2);
		assertFalse("After removal pos.2 should not be  2", chromosome.getGeneAt(2) == 2);
	}

	public void testClearChromosome() {
		assertFalse("Chromosome should not be empty", chromosome.getNumberOfGenes() == 0);
		chromosome.clearChromosome();
		assertTrue("Chromosome should be empty", chromosome.getNumberOfGenes() == 0);
	}

	public void testHasGene() {
		assertFalse("Gene 3 shouldn't exist", chromosome.hasGene(3));
		assertTrue("Gene 2 should exist", chromosome.hasGene(2));
	}

	public void testIsEmpty() {
		chromosome2.clearChromosome();
		assertTrue("Should be empty after knockout", chromosome2.isEmpty());
	}


	public void testNumberOfDcjPoints() {
		// Both chromosomes are expected to give 6, although they hold five and six genes and were
		// built with opposite flags.
		assertTrue("Chromosome is circular, should equal 6", chromosome.getNumberOfDcjPoints() == 6);
		assertTrue("Chromosome is circular, should equal 6", chromosome2.getNumberOfDcjPoints() == 6);
	}

	public void testBreakChromosome() {
		Chromosome[] breakResult = new Chromosome[2];

		// The two parts are returned in an array; the test checks that part 0 is empty and part 1
		// is non-circular.
		breakResult=chromosome.breakChromosome(0, 1, false);

		assertFalse("Could only break the chromosome at invalid breakpoints",
				(breakResult[0]==null && breakResult[1]==null));

		// This is a reference comparison, so it only requires the two parts to be distinct
		// objects.
		assertFalse("Chromosome should not be circular", breakResult[0]==breakResult[1]);
		assertTrue("First chromosome part should be empty", breakResult[0].isEmpty());
		assertTrue("Second chromosome part should be linear", breakResult[1].isCircular() ==false);
	}

	public void testBreakCircularChromosome() {
		Chromosome[] breakResult = new Chromosome[2];
		// Only the circularity of the first part is asserted; the second part is not inspected.
		breakResult = chromosome.breakCircularChromosome(0, 1, 3, 4);
		assertTrue("First chr.part should be circular", breakResult[0].isCircular());
	}

	public void testJoinTwoChromosomes() {
		assertFalse("The first chromosome should be linear", chromosome.isCircular()==true);
		assertTrue("The first chr. should not be empty", chromosome.isEmpty()==false);
		// The result replaces the chromosome field. The donor chromosome2 is expected to be
		// emptied by the join.
		chromosome = chromosome2.joinTwoChromosomes(1, chromosome, 2, 2, false);
		assertFalse("Chromosome should not be circular anymore", chromosome.isCircular()==true);
		assertTrue("The second chr. should be empty", chromosome2.isEmpty()==true);
		assertFalse("After the chromosome 11 should be", chromosome.getGeneAt(4) != 11);
		assertTrue("After the chromosome 5 should be", chromosome.getGeneAt(8) == 5);
		assertFalse("After the chromosome 2 should be", chromosome.getGeneAt(11) != 2);
		assertTrue("The joined chromosome should not be empty", chromosome.isEmpty()==false);
		
	}
	
	public void testJoinChromosomeToCircular() {
		// As with joinTwoChromosomes, the chromosome the method is called on is expected to end up
		// empty.
		chromosome = chromosome2.fusionWithCircular(chromosome, 3, 2);
		assertTrue("The chr. should be empty", chromosome2.isEmpty()==true);
	}

	public void testInverseChromosomepart() {
		chromosome.inverseChromosomepart(0, 5);
		// Gene 11 starts at position 0, so this checks where the inversion over 0 to 5 moves it.
		assertTrue("After inversion 11 should be at pos.6", chromosome.getGeneAt(6) == 11);
	}

	public void testTranspositionInChromosome() {
		// setUp never calls setTranspositionAt on chromosome2, so these expected flags come only
		// from how it was constructed and filled.
		assertTrue("At pos.1 00 should be a transposable element", chromosome2.getTranspositionAt(0) == true);
		assertTrue("At pos.2 00 should not be a transposable element", chromosome2.getTranspositionAt(1) == false);
	}

	public void testTransposeChromosomePart() {
		chromosome.setTranspositionAt(1, true);
		chromosome.setTranspositionAt(4, true);
		assertTrue("Before the translocation at pos.1 should be a transposable element", chromosome.getTranspositionAt(1) == true);
		assertTrue("Before the translocation at pos.4 should be a transposable element", chromosome.getTranspositionAt(4) == true);
		// Position 3 lies between the two positions set above and is never set itself.
		assertTrue("At pos.3 should not be a transposable element", chromosome.getTranspositionAt(3) == false);
	
	}

}
