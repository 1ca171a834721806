/*
 * Builds an Options parser set up like rococo.Main's and checks which command lines check()
 * accepts, and how it splits them into option values and positional data. Options are registered
 * on getSet() before check() runs. Afterwards each value is read through
 * getOption(key).getResultValue(0), and the positional arguments come from getData().
 */
package de.garvetix.uni.cebitec.gi.rococo.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class OptionsTest {

    /** The options of rococo.Main: 2 to 3 positional arguments. */
    private static Options mainOptions(String... args) {
        // At least 2 and at most 3 positional arguments; the last two bad cases test both ends.
        Options opt = new Options(args, 2, 3);
        // v takes no separator, so it is a flag and -v=1 is rejected.
        opt.getSet().addOption("v", Options.Multiplicity.ZERO_OR_ONE);
        // ONCE: check() fails if m is missing or given twice.
        opt.getSet().addOption("m", Options.Separator.EQUALS, Options.Multiplicity.ONCE);
        opt.getSet().addOption("min", Options.Separator.EQUALS, Options.Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("max", Options.Separator.EQUALS, Options.Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("t", Options.Separator.EQUALS, Options.Multiplicity.ZERO_OR_ONE);
        return opt;
    }

    @Test
    public void parsesWholeWordKeysAndNegativeValues() {
        // Values that start with '-', such as -1, stay values of max and t and are not read as
        // keys.
        Options opt = mainOptions("-v", "-min=2", "-m=c", "-max=-1", "-t=-1", "tree", "genomes", "out");
        assertTrue(opt.check());
        assertTrue(opt.getSet().isSet("v"));
        assertEquals("c", opt.getSet().getOption("m").getResultValue(0));
        assertEquals("2", opt.getSet().getOption("min").getResultValue(0));
        assertEquals("-1", opt.getSet().getOption("max").getResultValue(0));
        assertEquals("-1", opt.getSet().getOption("t").getResultValue(0));
        assertEquals(Arrays.asList("tree", "genomes", "out"), opt.getSet().getData());

        // Optional options left out are reported as not set.
        opt = mainOptions("-m=c", "tree", "genomes");
        assertTrue(opt.check());
        assertFalse(opt.getSet().isSet("min"));
        assertFalse(opt.getSet().isSet("v"));
    }

    @Test
    public void rejectsBadCommandLines() {
        assertFalse("ONCE missing", mainOptions("-min=2", "tree", "genomes").check());
        assertFalse("twice", mainOptions("-m=c", "-v", "-v", "tree", "genomes").check());
        assertFalse("ONCE twice", mainOptions("-m=c", "-m=f", "tree", "genomes").check());
        assertFalse("unknown", mainOptions("-m=c", "-x", "tree", "genomes").check());
        // -mi is not accepted as a shortened min; keys must match whole.
        assertFalse("key prefix", mainOptions("-m=c", "-mi=2", "tree", "genomes").check());
        assertFalse("flag with value", mainOptions("-m=c", "-v=1", "tree", "genomes").check());
        assertFalse("no value", mainOptions("-m", "tree", "genomes").check());
        assertFalse("too few data", mainOptions("-m=c", "tree").check());
        assertFalse("too many data", mainOptions("-m=c", "a", "b", "c", "d").check());
    }
}
