package de.garvetix.uni.cebitec.gi.ceged.model;

import java.util.HashMap;

/**
 * Class for calculating and storing the information about the comparison of two genomes.<br>
 * This includes determining the distance and steps for a specific algorithm (e.g. breakpoint or DCJ).
 */
public class Comparison {

  /**
   * distance is -1 if not calculated yet
   */
  protected int       distance;

  protected Genome    genome1, genome2;

  /**
   * Null means not computed yet; setGenome1, setGenome2 and swapGenomes reset it, and the junctions
   * with it.
   */
  protected Genome[]  steps;
  protected String    stepString = "";

  protected Junctions  j1, j2;

  /**
   * number of gene prime ends
   */
  protected int numberOfGenes;

  protected int numberOfCycles;
  protected int numberOfOddPaths, numberOfEvenPaths;

  public Comparison(Genome genome1, Genome genome2) {
    this.genome1  = genome1;
    this.genome2  = genome2;
    numberOfGenes = this.genome1.getNumberOfGenes();
    j1 = new Junctions(this.genome1);
    j2 = new Junctions(this.genome2);
    // Different gene content cannot be compared, so both genomes become empty ones with the same
    // names.
    if ( ! j1.hasSameContent(j2) ) {
      this.genome1 = new Genome(">"+this.genome1.getName()); // empty Genomes since comparison impossible
      this.genome2 = new Genome(">"+this.genome2.getName());
      j1 = null;
      j2 = null;
      numberOfGenes = 0;
    }
    distance  = -1; // distance is not calculated yet
    steps     = null;
  }

  public int calculateDistance() {
    //TODO: add calculating algorithm for determining distance
    // this distance will be set and stored if getDistance() is called
    // do not call this method directly, but use getDistance()
    return distance;
  }

  public void calculateSteps() {
    //TODO: add steps calculating algorithm
    // this steps will be set and stored if getSteps() is called
    // do not call this method directly, but use getSteps()
    Genome[] result = {genome1, genome2};
    steps = result;
  }

  public int getDistance() {
    if ( distance == -1 ) {
      distance = calculateDistance();
    }
    return distance;
  }

  public final Genome getGenome1() {
    return genome1;
  }

  public final Genome getGenome2() {
    return genome2;
  }

  public Genome[] getSteps() {
    if ( steps == null ) {
      calculateSteps();
    }
    return steps;
  }

  /**
   * A non-null but empty steps array yields the "not comparable" text.
   */
  public String getStepsString() {
    stepString = "";
    Genome[] steps = getSteps();
    if ( steps == null ) {
      return stepString;
    }
    for ( Genome genome : steps ) {
      stepString += genome.getGenomeString()+"\n";
    }
    if ( stepString.length() == 0 ) {
      stepString = "Genomes are not comparable this way.";
    }
    return stepString;
  }

  public final void setGenome1(Genome genome1) {
    this.genome1 = genome1;
    numberOfGenes = this.genome1.getNumberOfGenes();
    j1 = new Junctions(this.genome1);
    j2 = new Junctions(this.genome2);
    if ( ! j1.hasSameContent(j2) ) {
      j1 = null;
      j2 = null;
      numberOfGenes = 0;
    }
    distance = -1;
    steps = null;
  }

  public final void setGenome2(Genome genome2) {
    this.genome2 = genome2;
    setGenome1(this.genome1); // rebuilds the junctions and resets distance and steps
  }

  /**
   * The distance is kept because it is symmetric; only the steps, which depend on direction, and
   * the junctions, which calculateSteps may have changed, are reset.
   */
  public final void swapGenomes() {
    Genome temp = genome1;
    genome1 = genome2;
    genome2 = temp;
    if ( j1 != null ) {
      j1 = new Junctions(genome1);
      j2 = new Junctions(genome2);
    }
    steps = null;
  }




  /**
   * This method walks over the Junctions and looks for cycles and paths with odd numbers and even numbers of junctions.
   */
  protected void walkJunctions() {
    if ( j1 == null ) {
      j1 = new Junctions(genome1);
    }
    if ( j2 == null ) {
      j2 = new Junctions(genome2);
    }
    numberOfCycles  = 0;
    numberOfOddPaths = 0;
    numberOfEvenPaths = 0;
    boolean odd;
    boolean cycle;
    boolean endReached;
    String actualKey;
    HashMap<String, Boolean> unusedKeys1 = new HashMap<String, Boolean>();
    HashMap<String, Boolean> unusedKeys2 = new HashMap<String, Boolean>();
    for ( String key : j1.keySet() ) {
      unusedKeys1.put(key, true);
    }
    for ( String key : j2.keySet() ) {
      unusedKeys2.put(key, true);
    }
    // Each unused key starts a component. It walks alternately through j2 and j1 until it reaches
    // an empty end ("") or an already used key, which closes a cycle.
    for ( String key : unusedKeys1.keySet() ) {
      if ( unusedKeys1.get(key) ) {
        actualKey = key;
        odd       = false;
        cycle     = false;
        endReached = false;
        while ( true ) {
          unusedKeys1.put(actualKey, false);
          unusedKeys2.put(actualKey, false);
          actualKey = j2.get(actualKey);
          // Assumes get returns "" for a free end and never null for a known key.
          if ( actualKey.equals("") ) {
            endReached = true;
            odd = true;
            break;
          }
          else if ( unusedKeys1.get(actualKey) ) {
            odd = true;
          }
          else {
            cycle = true;
            numberOfCycles++;
            break;
          }
          unusedKeys1.put(actualKey, false);
          unusedKeys2.put(actualKey, false);
          actualKey  = j1.get(actualKey);
          if ( actualKey.equals("") ) {
            endReached = true;
            odd = false;
            break;
          }
          odd = false;
        }
        // A path may extend from the start key in both directions, so the other half is walked and
        // its parity combined before the path is classified.
        if ( !cycle ) {
          // walk the path from the start key in the other direction
          actualKey = j1.get(key);
          if ( ! actualKey.equals("") ) {
            while ( true ) {
              unusedKeys1.put(actualKey, false);
              unusedKeys2.put(actualKey, false);
              actualKey = j2.get(actualKey);
              if ( actualKey.equals("") ) {
                endReached = true;
                odd = !odd;
                break;
              }
              unusedKeys1.put(actualKey, false);
              unusedKeys2.put(actualKey, false);
              actualKey  = j1.get(actualKey);
              if ( actualKey.equals("") ) {
                endReached = true;
                break;
              }
            }
          }
          // Paths are counted as odd or even by the parity of their junctions; DCJ uses the odd
          // ones.
          if ( endReached ) {
            if ( odd ) {
              numberOfOddPaths++;
            }
            else {
              numberOfEvenPaths++;
            }
          }
        }
      }
    }
  }

}
