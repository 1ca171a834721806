package de.garvetix.uni.cebitec.gi.roge.controll.fileControll;

import de.garvetix.uni.cebitec.gi.roge.gui.RogeView;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * File dialogs of the GUI.
 */
public class FileOpener {

    private RogeView rogeView;
    /**
     * The chooser is reused across dialogs, so it opens in the directory last used.
     */
    private JFileChooser fileChooser = new JFileChooser();

    public FileOpener(RogeView rogeView) {
        this.rogeView = rogeView;
    }

    /**
     * @return the chosen file, or null if the dialog was cancelled
     */
    public File openFileChooser(String title) {
        fileChooser.setDialogTitle(title);
        // With no parent component the dialog is centred on the screen, not on the window.
        if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile();
        }
        return null;
    }

    /**
     * Writes the text of the Genomes tab to a file the user chooses.
     */
    public void saveFileChooser() {
        // A chooser of its own, so the last opened input file is not offered to be overwritten.
        JFileChooser saveChooser = new JFileChooser(fileChooser.getCurrentDirectory());
        saveChooser.setDialogTitle("Save genomes");
        if (saveChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            // The chosen file is overwritten without asking.
            new FileOutputParser().save(rogeView.getGenomePanel().getGenomeArea().getText(),
                    saveChooser.getSelectedFile().getPath());
        }
    }
}
