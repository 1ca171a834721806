/*
 * Checks the printed output of pcTree's TestClass, with System.out swapped for a buffer, and that
 * reducing a PCTree by an empty set succeeds and leaves the tree as it was.
 */
package de.garvetix.uni.cebitec.gi.rococo.pcTree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.Test;

public class PCTreeTest {

    @Test
    public void testClassPrintsItsTrees() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            TestClass.main(new String[0]);
        } finally {
            // Restored in finally, so later tests print normally even if main throws.
            System.setOut(old);
        }
        // Platform line separators are turned into \n so the expectation holds on every system.
        assertEquals("(1,2,3,4,5);\n\n[1, 2, 3]\n(1,2,3,(5,4));\n\n[1, 4, 5]\n(1,(5,4),(3,2));\n\n"
                + "[2, 3, 4]\n[1,5,4,(3,2)];\n\n", out.toString().replace(System.lineSeparator(), "\n"));
    }

    @Test
    public void emptySetLeavesTheTree() {
        PCTree t = new PCTree(5);
        assertTrue(t.reductionByValue(new Vector<Integer>()));
        assertEquals("(1,2,3,4,5);", t.toString());
    }
}
