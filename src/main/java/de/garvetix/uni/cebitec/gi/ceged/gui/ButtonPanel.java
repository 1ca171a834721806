/*
 * Shows one button per comparison name; the static name array also fixes how many result tabs
 * CEGeD builds, and in what order.
 */
package de.garvetix.uni.cebitec.gi.ceged.gui;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static String[] names = { "DCJ", "Inversion", "Translocation", "Show only" };

	public ButtonPanel() {
		for (String name : names) {
			this.add(new JButton(name));
		}
	}

	public static String[] getButtonNames() {
		return names;
	}

}
