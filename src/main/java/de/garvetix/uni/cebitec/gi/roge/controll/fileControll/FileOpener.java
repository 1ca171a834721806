package de.garvetix.uni.cebitec.gi.roge.controll.fileControll;

import de.garvetix.uni.cebitec.gi.roge.gui.RogeView;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * File dialogs of the GUI.
 */
public class FileOpener {

    private RogeView rogeView;
    private JFileChooser fileChooser = new JFileChooser();

    public FileOpener(RogeView rogeView) {
        this.rogeView = rogeView;
    }

    /**
     * @return the chosen file, or null if the dialog was cancelled
     */
    public File openFileChooser(String title) {
        fileChooser.setDialogTitle(title);
        if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile();
        }
        return null;
    }

    /**
     * Writes the text of the Genomes tab to a file the user chooses.
     */
    public void saveFileChooser() {
        fileChooser.setDialogTitle("Save genomes");
        if (fileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            new FileOutputParser().save(rogeView.getGenomePanel().getGenomeArea().getText(),
                    fileChooser.getSelectedFile().getPath());
        }
    }
}
