/*
 * Draws a sequence of genomes, one row each, with every chromosome shown as a run of gene arrows
 * with name labels and circular chromosomes bracketed by arcs. Callers set the genomes and then
 * repaint. paint recomputes the whole layout from genomes and penSize on each call and stores the
 * drawn extent as the preferred size for an enclosing scroll pane. When there is more than one
 * genome, genes are tinted by the chromosome that holds them in the last genome. The title is
 * stored and cleared but not drawn here.
 */
package de.garvetix.uni.cebitec.gi.ceged.gui;

import de.garvetix.uni.cebitec.gi.ceged.model.Chromosome;
import de.garvetix.uni.cebitec.gi.ceged.model.Gene;
import de.garvetix.uni.cebitec.gi.ceged.model.Genome;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Hashtable;

import javax.swing.JPanel;

public class ResultGUI extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Scale factor: the font is 12 * penSize points, and each row is 20 * penSize plus the font
	 * height.
	 */
	private int penSize = 1;
	private Genome[] genomes;
	private String title;

	public ResultGUI() {
		setDoubleBuffered(false);
	}

	public ResultGUI(Genome[] genomes) {
		this();
		this.genomes = genomes;
	}

	public int getPenSize() {
		return penSize;
	}

	public void setPenSize(int penSize) {
		this.penSize = penSize;
	}

	public void setGenomes(Genome[] genomes) {
		this.genomes = genomes;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.Container#paint(java.awt.Graphics)
	 */
	@Override
	public void paint(Graphics g) {
		// With nothing to draw, the default panel painting is used.
		if (genomes == null || genomes.length == 0) {
			super.paint(g);
			return;
		}

		// Setup
		g.setColor(Color.WHITE);
		// Fills a very large white rectangle so the background is covered whatever the panel size.
		g.fillRect(0, 0, Integer.MAX_VALUE/8, Integer.MAX_VALUE/8);

		g.setColor(Color.BLACK);
		int p = penSize;
		g.setFont(g.getFontMetrics().getFont().deriveFont(p * 12.0f));
		FontMetrics f = g.getFontMetrics();
		boolean bgColored = false;
		Hashtable<String,Integer> colorTable = new Hashtable<String,Integer>();
		
		// Maps each gene name to a colour chosen by its chromosome number j in the last genome.
		// The bits of j are spread over the blue, green and red channels on a 0x9F9F9F base. For
		// example, j=1 gives 0x9F9FDF, j=2 gives 0x9FDF9F and j=4 gives 0xDF9F9F.
		for(int i=0;i<genomes[genomes.length-1].getChromosomeNumber();i++) {
			 int j = i + 1;
			 // light background colour per chromosome of the target genome
			 int colorInt = ((j & 1) << 6) + ((j & 2) << 13) + ((j & 4) << 20) + ((j & 8) << 2) + ((j & 16) << 9) + ((j & 32) << 16) + 0x1F1F1F + 0x808080;
			 for(Gene gene:genomes[genomes.length-1].getChromosome(i).getGenes()) {
				 colorTable.put(gene.getName(), colorInt);
			 }
			 if(i > 0) bgColored = true;
		}
		// Tinting is used only when the last genome has more than one chromosome and at least two
		// genomes are drawn.
		if(genomes.length < 2) bgColored = false;
		
		int maxXPos = 0;
		// Paint
		for (int i = 0; i < genomes.length; i++) {
			String[] coloredPoints = genomes[i].getColoredPoints();
			// Row i starts at i * (20p + font height) + 5; with p=1 and a font height of 15, row 2
			// starts at y=75.
			int yPos = i * (p * 20 + f.getHeight()) + 5;
			int xPos = 5;
			for (int j = 0; j < genomes[i].getChromosomeNumber(); j++) {
				Chromosome c = genomes[i].getChromosome(j);
				if (c.getCircular()) {
					g.drawArc(xPos, yPos + 3 * p + f.getHeight(), 14, 14, 90, 180);
				}
				// Circular chromosomes start 2 pixels further right to leave room for the opening
				// arc.
				xPos += c.getCircular() ? 7 : 5;

				for (int k = 0; k < c.getSize(); k++) {
					boolean dir = c.getGene(k).getDirection();
					g.setColor(new Color(bgColored?colorTable.get(c.getGene(k).getName()):0xFFFFFF));
					g.fillRect(xPos, yPos + p, 9 * p + c.getGene(k).getPaintWidth(f), 12 * p + f.getHeight());
					// Masking with 0x7F7F7F halves each channel for a darker foreground in the
					// same hue, for example 0x9F9FDF becomes 0x1F1F5F.
					g.setColor(new Color(bgColored?(colorTable.get(c.getGene(k).getName())&0x7F7F7F):0x000000));
					// Only a linear chromosome gets a marker at the left end of its first gene; it
					// is filled red when that gene's reverse string is listed in coloredPoints.
					if (k == 0 && !c.getCircular()) {
						for(String name:coloredPoints) {
							if (name.equals(c.getGene(k).getReverseGeneString())) {
								g.setColor(Color.RED);
								g.fillOval(xPos - 4, yPos + p + f.getHeight(), 4, 4);
							}
						}
						g.setColor(Color.BLACK);
						g.drawOval(xPos - 4, yPos + p + f.getHeight(), 4, 4);
						g.setColor(new Color(bgColored?(colorTable.get(c.getGene(k).getName())&0x7F7F7F):0x000000));
					}

					// Forward genes get their label near the left edge; reverse genes get it
					// shifted to 7p, leaving room for the arrowhead drawn on the left.
					g.drawString(c.getGene(k).getName(), xPos + (dir ? 2 : 7) * p, yPos + 2 * p
																								 + f.getHeight());
					g.drawLine(xPos, yPos + 3 * p + f.getHeight(), xPos + 9 * p + c.getGene(k).getPaintWidth(f), yPos + 3 * p + f.getHeight());

					// The two arrowhead strokes start at the tip, which is the right end for
					// forward genes and the left end otherwise, and run 5p back and 5p up or down.
					g.drawLine(xPos + (dir ? 9 * p + c.getGene(k).getPaintWidth(f) : 0), yPos + 3 * p + f.getHeight(), xPos
																																																+ (dir ? 4 * p
																																																			+ c.getGene(k).getPaintWidth(f)
																																																			: 5 * p), yPos + 3 * p
																																																									 - 5
																																																									 * p
																																																									 + f.getHeight());
					g.drawLine(xPos + (dir ? 9 * p + c.getGene(k).getPaintWidth(f) : 0), yPos + 3 * p + f.getHeight(), xPos
																																																+ (dir ? 4 * p
																																																			+ c.getGene(k).getPaintWidth(f)
																																																			: 5 * p), yPos + 3 * p
																																																									 + 5
																																																									 * p
																																																									 + f.getHeight());
					g.setColor(Color.BLACK);
					if (c.getCircular()) {
						g.drawLine(xPos, yPos + 3 * p + f.getHeight() + 14, xPos + 14 * p + c.getGene(k).getPaintWidth(f)
																						+ (k < c.getSize() - 1 ? 5 : 0), yPos + 3 * p + f.getHeight() + 14);
					}

					// Each gene gets an end marker at its right end, filled red when its gene
					// string appears in coloredPoints.
					for(String name:coloredPoints) {
						if (name != null && name.equals(c.getGene(k).getGeneString())) {
							g.setColor(Color.RED);
							g.fillOval(xPos + 9 * p + c.getGene(k).getPaintWidth(f), yPos + p + f.getHeight(), 4, 4);
							g.setColor(Color.BLACK);
						}
					}
					g.drawOval(xPos + 9 * p + c.getGene(k).getPaintWidth(f), yPos + p + f.getHeight(), 4, 4);

					// Advances by the label width plus 14, matching the gene box width of 9p +
					// label width when p=1.
					xPos += c.getGene(k).getPaintWidth(f) + 14;
				}
				// Gap between chromosomes; the widest row seen so far sets maxXPos.
				xPos += c.getCircular() ? 17 : 15;
				if (xPos > maxXPos) {
					maxXPos = xPos;
				}
				if (c.getCircular()) {
					g.drawArc(xPos - 24, yPos + 3 * p + f.getHeight(), 14, 14, -90, 180);
				}
			}
		}
		// The preferred size comes from the widest row and the row count, so a scroll pane learns
		// the extent only after a paint.
		setPreferredSize(new Dimension(maxXPos-5,
				genomes.length * (p * 20 + f.getHeight())+10));
	}

	/**
	 * Nulling the genomes makes the next paint fall back to the default panel painting.
	 */
	public void clear() {
		this.genomes = null;
		this.title = "";
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
