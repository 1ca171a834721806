/*
 * Shows a window of export buttons, one per name from ButtonPanel.getButtonNames() in each of two
 * groups, and on a click renders the matching RearrangementPanel into an RGB image and writes it
 * as a PNG file the user picks. The constructor stores the panel array and shows the frame.
 * actionPerformed maps the pressed button's trimmed label back to an index into that array, so the
 * array must follow the order of the name list and hold at least as many panels as there are
 * names.
 */
package de.garvetix.uni.cebitec.gi.roge.gui.PrintStuff;

import de.garvetix.uni.cebitec.gi.ceged.gui.ButtonPanel;
import de.garvetix.uni.cebitec.gi.roge.gui.RearrangementPanel;

import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * This class is the Graphical User Interface of the Save-Dialog.
 * 
 * @internal
 * 
 * class SaveGUI<br>
 * Graphical User Interface of the Save-Dialog.
 */
public class SaveGUI extends JFrame implements ActionListener {
    private static final long serialVersionUID = 1L;

    /**
     * Panels to export, in the same order as the button names; element i is rendered when a button
     * labelled with name i is pressed.
     */
    private RearrangementPanel[] graphicResult;

    /**
     * Constructor which builds the graphical User Interface of the Save-Dialog.
     * 
     * @param graphicResult the graphic result of the comparision
     */
    public SaveGUI(RearrangementPanel[] graphicResult) {

        this.graphicResult = graphicResult;

        setLayout(new FlowLayout());
        setTitle("GEvolutionS - save graphic result");

        // set up the graphic result buttom panel
        JPanel graphicButtonPanel = new JPanel();
        graphicButtonPanel.setBorder(new TitledBorder(new BevelBorder(BevelBorder.RAISED), "Save graphic result"));
        graphicButtonPanel.setLayout(new GridLayout(0, 1));

        for (int i = 0; i < ButtonPanel.getButtonNames().length; i++) {
            // The trailing space here and the leading space on the text buttons make the two
            // labels differ as strings; actionPerformed trims both away before matching.
            graphicButtonPanel.add(new JButton(ButtonPanel.getButtonNames()[i] + " "));
            ((JButton) graphicButtonPanel.getComponent(graphicButtonPanel.getComponentCount() - 1))
                    .addActionListener(this);
        }
        add(graphicButtonPanel);

        // set up the text result button panel
        JPanel textButtonPanel = new JPanel();
        textButtonPanel.setBorder(new TitledBorder(new BevelBorder(BevelBorder.RAISED), "Save text result"));
        textButtonPanel.setLayout(new GridLayout(0, 1));
        for (String name : ButtonPanel.getButtonNames()) {
            textButtonPanel.add(new JButton(" " + name));
            ((JButton) textButtonPanel.getComponent(textButtonPanel.getComponentCount() - 1)).addActionListener(this);
        }
        add(textButtonPanel);

        // let the window show
        pack();
        this.setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        {
            int numberOfResult = 0;
            // Exports the panel whose name is on the pressed button; the text buttons carry the
            // same names and export the same panel.
            for (int i = 0; i < ButtonPanel.getButtonNames().length; i++) {
                // Trimming strips the padding space. If several names match, the last one wins; if
                // none matches, index 0 stays selected.
                if (((JButton) e.getSource()).getText().trim().equals(ButtonPanel.getButtonNames()[i])) {
                    numberOfResult = i;
                }
            }
            // Painting through the panel's own Graphics first redraws it on screen before it is
            // drawn again into the image.
            Graphics panelGraphics = this.graphicResult[numberOfResult].getGraphics();
            this.graphicResult[numberOfResult].paint(panelGraphics);
            panelGraphics.dispose();
            // The image uses the panel's preferred size rather than its current size, so the whole
            // layout is captured even if the panel is shown smaller; a preferred width or height
            // of zero makes the BufferedImage constructor throw IllegalArgumentException.
            BufferedImage image = new BufferedImage(this.graphicResult[numberOfResult].getPreferredSize().width,
                    this.graphicResult[numberOfResult].getPreferredSize().height, BufferedImage.TYPE_INT_RGB);
            Graphics imageGraphics = image.getGraphics();
            this.graphicResult[numberOfResult].paint(imageGraphics);
            imageGraphics.dispose();

            JFileChooser openDialog = new JFileChooser();
            // Lists directories so the user can navigate, plus files whose path ends in .png in
            // any letter case.
            openDialog.setFileFilter(new FileFilter() {
                @Override
                public boolean accept(File f) {
                    if (f.getAbsolutePath().toLowerCase().endsWith(".png")) {
                        return true;
                    }
                    if (f.isDirectory()) {
                        return true;
                    }
                    return false;
                }

                @Override
                public String getDescription() {
                    return "PNG";
                }
            });

            // Suggests this name in the chooser's current directory.
            openDialog.setSelectedFile(new File("genomes.png"));

            // With a null parent the dialog is not tied to this frame.
            int selection = openDialog.showSaveDialog(null);
            if (selection == JFileChooser.APPROVE_OPTION) {
                File file = openDialog.getSelectedFile();
                // Appends the extension only when it is missing, e.g. "result" becomes
                // "result.png", while "Result.PNG" is kept as it is.
                if (!file.getName().toLowerCase().endsWith(".png")) {
                    file = new File(file.getAbsolutePath() + ".png");
                }
                try {
                    // A write failure is reported in a dialog instead of being thrown; cancelling
                    // the chooser skips writing altogether.
                    ImageIO.write(image, "PNG", file);
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(null, "The image could not be saved: " + ex.getMessage(), "NOTICE",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }
}
