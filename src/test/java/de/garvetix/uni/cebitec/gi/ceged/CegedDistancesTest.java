package de.garvetix.uni.cebitec.gi.ceged;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.garvetix.uni.cebitec.gi.ceged.model.DcjComparison;
import de.garvetix.uni.cebitec.gi.ceged.model.GenomeSet;
import de.garvetix.uni.cebitec.gi.ceged.model.InversionComparison;
import de.garvetix.uni.cebitec.gi.ceged.model.TranslocationComparison;

/** The three distances of the CEGeD window, on genomes read as the window reads them. */
public class CegedDistancesTest {

    private static GenomeSet set() {
        GenomeSet set = new GenomeSet();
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
}
