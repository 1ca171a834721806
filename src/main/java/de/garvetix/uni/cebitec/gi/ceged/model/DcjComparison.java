/*
 * Computes the double-cut-and-join distance between two genomes with the same gene content. It
 * uses the junction maps j1 and j2 that Comparison builds. calculateDistance counts cycles and odd
 * paths with walkJunctions and applies N − C − I/2. calculateSteps instead changes j1 toward j2
 * with connect calls and keeps a Genome snapshot after each change that succeeds. getStepsString
 * lists those snapshots, the counts, and how often each gene end took part in a change. When the
 * two genomes differ in content, j1 is null and neither calculation produces a result.
 */
package de.garvetix.uni.cebitec.gi.ceged.model;

import java.util.HashMap;
import java.util.Vector;

/**
 * Class for performing DCJ comparison
 */
public class DcjComparison extends Comparison {

  public DcjComparison(Genome genome1, Genome genome2) {
    super(genome1, genome2);
  }

  /**
   * This method returns the numbers of breaks corresponding to the actual comparison as a String, separating the statistic of break gene ends and the performing steps.
   *
   * @return a String with the result lines
   */
  public String getStepsString() {
    String breakStatistik = "";
    boolean stats = false;
    if ( stats ) {
      System.out.println(genome1.getName()+" vs. "+genome2.getName());
    }
    // breaks per gene end
    HashMap<String, Integer> howOften = new HashMap<String, Integer>();
    // Assumes calculateSteps has already run, for example through getSteps; steps stays null
    // for genomes of different gene content.
    for ( int i = 0 ; steps != null && i < steps.length ; i++ ) {
      // Only snapshots taken just before a successful connect carry colored points; the final
      // snapshot has none.
      if ( steps[i].getColoredPoints().length > 0 ) {
        // Each step records four ends: the two being joined and their former partners in j1.
        for ( int j = 0 ; j < 4 ; j++ ) {
          if ( stats ) {
            System.out.print(steps[i].getColoredPoints()[j]+" ");
          }
          if ( howOften.containsKey(steps[i].getColoredPoints()[j]) ) {
            howOften.put(steps[i].getColoredPoints()[j], howOften.get(steps[i].getColoredPoints()[j])+1);
          }
          else {
            howOften.put(steps[i].getColoredPoints()[j], 1);
          }
        }
        if ( stats ) {
          System.out.println();
        }
      }
    }
    // breaks per number
    int[] histo = new int[(steps != null) ? steps.length : 0];
    for ( String key : howOften.keySet() ) {
      // The empty string stands for a missing partner and is not counted as a gene end.
      if ( ! key.equals("") ) {
        histo[howOften.get(key)]++;
      }
    }
    for ( int i = 0 ; i < histo.length ; i++ ) {
      if ( histo[i] > 0 ) {
        breakStatistik += histo[i]+" gene ends are used "+i+" times.\n";
      }
    }
    if ( stats ) {
      System.out.println(breakStatistik);
    }

    return "DCJ-Comparison of "+genome1.getName()+" and "+genome2.getName()+"\n\n"+super.getStepsString()+
           ((steps!=null)?
                ("N = "+numberOfGenes+
           "\nI = "+numberOfOddPaths+
           "\nC = "+numberOfCycles+
           "\n\nDistance (d = N - C - I/2): "+(steps.length-1)+"\n\n"+
           breakStatistik)
               : "-> not possible with DCJ distance.");
  }


  @Override
  public int calculateDistance() {
    if ( j1 == null ) {
      return -1;
    }
    walkJunctions();
    // Integer division drops half an odd path: N=10, C=4, I=3 gives 10 − 4 − 1 = 5.
    distance = numberOfGenes - numberOfCycles - (numberOfOddPaths / 2);
    return distance;
  }


  @Override
  public void calculateSteps() {
    if ( j1 == null ) {
      steps     = null;
      distance = -1;
      return;
    }
    // distance is recounted here as the number of connects that changed j1, replacing any formula
    // value.
    distance = 0;
    Vector<Genome> stepVector = new Vector<Genome>();
    // Step 0 is genome1 as read from its unchanged junctions.
    stepVector.addElement(j1.toGenome());
    for ( String gene1 : j2.keySet() ) {
      if ( ! j2.get(gene1).equals("") ) {
        // Partners are captured before connect changes j1, so the snapshot records the state
        // before the cut.
        String[] coloredPoints = {gene1, j2.get(gene1), j1.get(gene1), j1.get(j2.get(gene1))};
        // A false result means j1 already had this adjacency, so no step is added.
        if ( j1.connect(gene1, j2.get(gene1)) ) {
          stepVector.get(stepVector.size()-1).setColoredPoints(coloredPoints);
          distance++;
          stepVector.addElement(j1.toGenome());
        }
      }
    }
    // Ends with no partner in genome2 are handled in a second pass, after all paired adjacencies.
    for ( String gene1 : j2.keySet() ) {
      if ( j2.get(gene1).equals("") ) {
        String[] coloredPoints = {gene1, j2.get(gene1), j1.get(gene1), j1.get(j2.get(gene1))};
        if ( j1.connect(gene1, j2.get(gene1)) ) {
          stepVector.get(stepVector.size()-1).setColoredPoints(coloredPoints);
          distance++;
          stepVector.addElement(j1.toGenome());
        }
      }
    }
    steps = new Genome[stepVector.size()];
    for ( int i = 0 ; i < stepVector.size() ; i++ ) {
      steps[i] = stepVector.get(i);
      // Names come out as "X vs. Y (DCJ) step 0 of 5", where the last number is the count of
      // changes.
      steps[i].setName(genome1.getName()+" vs. "+genome2.getName()+" (DCJ) step "+(i)+" of "+(stepVector.size()-1));
    }
  }

}
