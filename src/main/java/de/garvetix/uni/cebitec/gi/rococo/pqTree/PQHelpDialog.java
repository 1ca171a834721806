/*
 * Opens a help window owned by the main frame. It shows an HTML legend for node shapes and
 * colours, plus instructions for selecting elements and for reducing, stepping, animating and
 * resetting the tree. The text label sits in a scroll pane that fills the dialog. The dialog is
 * placed beside the owner when the screen has room, and it becomes visible inside the constructor,
 * so callers only need to create it.
 */
package de.garvetix.uni.cebitec.gi.rococo.pqTree;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class PQHelpDialog extends JDialog {
	/**
	 * Starting dialog size in pixels; the scroll pane adds scroll bars whenever the label needs
	 * more room than this.
	 */
	public static final int WIDTH = 600;
	public static final int HEIGHT = 550;

	/**
	 * The owner must be a PQFrame, because the position below is computed from its location and
	 * width; PQController passes the root pane's parent, cast to PQFrame.
	 */
	public PQHelpDialog(PQFrame window) {
		super(window, "PQ-Tree Help");
		setBackground(Color.lightGray);
		setSize(WIDTH, HEIGHT);
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints layoutCons = new GridBagConstraints();
		JLabel theLabel = new JLabel("", SwingConstants.CENTER);
		// Swing renders label text that starts with <html> as HTML, so the font, colour, underline
		// and line-break tags take effect.
		theLabel.setText("<html>"
				+ "<center><font face=\"dialog\">"

				+ "<font size=+1><u><b>Legend</b></u></font><p>"
				+ "P Nodes are drawn as Circles<br>"
				+ "Q Nodes are drawn as Rectangles<br>"
				+ "Full Nodes are <b>filled</b> in <font color=black>Black</font><br>"
				+ "Partial Nodes are <b>filled</b> in <font color=gray>Grey</font><br>"
				+ "Empty Nodes are <b>filled</b> in <font color=white>White</font><br>"
				+ "Pseudonodes are <b>filled</b> in <font color=green>Green</font><br>"
				+ "Nodes with valid parent pointers are <b>drawn</b> in <font color=black>Black</font><br>"
				+ "Nodes without valid parent pointers are <b>drawn</b> in <font color=red>Red</font><br>"
				+ "Nodes whose parent pointer is a Pseudonode are <b>drawn</b> in <font color=green>Green</font>"
				+ "<p>"

				+ "<p><u><b>To Select Elements for Reduction:</b></u><p>"
				+ "Hold down the Control key and Select elements from the list on the left<br>"
				+ "(The Shift key may be used in place of the Control key to select ranges)"
				+ "<p>"

				+ "<p><u><b>To Perform a Reduction on the PQTree:</b></u><p>"
				+ "Click the Reduce button (After selecting elements)"
				+ "<p>"

				+ "<p><u><b>To Perform a Reduction on the PQTree step by step:</b></u><p>"
				+ "Click the Step button (After selecting elements)<br>"
				+ "<b>Note:</b> Click the Reduce button to complete the Reduction normally."
				+ "<p>"

				+ "<p><u><b>To Animate a Reduction on the PQTree:</b></u><p>"
				+ "Select the Show All Steps check box<br>"
				+ "Enter a value in the Pause In Seconds field<br>"
				+ "Click the Reduce button (After selecting elements)<br>"
				+ "<p>"

				+ "<p><u><b>To Stop Animation of a Reduction on the PQTree:</b></u><p>"
				+ "Click the Reduce (without Show All Steps selected) to complete the Reduction normally<br>"
				+ "Click the Step button to complete the Reduction step by step<br>"
				+ "Click the Reset button to reset the PQTree" + "<p>"

				+ "<p><u><b>To Reset the PQTree:</b></u><p>"
				+ "Click the Reset button" + "<br>"

				+ "</font></html>");

		// Each scroll bar appears only when the label's preferred size exceeds the visible area in
		// that direction.
		JScrollPane scrollPane = new JScrollPane(theLabel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		layoutCons.gridx = GridBagConstraints.RELATIVE;
		layoutCons.gridy = GridBagConstraints.RELATIVE;
		// REMAINDER span, BOTH fill and weights of 1.0 make the single scroll pane take all the
		// space and grow with the dialog.
		layoutCons.gridwidth = GridBagConstraints.REMAINDER;
		layoutCons.gridheight = GridBagConstraints.REMAINDER;
		layoutCons.fill = GridBagConstraints.BOTH;
		layoutCons.insets = new Insets(3, 3, 3, 3);
		layoutCons.anchor = GridBagConstraints.NORTH;
		layoutCons.weightx = 1.0;
		layoutCons.weighty = 1.0;
		layout.setConstraints(scrollPane, layoutCons);
		getContentPane().add(scrollPane);

		// place dialog to right of main window, or at far left
		int screenWidth = window.getToolkit().getScreenSize().width;
		// Example: an owner at x=100 that is 800 wide gives 910; on a 1920-pixel screen, 910 <
		// 1520, so the dialog goes to (910, 0). Without at least 400 pixels to the right of that
		// point, it falls back to (40, 0).
		if (window.getLocation().x + window.getWidth() + 10 < screenWidth - 400)
			setLocation(window.getLocation().x + window.getWidth() + 10, 0);
		else
			setLocation(40, 0);

		// Closing disposes only this dialog and leaves the owner frame open.
		setVisible(true);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE); // dispose of
																																// this
																																// window
																																// only
	}
}
