/*
 * Embeds the PQ-tree GUI in an applet. A controller built over a tree of the default universe size
 * supplies the window, and a single-cell GridBagLayout stretches that window over the whole
 * content pane.
 */
package de.garvetix.uni.cebitec.gi.rococo.pqTree;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JApplet;

public class PQApplet extends JApplet implements DebugInterface {
	private PQController controller;

	private PQApplet theApplet;

	public PQApplet() throws Exception {
		super();

		// The GUI is shown but this is not an application, so the controller adds no listener to
		// the help button.
		controller = new PQController(DEFAULT_UNIVERSE_SIZE, true, false);

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints layoutCons = new GridBagConstraints();

		getContentPane().setLayout(layout);

		layoutCons.gridx = GridBagConstraints.RELATIVE;
		layoutCons.gridy = GridBagConstraints.RELATIVE;
		layoutCons.gridwidth = GridBagConstraints.REMAINDER;
		layoutCons.gridheight = GridBagConstraints.REMAINDER;
		layoutCons.fill = GridBagConstraints.BOTH;
		layoutCons.insets = new Insets(0, 0, 0, 0);
		layoutCons.anchor = GridBagConstraints.NORTH;
		layoutCons.weightx = 1.0;
		layoutCons.weighty = 1.0;
		layout.setConstraints(controller.getWindow(), layoutCons);
		getContentPane().add(controller.getWindow());
		setSize(11, 12);
		setVisible(true);
	}

	public void init() {
		try {
			theApplet = new PQApplet();

		} catch (Exception e) {
			// init cannot declare checked exceptions, so a constructor failure is rethrown
			// unchecked.
			throw new RuntimeException(e);
		}

	}

	public void destroy() {
		theApplet = null;
	}
}
