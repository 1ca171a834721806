/*
 * Opens a window that shows the bundled Help.html page, loaded from the classpath next to this
 * class, in a read-only editor pane inside a scroll pane. The whole window is built, placed and
 * made visible by the constructor, and main opens it on its own.
 */
package de.garvetix.uni.cebitec.gi.roge.gui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Frame that loads the HTML help file into a read-only editor pane.
 */
public class HelpWindow extends JFrame {

    private JEditorPane pane;
    private JScrollPane scrollPane;
    private URL probeFile;


    public HelpWindow() {
        super();


        this.setTitle("Help");

        GridBagLayout grid = new GridBagLayout();
        Container content = this.getContentPane();
        content.setLayout(grid);

        // Help.html from the classpath, beside this class.
        probeFile = HelpWindow.class.getResource("Help.html");

        pane = new JEditorPane();
        GridBagConstraints gbc = makegbc (0, 1, 3, 3);
        gbc.insets = new Insets(10, 10, 10, 10);
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        grid.setConstraints(pane, gbc);
        // Passing the pane to the JScrollPane below moves it into the scroll pane's viewport, so
        // in the end only the scroll pane is a direct child of the content pane.
        content.add(pane);

        scrollPane = new JScrollPane(pane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        gbc = makegbc (0, 1, 3, 3);
        gbc.insets = new Insets(10, 10, 10, 10);
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 3.0;
        grid.setConstraints(scrollPane, gbc);
        content.add(scrollPane);

        try {
            pane.setPage(probeFile);
        }
        catch(IOException exc) {
            // If loading fails, only a stack trace is printed and the window still opens with an
            // empty pane.
            exc.printStackTrace();
        }

        pane.setEditable(false);

        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // The position is offset from the screen centre by fixed amounts. For example, a 1920 by
        // 1080 screen gives x = 960 - 400 = 560 and y = 540 - 200 = 340.
        int xPos = screen.width / 2 - 400;
        int yPos = screen.height / 2 - 200;

        this.setLocation(xPos, yPos);
        this.setSize(600, 600);
        this.setVisible(true);

    }

    /**
     * Sets only the grid cell and span; the caller adds insets, anchor, fill and weights.
     */
    private GridBagConstraints makegbc(int x, int y, int width, int height) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = width;
        gbc.gridheight = height;
        return gbc;
    }

    public static void main (String[] args) {
        new HelpWindow();
    }


}
