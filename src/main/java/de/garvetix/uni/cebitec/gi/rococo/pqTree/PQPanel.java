package de.garvetix.uni.cebitec.gi.rococo.pqTree;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Draws a PQTree. Its size follows the tree's, so an enclosing scroll pane can scroll.
 */
public class PQPanel extends JPanel {
	PQTree pqTree;

	public PQPanel(PQTree pqTree) throws Exception {

		this.pqTree = pqTree;
		setBackground(Color.white);

		refreshTree(pqTree, false); // call repaint instead of redraw
	}

	public void paint(Graphics aPen) {
		try {
			super.paint(aPen);
			if (pqTree != null)
				pqTree.drawTree(aPen);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// recomputes node positions and panel size, then redraws the tree
	public void refreshTree(PQTree pqTree, boolean now) throws Exception {
		this.pqTree = pqTree;
		// Must run first, since the width and height used below are read afterwards.
		pqTree.prepareToDrawTree();
		setSize(pqTree.getWidth(), pqTree.getHeight());
		setPreferredSize(new Dimension(pqTree.getWidth(), pqTree.getHeight()));
		revalidate(); // enable scroll bars with resize

		// true paints synchronously so each animation step shows; false only queues a repaint.
		if (now == true)
			paintImmediately(0, 0, pqTree.getWidth(), pqTree.getHeight()); // force
																																			// redraw
		else
			repaint();

	}

}
