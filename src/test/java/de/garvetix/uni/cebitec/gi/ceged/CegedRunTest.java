/*
 * Repeats what the CEGeD window does on RUN for each model: check the distance, compute the steps,
 * then read the step text, whose closing line must show the same distance. SET is parsed once and
 * shared by all tests. Its genomes cover identical input, differing gene content, inversion with
 * and without a hurdle, and a translocation pair.
 */
package de.garvetix.uni.cebitec.gi.ceged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.garvetix.uni.cebitec.gi.ceged.model.Comparison;
import de.garvetix.uni.cebitec.gi.ceged.model.DcjComparison;
import de.garvetix.uni.cebitec.gi.ceged.model.Genome;
import de.garvetix.uni.cebitec.gi.ceged.model.GenomeSet;
import de.garvetix.uni.cebitec.gi.ceged.model.InversionComparison;
import de.garvetix.uni.cebitec.gi.ceged.model.TranslocationComparison;

/** RUN of the CEGeD window: each model asked for distance, steps and text, in CEGeD.run's order. */
public class CegedRunTest {

    private static final GenomeSet SET = new GenomeSet();
    static {
        SET.addGenomeString(">I\n1 2 -6 -5 -4 -3 7 8 9 10 |\n>G\ngla -tt1 hem -m/yc ) alb b -a can )\n"
                + ">I0\na b c d e f |\n>I1\na c -d e b f |\n>I2\na -e -c d -b f |\n"
                + ">T1\n-f d e -c | -b -a |\n>T2\na b | c d e f |\n>H1\nx 1 2 3 y |\n>H2\nx 3 2 1 y |\n");
    }

    private static String run(Comparison c, int distance) {
        assertEquals(distance, c.getDistance());
        // getStepsString is read only after getSteps has run, in the order the window uses.
        c.getSteps();
        return c.getStepsString();
    }

    @Test
    public void identicalGenomesHaveDistanceZero() {
        Genome g = SET.getGenome("I");
        assertTrue(run(new DcjComparison(g, g), 0).contains("(d = N - C - I/2): 0"));
        assertTrue(run(new InversionComparison(g, g), 0).endsWith("(d = n - c + t): 0"));
    }

    @Test
    public void dcjRefusesOtherGeneContent() {
        assertTrue(run(new DcjComparison(SET.getGenome("G"), SET.getGenome("I")), -1)
                .endsWith("-> not possible with DCJ distance."));
    }

    @Test
    public void inversionTellsComponentOrientationApart() {
        // a..f holds only positive elements around the oriented c -d e: one hurdle, 7 - 4 + 1
        assertEquals(4, new InversionComparison(SET.getGenome("I1"), SET.getGenome("I0")).getDistance());
        // -e..-b holds +d, so it is oriented: no hurdle, 7 - 4
        assertEquals(3, new InversionComparison(SET.getGenome("I2"), SET.getGenome("I0")).getDistance());
        // a hurdle: the text gives the distance of its formula, not the length of the step list
        assertTrue(run(new InversionComparison(SET.getGenome("H1"), SET.getGenome("H2")), 3)
                .endsWith("(d = n - c + t): 3"));
    }

    @Test
    public void translocationTextShowsTheInputsStatistics() {
        TranslocationComparison t = new TranslocationComparison(SET.getGenome("T1"), SET.getGenome("T2"));
        // The translocation formula with n = 6 genes and N = 2 chromosomes gives 6 - 2 - 3 + 2 =
        // 3.
        assertTrue(run(t, 3).endsWith("n = 6\nN = 2\nc = 3\nt = 2\n\nDistance (d = n - N - c + t): 3"));
        // With T2 compared against itself, c rises to 4 and t drops to 0, giving 6 - 2 - 4 + 0 =
        // 0.
        t.setGenome1(SET.getGenome("T2"));
        assertTrue(run(t, 0).endsWith("n = 6\nN = 2\nc = 4\nt = 0\n\nDistance (d = n - N - c + t): 0"));
        // A fresh comparison asked for steps before distance must still give 3, so the order of
        // these calls may not change the result.
        t = new TranslocationComparison(SET.getGenome("T1"), SET.getGenome("T2"));
        t.getSteps();
        assertEquals(3, t.getDistance());
        assertTrue(run(new TranslocationComparison(SET.getGenome("T1"), SET.getGenome("I")), -1)
                .endsWith("\n\n-> not possible with translocation distance."));
    }
}
