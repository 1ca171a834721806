package de.garvetix.uni.cebitec.gi.rococo.pqTree;

import javax.swing.JFrame;

/**
 * Does an applet host's part for PQApplet: creates the applet, calls init and start, and shows
 * it in a window.
 */
@SuppressWarnings("removal")
public class PQAppletHost {

    /**
     * init and then start are called before the applet goes into the frame. Closing the window
     * ends the program.
     */
    public static void main(String[] args) throws Exception {
        PQApplet applet = new PQApplet();
        applet.init();
        applet.start();
        JFrame frame = new JFrame("PQ-Tree Applet");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(applet);
        frame.setSize(PQFrame.WIDTH, PQFrame.HEIGHT);
        frame.setVisible(true);
    }
}
