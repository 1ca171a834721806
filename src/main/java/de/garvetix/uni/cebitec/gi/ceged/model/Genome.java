/*
 * Parses text whose first line is the genome name, with an optional ">" in front. The rest of the
 * text is cut into chromosomes after each "|" or ")". Chromosomes with no genes are dropped, and
 * the others are sorted by gene names so that equal genomes print the same. It also holds the
 * colored points that a comparison attaches to one step snapshot.
 */
package de.garvetix.uni.cebitec.gi.ceged.model;

import java.awt.FontMetrics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Data structure for one genome
 */
public class Genome {

  private Vector<Chromosome> chromosomes;
  private String             name;
  private String[]           coloredPoints;

  public Genome(String genomeString) {
    if ( genomeString.equals("") ) {
      // A single newline lets the first nextToken succeed; the genome then gets an empty name and
      // no chromosomes.
      genomeString = "\n";
    }
    chromosomes = new Vector<Chromosome>();
    // Delimiters are returned as tokens, so the newline after the name is read and skipped below.
    StringTokenizer tokenizer = new StringTokenizer(genomeString, "\n", true);
    String chromosomeString = "";
    name = tokenizer.nextToken().trim();
    if ( name.startsWith(">") ) {
      name = name.substring(1).trim();
    }
    if ( tokenizer.hasMoreTokens() ) {
      tokenizer.nextToken();
    }
    while ( tokenizer.hasMoreTokens() ) {
      // Changes the delimiters for the rest of the scan: "a -b )\nc |" yields "a -b " plus ")",
      // then "\nc " plus "|". Chromosome treats the embedded newline as whitespace.
      chromosomeString = tokenizer.nextToken("|)");
      if ( tokenizer.hasMoreTokens() ) {
        chromosomeString += tokenizer.nextToken();
      }
      // Skips fragments of one character or less, such as a lone trailing newline.
      if ( chromosomeString.length() > 1 ) {
        chromosomes.add(new Chromosome(chromosomeString));
      }
    }
    sortChromosomes();
  }
  
  private void sortChromosomes() {
    for ( int i = 0 ; i < chromosomes.size() ; i++ ) {
      // A while loop is needed because each removal moves the next chromosome into index i.
      while ( chromosomes.size() > i && chromosomes.get(i).getSize() == 0 ) {
        chromosomes.removeElementAt(i);
      }
    }
    // Compares names position by position. When chromosome i runs out first it is swapped back, so
    // [a,b] is placed before [a]. With j equal to i, the swap leaves the order unchanged.
    for ( int i = 0 ; i < chromosomes.size()-1 ; i++ ) {
      for ( int j = i ; j < chromosomes.size() ; j++ ) {
        int comparison    = 0;
        int geneNumber    = 0;
        while ( comparison == 0 ) {
          if ( chromosomes.get(i).getSize() <= geneNumber ) {
            comparison = 1;
          }
          else if ( chromosomes.get(j).getSize() <= geneNumber ) {
            comparison = -1;
          }
          else {
            comparison = chromosomes.get(i).getGene(geneNumber).getName().compareTo(chromosomes.get(j).getGene(geneNumber).getName());
          }
          geneNumber++;
        }
        if ( comparison > 0 ) {
          Chromosome temp     = chromosomes.get(i);
          chromosomes.setElementAt(chromosomes.get(j), i);
          chromosomes.setElementAt(temp, j);
        } 
      }
    }
  }
  
  public Chromosome getChromosome(int i) {
    if ( i >= 0 && i < chromosomes.size() ) {
      return chromosomes.get(i);
    }
    else {
      return null;
    }
  }

  public int getChromosomeNumber() {
    return chromosomes.size();
  }

  public Vector<Chromosome> getChromosomes() {
    return chromosomes;
  }

  public String getGenomeString() {
    String result = "> "+name+"\n";
    for ( int i = 0 ; i < chromosomes.size() ; i++ ) {
      result += chromosomes.get(i).getChromosomeString()+"\n";
    }
    return result;
  }

  public String getName() {
    return name;
  }

  public int getPaintWidth(int p, FontMetrics f) {
    // Each gap between neighbouring chromosomes adds p*10.
    int result = (chromosomes.size()-1)*p*10;
    for ( int i = 0 ; i < chromosomes.size() ; i++ ) {
      result += chromosomes.get(i).getPaintWidth(p, f);
    }
    return result;
  }

  public void setChromosomes(Vector<Chromosome> chromosomes) {
    this.chromosomes = chromosomes;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setColoredPoints( String[] points ) {
    coloredPoints = points;
  }

  public String[] getColoredPoints() {
    if ( coloredPoints == null ) {
      // An empty array lets callers such as DcjComparison test the length without a null check.
      return new String[0];
    }
    return coloredPoints;
  }
  
  public int getNumberOfGenes() {
    int result = 0;
    for ( Chromosome c : chromosomes ) {
      result += c.getSize();
    }
    return result;
  }
  
}
