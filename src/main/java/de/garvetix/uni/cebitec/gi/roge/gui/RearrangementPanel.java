package de.garvetix.uni.cebitec.gi.roge.gui;

import de.garvetix.uni.cebitec.gi.roge.gui.PrintStuff.PrintChromosome;
import de.garvetix.uni.cebitec.gi.roge.gui.PrintStuff.PrintGene;
import de.garvetix.uni.cebitec.gi.roge.gui.PrintStuff.PrintGenome;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Hashtable;

import javax.swing.JPanel;

/**
 * Draws one row per PrintGenome, with genes as labelled arrows and chromosome ends as small
 * circles; its preferred size follows the drawing.
 */
public class RearrangementPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private int penSize = 1;
	private PrintGenome[] genomes;
	private String title;

	public RearrangementPanel(){}
	public RearrangementPanel(PrintGenome[] genomes){
		this.genomes = genomes;
	}
	
	public int getPenSize() {
		return penSize;
	}
	public void setPenSize(int penSize) {
		this.penSize = penSize;
	}
	
	public void setGenomes(PrintGenome[] genomes) {
		this.genomes = genomes;
	}
	//painting rearrangements from PrintGenomes
	@Override
	public void paintComponent(Graphics g) {
		//clear Panel
		g.clearRect(0, 0, this.getBounds().width, this.getBounds().height);
		if(genomes==null||genomes.length==0){ 
			super.paintComponent(g);
		}else{
			//FIlling Panel with white to avoid lines under components
			g.setColor(Color.WHITE);
			// An oversized rectangle is clipped to the panel, so the whole visible area is covered
			// with white.
			g.fillRect(0, 0, 268435455, 268435455);
			//initialising of values
			g.setColor(Color.BLACK);
			int p=penSize;
			// The font size scales with the pen size, e.g. a pen size of 2 gives 24 pt.
			g.setFont(g.getFontMetrics().getFont().deriveFont(p*12f));
			FontMetrics f=g.getFontMetrics();
			boolean bg_colored=false;
			Hashtable <String,Integer> colorTable = new Hashtable<String,Integer>();
			//creation of colors for genes for easier blanking of instert/deletion
			for(int i=0; i<genomes[0].getChromosomeNumber(); i++){
				int j = i+1;
				// Each bit of the one-based chromosome index lifts one colour channel by 64 or 128
				// above the 0x808080 grey base, so every chromosome of the first genome gets a
				// light colour of its own. Example: j=1 gives 0x8080C0.
				int color = ((j&1)<<6)+((j&2)<<13)+((j&4)<<20)+((j&8)<<2)+((j&16)<<9)+((j&32)<<16)+ 0x808080;
				// Gene names from the first genome are keys; a gene in a later genome whose name
				// is not there is painted on white, as without colouring.
				for(PrintGene gene : genomes[0].getChromosome(i).getGenes()){ 
					colorTable.put(gene.getName(),color);
				}
				if(i>0){
					// Colouring is only used when the first genome has at least two chromosomes.
					bg_colored=true;
				}
			}
			//printing only one genome is completely black
			if(genomes.length<2){
				bg_colored=false;
			}
			int maxXPos=0;
			//walking throug PrintGenomes
			for(int i=0; i<genomes.length; i++){ 
				String [] coloredPoints=genomes[i].getColoredPoints();
				//defining Genomespace
				int yPos = i*(p*20+f.getHeight())+5; 
				int xPos = 5;
				//walking throug PrintChromosomes
				for(int j=0; j<genomes[i].getChromosomeNumber(); j++){ 
					PrintChromosome c = genomes[i].getChromosome(j);
					//painting circle for circular chromosomes
					if(c.getCircular()) g.drawArc(xPos, yPos+3*p+f.getHeight(), 14, 14, 90, 180);
					// A circular chromosome starts 2 pixels further right to leave room for its
					// opening arc.
					xPos += c.getCircular()? 7:5;
					//walking throug PrintGenes
					for(int k=0; k<c.getSize(); k++){
						//getting direction of gene
						boolean dir = c.getGene(k).getDirection(); 
						//painting blank rectangle behind Gene to colorify differences between genomes 
						g.setColor(new Color(bg_colored? colorTable.getOrDefault(c.getGene(k).getName(),16777215):16777215));
						g.fillRect(xPos, yPos+p, 9*p+c.getGene(k).getPaintWidth(f), 12*p+f.getHeight());
						//setting color for gene by getting color for gene name from hashtable and devide
						g.setColor(new Color(bg_colored? colorTable.getOrDefault(c.getGene(k).getName(),16777215)&0x7f7f7f:0));
						// if gene is first and chromosome is linear - search for colored points and paint it
						if(k==0&&!c.getCircular()){
							// As in the loop below, null entries in coloredPoints are skipped.
							for (String name : coloredPoints) {
								if (name!=null&&name.equals(c.getGene(k).getReverseGeneString())) {
									g.setColor(Color.RED);
									g.fillOval(xPos-4, yPos+p+f.getHeight(), 4, 4);
								}
							}
							// and after painting red point set color back to black
							g.setColor(Color.BLACK);
							// paint black point, so every point in gene separator is painted
							g.drawOval(xPos-4, yPos+p+f.getHeight(), 4, 4);
							// set color back to specific color
							g.setColor(new Color(bg_colored? colorTable.getOrDefault(c.getGene(k).getName(),16777215)&0x7f7f7f:0));
						}
						// painting name of gene
						g.drawString(c.getGene(k).getName(), xPos+((dir?2:7)*p), yPos+(2*p)+f.getHeight());
						//painting line on which name stands
						g.drawLine(xPos, yPos+3*p+f.getHeight(), xPos+9*p+c.getGene(k).getPaintWidth(f), yPos+3*p+f.getHeight());
						//painting vector of gene
						g.drawLine(xPos+(dir?9*p+c.getGene(k).getPaintWidth(f):0), yPos+3*p+f.getHeight(), xPos+(dir?4*p+c.getGene(k).getPaintWidth(f):5*p), yPos+3*p+f.getHeight()-5*p);
						g.drawLine(xPos+(dir?9*p+c.getGene(k).getPaintWidth(f):0), yPos+3*p+f.getHeight(), xPos+(dir?4*p+c.getGene(k).getPaintWidth(f):5*p), yPos+3*p+f.getHeight()+5*p);
						// colorize back to black
						g.setColor(Color.BLACK);
						// if chromosome is circular genes are covered by circular line - print this before gene separator of gene
						if(c.getCircular()){
							// The circle's bottom line runs on 5 pixels into the next gene's gap,
							// except after the last gene.
							g.drawLine(xPos,yPos+3*p+f.getHeight()+14,xPos+14*p+c.getGene(k).getPaintWidth(f)+((k<c.getSize()-1)?5:0),yPos+3*p+f.getHeight()+14);
						}
						// searching for points matching this gene and colorize it
						for (String name : coloredPoints){
							if(name!=null&&name.equals(c.getGene(k).getGeneString())){
								g.setColor(Color.RED);
								g.fillOval(xPos+9*p+c.getGene(k).getPaintWidth(f), yPos+p+f.getHeight(), 4, 4);
								g.setColor(Color.BLACK);
							}
						}
						// painting black point, every point in gene separator is painted
						g.drawOval(xPos+9*p+c.getGene(k).getPaintWidth(f), yPos+p+f.getHeight(), 4, 4);
						// create the distance between genes and next gene starts
						xPos += c.getGene(k).getPaintWidth(f)+14;
					}
					// end of chromosome - create the distance between next chromosome
					xPos += c.getCircular()?17:15;
					// get last x-postion for the width of panel
					if(xPos>maxXPos) maxXPos=xPos;
					// if chromosome is circular - print closing arc
					if(c.getCircular()) g.drawArc(xPos-24, yPos+3*p+f.getHeight(), 14, 14, -90, 180);
				}
			}
			//making Panelsize fit to size of genomes - change this values if genomedistance of height changes  
			this.setPreferredSize(new Dimension(maxXPos-5,genomes.length*(p*20+f.getHeight())+10));
		}
		// The panel is revalidated on every repaint so a changed preferred size reaches any
		// surrounding scroll pane.
		revalidate();
	}
	

	public void clear(){
		this.genomes=null;
		this.title="";
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
