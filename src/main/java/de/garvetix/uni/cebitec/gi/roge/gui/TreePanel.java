/*
 * Declares an empty JPanel subclass that adds no fields or behaviour.
 */
package de.garvetix.uni.cebitec.gi.roge.gui;

import javax.swing.JPanel;

public class TreePanel extends JPanel {

}
