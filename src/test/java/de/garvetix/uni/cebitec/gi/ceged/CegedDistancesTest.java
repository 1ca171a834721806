/*
 * Checks the DCJ, inversion and translocation distances of the ceged model on genomes that
 * GenomeSet parses from one '>name' text. It also checks two helpers: Junctions.connect with an
 * empty end, and TranslocationComparison.makeGenomeFromArray. Each test builds a fresh set.
 */
package de.garvetix.uni.cebitec.gi.ceged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.garvetix.uni.cebitec.gi.ceged.model.DcjComparison;
import de.garvetix.uni.cebitec.gi.ceged.model.Genome;
import de.garvetix.uni.cebitec.gi.ceged.model.GenomeSet;
import de.garvetix.uni.cebitec.gi.ceged.model.InversionComparison;
import de.garvetix.uni.cebitec.gi.ceged.model.Junctions;
import de.garvetix.uni.cebitec.gi.ceged.model.TranslocationComparison;

/** The three distances of the CEGeD window, on genomes read as the window reads them. */
public class CegedDistancesTest {

    private static GenomeSet set() {
        GenomeSet set = new GenomeSet();
        // B reverses the block b c d of A as a whole, hence inversion distance 1; D2 reverses b c
        // of D1.
        set.addGenomeString(">A\na b c d e |\n"
                + ">B\na -d -c -b e |\n"
                + ">C\na c -d b e |\n"
                + ">T1\na b | c d |\n"
                + ">T2\na d | c b |\n"
                + ">D1\na b c d )\n"
                + ">D2\na -c -b d )\n");
        return set;
    }

    @Test
    public void dcjCountsCyclesAndPaths() {
        GenomeSet set = set();
        assertEquals(1, new DcjComparison(set.getGenome("D1"), set.getGenome("D2")).getDistance());
        assertEquals(1, new DcjComparison(set.getGenome("T1"), set.getGenome("T2")).getDistance());
    }

    @Test
    public void inversionDistance() {
        GenomeSet set = set();
        assertEquals(1, new InversionComparison(set.getGenome("A"), set.getGenome("B")).getDistance());
        assertEquals(3, new InversionComparison(set.getGenome("A"), set.getGenome("C")).getDistance());
    }

    @Test
    public void translocationDistance() {
        GenomeSet set = set();
        assertEquals(1, new TranslocationComparison(set.getGenome("T1"), set.getGenome("T2")).getDistance());
    }

    @Test
    public void dcjFollowsReplacedGenomes() {
        GenomeSet set = set();
        // One comparison object is reused, so each setGenome1, setGenome2 and swapGenomes call
        // must show up in the next getDistance or getSteps.
        DcjComparison c = new DcjComparison(set.getGenome("D1"), set.getGenome("D1"));
        assertEquals(0, c.getDistance());
        c.setGenome2(set.getGenome("D2"));
        assertEquals(1, c.getDistance());
        // For the distance 1 between D1 and D2, getSteps holds two entries, and swapping the
        // genomes keeps that count.
        assertEquals(2, c.getSteps().length);
        c.swapGenomes();
        assertEquals(2, c.getSteps().length);
        c.setGenome1(set.getGenome("D1"));
        assertEquals(0, c.getDistance());
        c.setGenome2(set.getGenome("A"));
        // A carries gene e, which D1 lacks; -1 marks that DCJ cannot compare differing gene
        // content.
        assertEquals(-1, c.getDistance());
    }

    @Test
    public void connectWithAnEmptyFirstEndMakesATelomere() {
        Junctions j = new Junctions(new Genome(">X\na b c |"));
        // After a is joined to the empty end, both a and -b read back as the empty end, and the
        // result splits into two chromosomes.
        assertTrue(j.connect("", "a"));
        assertEquals("", j.get("a"));
        assertEquals("", j.get("-b"));
        assertFalse(j.connect("", "c"));
        assertEquals(2, j.toGenome().getChromosomeNumber());
    }

    @Test
    public void translocationBuildsOneChromosomeFromAnArray() {
        GenomeSet set = set();
        // The anonymous subclass reaches makeGenomeFromArray through a method of its own.
        var c = new TranslocationComparison(set.getGenome("T1"), set.getGenome("T2")) {
            Genome build(int[] numbers) {
                return makeGenomeFromArray(numbers);
            }
        };
        c.getDistance();
        Genome g = c.build(new int[] {0, 1, -2, 3, 5});
        assertEquals(1, g.getChromosomeNumber());
        assertEquals(3, g.getChromosome(0).getSize());
    }
}
