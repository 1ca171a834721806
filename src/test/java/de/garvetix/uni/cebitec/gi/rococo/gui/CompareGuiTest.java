/*
 * Drives the CompareGui window through its Swing components. It opens a.car and b.car from the
 * test resources, finds the window among Frame.getFrames(), and then clicks buttons and fills text
 * fields as a user would. All clicks and checks run inside SwingUtilities.invokeAndWait, so they
 * happen one after another on the event thread. Rows are components whose class is named
 * FilePanel; a row's first JTextPane holds the CAR text and its first JLabel a counter. The
 * helpers search the component tree recursively, and each test's window is disposed afterwards.
 */
package de.garvetix.uni.cebitec.gi.rococo.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * Opens real windows: needs a display (the DISPLAY environment variable, e.g. Xvfb); skipped
 * when there is none.
 */
public class CompareGuiTest {

    private CompareGui gui;

    @Before
    public void open() throws Exception {
        // Assume marks the test as skipped, not failed, when there is no display.
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        String a = new File("src/test/resources/rococo/a.car").getPath();
        String b = new File("src/test/resources/rococo/b.car").getPath();
        // Waiting here makes sure main has built the window before the search below.
        SwingUtilities.invokeAndWait(() -> CompareGui.main(new String[] {a, b}));
        for (Frame f : Frame.getFrames()) {
            // Disposed windows are not displayable, so a window left over from an earlier test is
            // passed over; the last match wins.
            if (f instanceof CompareGui && f.isDisplayable()) {
                gui = (CompareGui) f;
            }
        }
    }

    @After
    public void close() throws Exception {
        // gui stays null when the test was skipped or no window was found.
        if (gui != null) {
            SwingUtilities.invokeAndWait(gui::dispose);
        }
    }

    @Test
    public void stepsReversesAndClosesRows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            List<Container> rows = rows();
            // One row for each opened file.
            assertEquals(2, rows.size());
            // largest CAR first, spaces removed, deleted clusters not read
            assertEquals("[dnaA,-dnaN,(recF,gyrB)]", text(rows.get(0)));
            assertEquals("1/2", label(rows.get(0)));
            assertEquals("(gyrB,recF)", text(rows.get(1)));
            assertEquals("1/1", label(rows.get(1)));

            // Reverses the CAR: the order is inverted, every sign is flipped, and inner groups are
            // reversed as well.
            button(rows.get(0), "+/-").doClick();
            assertEquals("[(-gyrB,-recF),dnaN,-dnaA]", text(rows.get(0)));

            // Stepping the first row also changes the text shown in the second row.
            button(rows.get(0), ">>").doClick();
            assertEquals("(rpoB,rpoC)", text(rows.get(0)));
            assertEquals("[rpoC,rpoB,secE]", text(rows.get(1)));

            // X closes the row, so its FilePanel disappears from the window.
            button(rows.get(1), "X").doClick();
            assertEquals(1, rows().size());
        });
    }

    @Test
    public void filtersBySizeAndWholeWord() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Container ref = rows().get(0);
            // Fields are told apart by their column count: 2 for the size, 30 for the
            // name/function text.
            field(2).setText("3");
            // The first click turns the size filter on and the second turns it off before the next
            // filter; after a minimum size of 3 the counter goes from 1/2 to 1/1.
            button(gui, "min. size:").doClick();
            assertEquals("1/1", label(ref));
            button(gui, "min. size:").doClick();

            // the word ends its line and is upper-case there
            field(30).setText("initiator");
            button(gui, "name/function:").doClick();
            assertEquals("1/1", label(ref));
            assertEquals("[dnaA,-dnaN,(recF,gyrB)]", text(ref));
            String details = find(gui, JTextArea.class).get(0).getText();
            assertTrue(details, details.contains(" | dnaA\tChromosomal replication Initiator\n"));
            assertTrue(details, details.contains("   dnaN\t"));

            // init is only part of a word, so no CAR matches and the counter reads -/0. The box is
            // clicked twice: once to turn off the previous filter, once to turn it on with the new
            // text.
            field(30).setText("init");
            button(gui, "name/function:").doClick();
            button(gui, "name/function:").doClick();
            assertEquals("-/0", label(ref));
        });
    }

    @Test
    public void badFilterExpressionIsReportedAndSwitchedOff() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Container ref = rows().get(0);
            // The expression opens a parenthesis and never closes it.
            field(30).setText("(dnaA");
            AbstractButton box = button(gui, "name/function:");
            // The click opens exactly one dialog, which the timer closes; the box is then
            // unselected and the row shows its unfiltered state.
            assertEquals(1, closingDialogs(box::doClick));
            assertTrue(!box.isSelected());
            assertEquals("1/2", label(ref));
            assertEquals("[dnaA,-dnaN,(recF,gyrB)]", text(ref));
        });
    }

    @Test
    public void fileOpenedAfterClosingTheLastRowBecomesReference() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Row 1 is closed before row 0 so the indexes stay valid.
            button(rows().get(1), "X").doClick();
            button(rows().get(0), "X").doClick();
            assertEquals(0, rows().size());
            assertEquals("", find(gui, JTextArea.class).get(0).getText());

            try {
                // loadFiles is private, so it is called by reflection; any failure is rethrown as
                // an AssertionError and fails the test.
                Method load = CompareGui.class.getDeclaredMethod("loadFiles", URL[].class);
                load.setAccessible(true);
                load.invoke(gui, (Object) new URL[] {new File("src/test/resources/rococo/b.car").toURI().toURL()});
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            Container row = rows().get(0);
            // The row's first button is selected, which marks the loaded file as the new
            // reference.
            assertTrue(find(row, AbstractButton.class).get(0).isSelected());
            assertEquals("1/3", label(row));
            assertTrue(find(gui, JTextArea.class).get(0).getText().startsWith("rpoC\t"));
        });
    }

    /** Runs the step while a timer closes the dialogs it opens; returns how many were closed. */
    private int closingDialogs(Runnable step) {
        // A one-element array, so the timer's lambda can change the count.
        int[] closed = {0};
        // Checks every 100 ms; a modal dialog runs its own event loop, so the Swing timer keeps
        // firing while doClick is blocked.
        Timer timer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    w.dispose();
                    closed[0]++;
                }
            }
        });
        timer.start();
        try {
            step.run();
        } finally {
            // Stopped in finally, so a failing step leaves no timer behind that would close
            // dialogs of later tests.
            timer.stop();
        }
        return closed[0];
    }

    private List<Container> rows() {
        List<Container> rows = new ArrayList<Container>();
        for (Container c : find(gui, Container.class)) {
            // Matched by simple class name, so a row is any component whose class is called
            // FilePanel.
            if (c.getClass().getSimpleName().equals("FilePanel")) {
                rows.add(c);
            }
        }
        return rows;
    }

    private String text(Container row) {
        return find(row, JTextPane.class).get(0).getText();
    }

    private String label(Container row) {
        return find(row, JLabel.class).get(0).getText();
    }

    private AbstractButton button(Container c, String text) {
        for (AbstractButton b : find(c, AbstractButton.class)) {
            // AbstractButton includes checkboxes, so labels such as min. size: are found too; the
            // text must match exactly.
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private JTextField field(int columns) {
        for (JTextField f : find(gui, JTextField.class)) {
            if (f.getColumns() == columns) {
                return f;
            }
        }
        throw new AssertionError("no field");
    }

    /**
     * Depth first, each component before its children, so get(0) is the first match in that order.
     */
    private static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }
}
