/*
 * Holds a gene name and a strand flag parsed from a token in which a leading "-" means reverse;
 * getGeneString rebuilds the signed form. A gene with an empty name works as a blank: it is never
 * flipped, has direction 0 and paint width 0, and its reverse string is empty.
 */
package de.garvetix.uni.cebitec.gi.ceged.model;

import java.awt.FontMetrics;

/**
 * Data structure for one gene
 */
public class Gene {

  private boolean   direction;
  private String    name;

  public Gene() {
    name = "";
    direction = true;
  }

  public Gene(String geneString) {
    geneString = geneString.trim();
    if ( geneString.startsWith("-") ) {
      // "-a" gives name "a" and direction false.
      name      = geneString.substring(1);
      direction = false;
    }
    else {
      name      = geneString;
      direction = true;
    }
  }

  /**
   * Flips this object and returns it, so clone().changeDirection() changes only the copy.
   */
  public Gene changeDirection() {
    if ( name.equals("") ) {
      return this;
    }
    direction = !direction;
    return this;
  }

  @Override
  public Gene clone() {
    if ( name.equals("") ) {
      return new Gene();
    }
    // Copies by parsing the signed string again.
    return new Gene((!direction?"-":"")+name);
  }

  public boolean equals(Gene gene) {
    if ( gene == null ) {
      return false;
    }
    // Compares the signed strings, so "a" and "-a" are not equal.
    return gene.getGeneString().equals(this.getGeneString());
  }

  public boolean getDirection() {
    return direction;
  }

  public String getGeneString() {
    return (!direction?"-":"") + name;
  }

  public int getIntDirection() {
    if ( name.equals("") ) {
      return 0;
    }
    return direction?1:-1;
  }

  public String getName() {
    return name;
  }

  public int getPaintWidth(FontMetrics f) {
    if ( name.equals("") ) {
      return 0;
    }
    return f.stringWidth(name);
  }

  public String getReverseGeneString() {
    if ( name.equals("") ) {
      return "";
    }
    // Gives the opposite sign: "a" becomes "-a" and "-a" becomes "a".
    return (direction?"-":"") + name;
  }

  public void setDirection(boolean direction) {
    this.direction = direction;
  }

  public void setName(String name) {
    this.name = name;
  }
}
