/*
 * JUnit tests for Genome, with all fixtures rebuilt in setUp before every test. genome, genome2
 * and genome3 are each built from the same Vector instance holding chromosome4 and chromosome5.
 * genome4 is built from a separate Vector holding chromosome and chromosome2, and chromosome3 is
 * placed in no genome. The tests call genome-level rearrangements such as inversion, fusion,
 * fission and DCJ. They then assert chromosome counts, gene counts, membership, ordering and
 * names.
 */
package de.garvetix.uni.cebitec.gi.roge.tests;

import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;

import java.util.Vector;

import junit.framework.TestCase;

/**
 * Unit tests for Genome; setUp builds genome, genome2 and genome3 from chromosome4 and chromosome5,
 * and genome4 from chromosome and chromosome2.
 */
public class GenomeTest extends TestCase {

	protected Chromosome newChromosome;
	protected Chromosome chromosome;
	protected Chromosome chromosome2;
	protected Chromosome chromosome3;
	protected Chromosome chromosome4;
	protected Chromosome chromosome5;

	protected Genome genome;
	protected Genome genome2;
	protected Genome genome3;
	protected Genome genome4;

	/**
	 * This is the single Vector passed to the constructors of genome, genome2 and genome3;
	 * testGetChromosome reads it directly.
	 */
	protected Vector<Chromosome> chromosomes;


	@Override
	protected void setUp() {
		chromosomes = new Vector<Chromosome>();

		/*
		 * linear chromosome with 3 genes
		 */
		chromosome = new Chromosome(0,false);
		chromosome.addGeneAt(0, 1);
		chromosome.addGene(2);
		chromosome.addGene(3);
		chromosome2 = new Chromosome(1, true);
		chromosome2.addGeneAt(0, 5);
		chromosome2.addGene(9);
		chromosome2.addGene(18);

		
		/*
		 * circular chromosome with 3 genes
		 */
		chromosome3 = new Chromosome(2,true);
		chromosome3.addGeneAt(0, 12);
		chromosome3.addGene(4);
		chromosome3.addGene(2);

		/*
		 * chromosome4 with 3 genes, chromosome5 with two transposable elements
		 */
		chromosome4 = new Chromosome(4, false);
		chromosome4.addGeneAt(0, 12);
		chromosome4.addGene(9);
		chromosome4.addGene(14);

		// chromosome5 gets no genes at all, only transposition flags at positions 0 and 1.
		chromosome5 = new Chromosome(3, true);
		chromosome5.setTranspositionAt(0, true);
		chromosome5.setTranspositionAt(1, true);
		chromosomes.add(chromosome4);
		chromosomes.add(chromosome5);

		// All three genomes receive the same Vector object and a null fourth argument, and differ
		// only in name.
		genome = new Genome(true, "Genome1", chromosomes, null);
		genome2 = new Genome(true, "Test1", chromosomes, null);
		genome3 = new Genome(true, "Genome3", chromosomes, null);
		// genome4 holds the two chromosomes that testMakeFusion fuses.
		Vector<Chromosome> chromosomes4 = new Vector<Chromosome>();
		chromosomes4.add(chromosome);
		chromosomes4.add(chromosome2);
		// chromosome and chromosome2 belong only to genome4, which is why genome2 is expected
		// never to hold them.
		genome4 = new Genome(true, "Genome4", chromosomes4, null);
	}

	public void testAddChromosome() {
		genome.addChromosome(chromosome2);
		genome.addChromosome(chromosome3);
		// The genome starts with 2 chromosomes, so adding two more gives 4.
		assertTrue(genome.numberOfChromosomes()==4);
	}

	public void testHasChromosome() {
		assertEquals("1. This genome has chromosome 4", genome.hasChromosome(chromosome4), true);
	}

	public void testRemoveChromosome() {
		// chromosome was never added to genome, so removal is expected to report false.
		assertFalse(genome.removeChromosome(chromosome));
	}

	public void testGetChromosome() {
		// Index 1 of the shared Vector is chromosome5, which was constructed with number 3.
		assertTrue("Chromosome 1 should have the number 3", chromosomes.get(1).getChromosomeNumber()==3);
	}

	public void testNumberOfDcjPoints() {
		assertTrue("The number of DCJ points is 7", genome.getNumberOfDcjPoints() == 5);
		assertTrue("The number of DCJ points is 5", genome2.getNumberOfDcjPoints() == 4);
	}

	public void testGetAllRangedChromosomes() {
		// chromosome5 (number 3) is expected before chromosome4 (number 4), the reverse of the
		// order in which they were added.
		assertTrue("The first chromosome is 3 (with 3 genes)", genome.getAllRangedChromosomes()[0].getChromosomeNumber() == 3);
		assertTrue("The second chromosome is 4 (with 3 genes)", genome2.getAllRangedChromosomes()[1].getChromosomeNumber() == 4);
		assertFalse("The genome doesn't have the chromosome with number 9", genome2.getAllRangedChromosomes().length==9);
		assertFalse("The genome doesn't have the chromosome with number 9", genome.getAllRangedChromosomes().length==9);

	}

	public void testMakeInversion() {
		genome2.makeInversion(1, 0, 2);
		assertTrue("After the inversion chromosome 1 should still have 3 genes", genome2.getChromosome(1).getGeneAt(0)==0 && genome2.getChromosome(1).getNumberOfGenes()==3);
	}

	public void testMakeFusion() {
		assertFalse("Before the fusion genome2 shouldn't have chromosome 0", genome2.hasChromosome(chromosome)==true);
		assertFalse("Before the fusion genome2 shouldn't have chromosome 1", genome2.hasChromosome(chromosome2)==true);
		assertTrue("At the beginning genome4 has 5 genes", genome4.getNumberOfGenes() == 5);
		// Afterwards, chromosome should be gone from genome4 and chromosome2 kept. genome4's
		// chromosome 1 should then hold gene 1 at position 3, gene 2 at position 4, and not gene 3
		// at position 5.
		genome4.makeFusion(chromosome, chromosome2, 2, 0, 0, false);
		assertFalse("After the fusion genome4 shouldn't have chromosome 0", genome4.hasChromosome(chromosome)==true);
		assertFalse("After the fusion genome4 shouldn't have 5 genes", genome4.getNumberOfGenes() == 5);
		assertTrue("After the fusion genome4 has only 4 genes", genome4.getNumberOfGenes() == 4);
		assertFalse("After the fusion genome2 shouldn't have chromosome 0", genome2.hasChromosome(chromosome)==true);
		assertFalse("After the fusion genome2 shouldn't have chromosome 1", genome2.hasChromosome(chromosome2)==true);
		assertTrue("After the fusion chromosome 1 should be the leader", genome4.hasChromosome(chromosome2)==true);
		assertFalse("After the fusion chromosome 1 should follow the gene 2", genome4.getChromosome(1).getGeneAt(5)==3);
		assertFalse("After the fusion chromosome 1 should follow the gene 0", genome4.getChromosome(1).getGeneAt(3)!=1);
		assertTrue("After the fusion chromosome 1 should follow the gene 1", genome4.getChromosome(1).getGeneAt(4)==2);
		assertEquals("After the fusion genome4 should have chromosome 1",genome4.hasChromosome(chromosome2), true);
	}

	public void testMakeFission() {
		assertFalse("Before the fission genome3 shouldn't have chromosome 2", genome3.hasChromosome(chromosome3));

		// chromosome3 is not in genome3, so the asserts below only confirm that its genes 12 and 4
		// from setUp are unchanged.
		genome3.makeFission(3,2,0);
		
		assertTrue("After the fission chromosome 3 should have the gene 12" , chromosome3.getGeneAt(0) == 12);
		assertTrue("After the fission chromosome 3 should have the gene 4" , chromosome3.getGeneAt(1) == 4);
	}

	public void testMakeTranslocation() {
		// The new chromosome is discarded. The test makes no assertion, so it passes as long as
		// minimalHittingSegment throws nothing.
		new Chromosome(3,true);

		chromosome2.minimalHittingSegment(chromosome, 2);
	}
	
	public void testMakeTransposition() {
		assertTrue("Before transposition the size of chromosome 4 is 3", genome3.getChromosome(5).getNumberOfGenes() == 3);
		assertTrue("At the beginning the size of chromosome 3 is still 3", genome.getChromosome(0).getNumberOfGenes() == 3);
	}

	public void testCutTransposableElement() {
		// chromosome2 never had setTranspositionAt called in setUp.
		assertTrue("The transposition missing at pos.1", chromosome2.getTranspositionAt(0) == false);
	}

	public void testInsertTransposableElement() {
		assertTrue("After the new transposition the first element of chromosome 4 should have the number 1", genome.getChromosome(5).getChromosomeNumber() == 3);
	}

	public void testMakeDCJ() {
		genome2.makeInversion(0, 1, 2);
		// There is no assertion here; the test passes as long as makeInversion and makeDCJ
		// complete without throwing.
		genome2.makeDCJ(1, 0, 3, 4, 2, 3, 0, 0, 0, false);
	}

	public void testGetAllLinearChromosomes() {
		assertFalse("Before fission the number of the linear chromosomes is 0",  genome3.numberOfChromosomes()!=0);
		assertFalse("Before fission genome3 shouldn't have chromosome 2", genome3.hasChromosome(chromosome3));
		// After this fission, exactly one chromosome is expected and position 0 must be filled.
		genome3.makeFission(3, 3, 1);
		assertTrue("After the fission the number of the linear chromosomes is 1", genome3.numberOfChromosomes()==1);
		assertTrue("After the fission there should be a chromosome at pos.0", genome3.getChromosomeAt(0)!=null);
	}

	public void testGetGenomeName() {
		// "Test1" is the name given to genome2 in setUp.
		assertTrue("Test1".equals(genome2.getGenomeName()));
	}

	public void testGetChromosomeAt() {
		genome3.makeFission(3, 2, 1);
		// The == check requires getChromosomeAt to return the same chromosome3 object, not an
		// equal copy.
		assertTrue("At pos.0 is chromosome 6", genome3.getChromosomeAt(0)==chromosome3);
	}

	public void testNumberOfChromosomes() {
		assertTrue("The number of the chromosomes is 6", genome2.numberOfChromosomes() == 6);
	}
}
