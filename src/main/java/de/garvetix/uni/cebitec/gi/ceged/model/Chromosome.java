/*
 * Parses a whitespace-separated line of gene tokens that ends in ")" for a circular chromosome or
 * "|" for a linear one. It then rewrites the genes into one canonical reading, so the same
 * chromosome given in another rotation or orientation prints the same string. getChromosomeString
 * writes the same format back, and getPaintWidth adds up the drawing widths from each gene and the
 * gap factor p.
 */
package de.garvetix.uni.cebitec.gi.ceged.model;

import java.awt.FontMetrics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Data structure for one chromosome
 */
public class Chromosome {

  private boolean         circular;
  private Vector<Gene>    genes;

  public Chromosome() {
    genes = new Vector<Gene>();
  }

  public Chromosome(String chromosomeString) {
    this();
    // The default tokenizer splits on whitespace, so the end marker must stand apart, as in "a -b
    // |".
    StringTokenizer tokenizer = new StringTokenizer(chromosomeString);
    String geneString = "";
    while ( tokenizer.hasMoreTokens() ) {
      geneString = tokenizer.nextToken();
      // The end marker is first added as a Gene and is removed again below.
      genes.add(new Gene(geneString));
      if ( ( geneString.equals("|") || geneString.equals(")") ) && tokenizer.hasMoreTokens() ) {
        System.err.println("The Chromosome constructor was called with a parameter String for more than one Chromosomes.");
      }
    }
    // Only the last token decides; if it is neither marker, circular stays false and that token
    // remains a gene.
    if ( geneString.equals(")") ) {
      genes.remove(genes.size()-1);
      circular = true;
    }
    else if ( geneString.equals("|") ) {
      genes.remove(genes.size()-1);
      circular = false;
    }
    // Must follow the marker handling, since sortGenes branches on circular.
    sortGenes();
  }
  
  /**
   * This method sorts the genes in the Chromosome, i.e. it permutates the genes to have 
   * them in a canonical order.
   * This method is called by the Chromosom constructor and should not be called afterwards.
   */
  private void sortGenes() {
    if ( genes.size() > 0 ) {
      if ( circular ) {
          
        // The strict comparison keeps the first of several genes with the smallest name.
        int firstGenePosition = 0;
        String firstGeneName = genes.firstElement().getName();
        for ( int i = 0 ; i < genes.size() ; i++ ) {
          if ( genes.get(i).getName().compareTo(firstGeneName) < 0 ) {
            firstGenePosition = i;
            firstGeneName = genes.get(i).getName();
          }
        }
        Vector<Gene> newGenesVector = new Vector<Gene>();
        if ( genes.get(firstGenePosition).getDirection() ) {
          for ( int i = 0 ; i < genes.size() ; i++ ) {
            newGenesVector.add(genes.get((firstGenePosition+i) % genes.size()).clone());
          }
        }
        else {
          // A reverse start gene is read backwards with every gene flipped; "( b -a c )" becomes
          // "a -b -c )".
          for ( int i = 0 ; i < genes.size() ; i++ ) {
            newGenesVector.add(genes.get((firstGenePosition-i + genes.size()) % genes.size()).clone().changeDirection());
          }
        }
        genes = newGenesVector;
      }
      else if ( genes.lastElement().getName().compareTo(genes.firstElement().getName()) < 0 ) {
        Vector<Gene> newGenesVector = new Vector<Gene>();
        for ( int i = genes.size()-1 ; i >= 0 ; i-- ) {
          newGenesVector.addElement(genes.get(i).clone().changeDirection());
        }
        genes = newGenesVector;
      }
    }
  }

  public String getChromosomeString() {
    String result = "";
    for ( int i = 0 ; i < genes.size() ; i++ ) {
      result += genes.get(i).getGeneString()+" ";
    }
    // The output looks like "a -b )", with a space before the marker.
    result += circular? ")": "|";
    return result;
  }

  public boolean getCircular() {
    return circular;
  }

  public Gene getGene(int i) {
    if ( i >= 0 && i < genes.size() ) {
      return genes.get(i);
    }
    else {
      return null;
    }
  }

  /**
   * Returns the live vector, so changes to it alter this chromosome; getGenesClone copies each
   * gene instead.
   */
  public Vector<Gene> getGenes() {
    return genes;
  }

  public Vector<Gene> getGenesClone() {
    Vector<Gene> result = new Vector<Gene>();
    for ( int i = 0 ; i < genes.size() ; i++ ) {
      result.addElement(genes.get(i).clone());
    }
    return result;
  }

  public int getPaintWidth(int p, FontMetrics f) {
    int result = 0;
    if ( circular ) {
      // A circular chromosome reserves an extra p*20, and each gap between neighbouring genes adds
      // p*21.
      result = p*20;
    }
    result += (genes.size()-1)*p*21;
    for ( int i = 0 ; i < genes.size() ; i++ ) {
      result += genes.get(i).getPaintWidth(f);
    }
    return result;
  }

  public int getSize() {
    return genes.size();
  }

  public void setCircular(boolean circular) {
    this.circular = circular;
  }

  public void setGenes(Vector<Gene> genes) {
    this.genes = genes;
  }
}
