/*
 * Checks RandomChooser's random genome operations and Chromosome's transposition. Since outcomes
 * are random, most tests repeat an operation and assert what must hold every time: the gene
 * content is unchanged, a too-short chromosome is left alone, or the result is one of the listed
 * outcomes. Timeouts turn an operation that keeps retrying forever into a failure. Private members
 * are called through reflection, so the DCJ point choice and the two-chromosome cut and join can
 * be tested with fixed inputs.
 */
package de.garvetix.uni.cebitec.gi.roge.model.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvetix.uni.cebitec.gi.roge.controll.fileControll.Parser;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class RandomChooserTest {

    /**
     * Sorted absolute gene numbers stay equal under any operation that only moves, turns or
     * regroups genes, but not if a gene is lost or copied.
     */
    private static List<Integer> geneContent(Genome genome) {
        List<Integer> genes = new ArrayList<Integer>();
        for (Chromosome chromosome : genome.getChromosomes()) {
            for (Integer gene : chromosome.getGenes()) {
                genes.add(Math.abs(gene));
            }
        }
        Collections.sort(genes);
        return genes;
    }

    /** 20 operations of one kind on each of 300 random genomes; the genes must stay the same. */
    private static void runOnRandomGenomes(RandomChooser.Function function) {
        RandomCreator creator = new RandomCreator();
        RandomChooser chooser = new RandomChooser();
        for (int run = 0; run < 300; run++) {
            Genome genome = creator.randomGenome();
            List<Integer> before = geneContent(genome);
            for (int step = 0; step < 20; step++) {
                // The same genome is changed 20 times in a row, so each step starts from the
                // previous step's result.
                chooser.makeGenomeFunction(function, genome);
            }
            assertEquals(before, geneContent(genome));
        }
    }

    @Test(timeout = 20000)
    public void transpositionsOnRandomGenomesComplete() {
        runOnRandomGenomes(RandomChooser.Function.TRANSPOSITION);
    }

    @Test(timeout = 20000)
    public void dcjKeepsTheGenes() {
        runOnRandomGenomes(RandomChooser.Function.DCJ);
    }

    @Test(timeout = 5000)
    public void inversionOnAThreeGeneLinearChromosomeEnds() {
        // A three-gene linear chromosome leaves few places to invert, and the timeout catches an
        // endless search for one.
        Genome genome = Parser.parseToGenome(">g\n1 2 3 |\n4 5 |");
        new RandomChooser().makeGenomeFunction(RandomChooser.Function.INVERSION, genome);
        assertEquals(5, geneContent(genome).size());
    }

    private static Chromosome chromosome(Integer... genes) {
        return new Chromosome(new Vector<Integer>(List.of(genes)));
    }

    /** The moved element comes in its own order or turned; a point at or before the cut keeps its index. */
    @Test
    public void transpositionKeepsTheElementAndItsInsertionPoint() {
        for (int run = 0; run < 20; run++) {
            Chromosome before = chromosome(1, 2, 3, 4, 5, 6);
            // Cutting from 3 up to, but not including, 5 takes genes 4 and 5 and puts them after
            // gene 1, either as 4 5 or turned as -5 -4.
            before.transpositionInChromosome(3, 5, 1);
            assertTrue(before.toString(), List.of(List.of(1, 4, 5, 2, 3, 6), List.of(1, -5, -4, 2, 3, 6))
                    .contains(before.getGenes()));
            Chromosome behind = chromosome(1, 2, 3, 4, 5, 6);
            // The insertion point 5 is counted in the unchanged chromosome: genes 2 3 land just
            // before gene 6.
            behind.transpositionInChromosome(1, 3, 5);
            assertTrue(behind.toString(), List.of(List.of(1, 4, 5, 2, 3, 6), List.of(1, 4, 5, -3, -2, 6))
                    .contains(behind.getGenes()));
            Chromosome atStart = chromosome(1, 2, 3, 4, 5, 6);
            // When the insertion point equals the segment start, the order stays the same, and the
            // only possible change is turning 3 4 into -4 -3.
            atStart.transpositionInChromosome(2, 4, 2);
            assertTrue(atStart.toString(), List.of(List.of(1, 2, 3, 4, 5, 6), List.of(1, 2, -4, -3, 5, 6))
                    .contains(atStart.getGenes()));
        }
        Chromosome target = chromosome(1, 2);
        // The element is placed at index 1 as given, including its repeated 3.
        new Genome("g").insertTransposableElement(target, new Vector<Integer>(List.of(3, 5, 3)), 1);
        assertEquals(List.of(1, 3, 5, 3, 2), target.getGenes());
    }

    /** A linear chromosome of two genes is too short for an inversion and must stay as it is. */
    @Test(timeout = 5000)
    public void inversionLeavesATooShortChromosomeAlone() {
        Genome genome = Parser.parseToGenome(">g\n1 2 |\n3 4 5 6 7 8 9 10 |");
        RandomChooser chooser = new RandomChooser();
        // With 500 draws, any inversion landing on the two-gene chromosome would almost surely
        // show up.
        for (int step = 0; step < 500; step++) {
            chooser.makeGenomeFunction(RandomChooser.Function.INVERSION, genome);
            assertEquals(List.of(1, 2), genome.getChromosomeAt(0).getGenes());
        }
    }

    @Test(timeout = 5000)
    public void noEndDcjPointOfALinearChromosomeIsInside() throws Exception {
        Genome genome = Parser.parseToGenome(">g\n1 2 |");
        RandomChooser chooser = new RandomChooser();
        for (int run = 0; run < 50; run++) {
            // The returned pair's getter is private, so it is reached by reflection. For "1 2" the
            // only inner point is 1, between the two genes.
            Object pair = chooser.chooseRandomNoEndDcjPoint(genome);
            Method point = pair.getClass().getDeclaredMethod("getPairChromosomePoint");
            point.setAccessible(true);
            assertEquals(1, point.invoke(pair));
        }
    }

    /** Cutting 1|2 and the end behind 6 joins 6 with 1 (leaving 2 3) or with 2 (leaving 1). */
    @Test
    public void dcjOfAnInnerPointAndAChromosomeEndJoinsTheCutEnds() throws Exception {
        Method dcj = RandomChooser.class.getDeclaredMethod("dcjOnTwoLinearChromosomes", Genome.class,
                Chromosome.class, Chromosome.class, int.class, int.class);
        dcj.setAccessible(true);
        List<String> expected = List.of("[[1, -6, -5, -4], [2, 3]]", "[[-3, -2, -6, -5, -4], [1]]");
        for (int run = 0; run < 40; run++) {
            Genome genome = Parser.parseToGenome(">g\n1 2 3 |\n4 5 6 |");
            // Point 1 cuts the first chromosome between 1 and 2, and point 3 is the end of "4 5
            // 6". Results are compared as Genome.toString's nested lists.
            dcj.invoke(new RandomChooser(), genome, genome.getChromosomeAt(0), genome.getChromosomeAt(1), 1, 3);
            assertTrue(genome.toString(), expected.contains(genome.toString()));
        }
    }
}
