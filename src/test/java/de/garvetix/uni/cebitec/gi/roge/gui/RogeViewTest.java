/*
 * Exercises the Swing front end. RogeView's input controller turns selected operations and typed
 * genome and tree text into JobSettings, RearrangementPanel paints PrintGenome rows, and SaveGUI
 * writes panels as PNG images. The code under test opens modal choosers and messages, so each
 * action is queued with invokeLater. The helpers then poll Window.getWindows for a showing dialog
 * and act on it on the event thread through invokeAndWait. Further tests check that a failed image
 * write brings up an error message and that HelpWindow loads its text.
 */
package de.garvetix.uni.cebitec.gi.roge.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.garvetix.uni.cebitec.gi.ceged.gui.ButtonPanel;
import de.garvetix.uni.cebitec.gi.roge.controll.programControll.ProgramState;
import de.garvetix.uni.cebitec.gi.roge.controll.viewControll.ViewActionController;
import de.garvetix.uni.cebitec.gi.roge.gui.PrintStuff.PrintGenome;
import de.garvetix.uni.cebitec.gi.roge.gui.PrintStuff.SaveGUI;
import de.garvetix.uni.cebitec.gi.roge.model.settings.JobSettings;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The GUI job: RogeView with its controllers, the rearrangement drawing, its save windows and the help window. */
public class RogeViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A view whose components sit in a packed (not shown) frame, so they can be painted. */
    private static RogeView view() {
        RogeView view = new RogeView(new ProgramState());
        JFrame frame = new JFrame();
        frame.setContentPane(view.createComponents());
        // Packing gives the components real sizes without showing the frame, so panels and inputs
        // behave as they would on screen.
        frame.pack();
        return view;
    }

    /**
     * Searches the container depth first, checking each child before descending into it, and
     * returns the first match or null.
     */
    private static <T> T find(Container container, Class<T> type) {
        for (Component c : container.getComponents()) {
            T found = type.isInstance(c) ? type.cast(c) : c instanceof Container ? find((Container) c, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A component of the type in a showing dialog, waited for up to 5 s; null if none shows. */
    private static <T> T dialogWith(Class<T> type) throws InterruptedException {
        // Fifty rounds of 100 ms give the five-second limit, since a dialog only shows once the
        // event thread has reached the queued action.
        for (int i = 0; i < 50; i++) {
            for (Window w : Window.getWindows()) {
                T found = w instanceof JDialog && w.isShowing() ? find((JDialog) w, type) : null;
                if (found != null) {
                    return found;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** Picks the file in the save dialog that the action opens. */
    private static void saveAs(Runnable action, File file) throws Exception {
        // invokeLater keeps the test thread free, because the action blocks inside its modal save
        // dialog until a file is approved.
        SwingUtilities.invokeLater(action);
        JFileChooser chooser = dialogWith(JFileChooser.class);
        assertNotNull("no save dialog", chooser);
        // The chooser is changed on the event thread, and approving the selection closes the
        // dialog so the action goes on with that file.
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /** Waits for a message and closes it; its type, or -2 if none shows. */
    private static int messageShown() throws Exception {
        JOptionPane pane = dialogWith(JOptionPane.class);
        if (pane == null) {
            return -2;
        }
        // Hiding the message's window ends its modal loop, which lets the blocked action return.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(pane).setVisible(false));
        return pane.getMessageType();
    }

    private static RearrangementPanel painted(String... genomes) {
        PrintGenome[] printGenomes = new PrintGenome[genomes.length];
        for (int i = 0; i < genomes.length; i++) {
            printGenomes[i] = new PrintGenome(genomes[i]);
        }
        RearrangementPanel panel = new RearrangementPanel(printGenomes);
        // An off-screen 600 by 200 image supplies a Graphics, so the panel can be painted without
        // a screen.
        panel.paintComponent(new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
        return panel;
    }

    @Test
    public void zeroQuantaCountOneEachAndTheTypedRootGenomeIsOnTheTree() throws Exception {
        RogeView view = view();
        JobSettings settings = view.getProgramState().getJobController().getJobSettings();
        view.getDcj().setSelected(true);
        view.getInversion().setSelected(true);
        // Called for its effect: it reads the two selected operations into the settings, and with
        // no weights entered each counts as 1.
        view.getInputController().getFunctionInput();
        assertEquals(2.0, settings.getPercentageSum(), 0.0);
        assertTrue(Arrays.equals(new double[] {0, 1, 1, 1, 2, 2}, settings.getFunctionArray()));

        view.getGenomeTextInput().setText(">g\na b | c )");
        view.getTreeTextInput().setText("(A:1,B:1)root;");
        // Order matters: checkWhichInput picks the typed sources, handleInput passes the text on,
        // and processInput builds the root genome and guide tree. Afterwards the guide tree's root
        // holds the very genome object stored as the root genome.
        view.getInputController().checkWhichInput();
        view.getInputController().handleInput();
        view.getProgramState().getJobController().getSettingsController().processInput();
        assertNotNull(settings.getRootGenome());
        assertSame(settings.getRootGenome(), settings.getGuideTreeRoot().getKey());
    }

    @Test
    public void genomeTextWithoutHeaderLineIsRefusedBeforeTheJob() throws Exception {
        RogeView view = view();
        // With a random tree chosen, only the genome text is checked, and its first line does not
        // start with ">".
        view.getGuideTreeRandomCheckBox().setSelected(true);
        view.getGenomeTextInput().setText("genome > g\na b |");
        AtomicBoolean accepted = new AtomicBoolean(true);
        // securityCheck shows its notice modally on the event thread, so it is queued. accepted
        // starts true and turns false only if the check returns false.
        SwingUtilities.invokeLater(() -> accepted.set(new ViewActionController(view).securityCheck()));
        assertTrue("no notice", messageShown() != -2);
        // The empty task runs only after the queued check has returned, once its message was
        // closed, so accepted holds the result.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(accepted.get());
    }

    @Test
    public void colouringPaintsInsertedGenesAndSkipsEmptyPoints() {
        PrintGenome second = new PrintGenome(">b\nx new y | z )");
        // The null entry must be skipped when painting, and "new" appears only in the second
        // genome.
        second.setColoredPoints(new String[] {null, "-x"});
        RearrangementPanel panel = new RearrangementPanel(new PrintGenome[] {new PrintGenome(">a\nx y | z )"), second});
        panel.paintComponent(new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
        assertTrue(panel.getPreferredSize().width > 0);
    }

    @Test
    public void saveButtonsSaveTheirOwnPanelAndReportFailedWrites() throws Exception {
        // One panel draws one genome and the other draws two, so the saved image's height shows
        // which panel was written.
        RearrangementPanel[] panels = {painted(">a\nx |"), painted(">a\nx y z w |", ">b\nx y z w |")};
        JFrame frame = new JFrame();
        frame.setLayout(new GridLayout(0, 1));
        frame.add(panels[0]);
        frame.add(panels[1]);
        frame.pack();
        SaveGUI saveGui = new SaveGUI(panels);
        try {
            JButton button = null;
            // The first child of the content pane holds the buttons, and the second panel's button
            // is labelled with its name from ButtonPanel plus a trailing space.
            for (Component c : ((Container) saveGui.getContentPane().getComponent(0)).getComponents()) {
                if ((ButtonPanel.getButtonNames()[1] + " ").equals(((JButton) c).getText())) {
                    button = (JButton) c;
                }
            }
            File png = new File(folder.getRoot(), "second.png");
            saveAs(button::doClick, png);
            // Waits until the click's save has run on the event thread before the file is read.
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(panels[1].getPreferredSize().height, ImageIO.read(png).getHeight());

            // The folder "missing" does not exist, so the write fails and an error message must
            // show.
            saveAs(button::doClick, new File(folder.getRoot(), "missing/second.png"));
            assertEquals("failed write not reported", JOptionPane.ERROR_MESSAGE, messageShown());
        } finally {
            saveGui.dispose();
        }
    }

    @Test
    public void saveViewReportsAFailedWrite() throws Exception {
        RogeView view = view();
        view.addRearrangementPanel(new RearrangementPanel(new PrintGenome[] {new PrintGenome(">a\nx y |")}));
        // The view's own save window must report the failed write the same way.
        saveAs(view::newSaveGui, new File(folder.getRoot(), "missing/genomes.png"));
        assertEquals("failed write not reported", JOptionPane.ERROR_MESSAGE, messageShown());
    }

    @Test
    public void helpWindowShowsTheHelpText() throws Exception {
        HelpWindow[] help = new HelpWindow[1];
        // The window is built on the event thread, as Swing requires.
        SwingUtilities.invokeAndWait(() -> help[0] = new HelpWindow());
        try {
            JEditorPane pane = find(help[0].getContentPane(), JEditorPane.class);
            // The help text may arrive after construction, so the document is polled for up to
            // five seconds.
            for (int i = 0; i < 50 && pane.getDocument().getLength() == 0; i++) {
                Thread.sleep(100);
            }
            assertTrue(pane.getDocument().getLength() > 0);
        } finally {
            help[0].dispose();
        }
    }
}
