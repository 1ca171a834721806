package de.garvetix.uni.cebitec.gi.ceged.model;

/**
 * Class for performing Block-Interchange comparison (to be done)
 */
public class BlockInterchangeComparison extends Comparison {

  /**
   * Stub comparison: the distance is -1 and the step list is empty.
   */
  public BlockInterchangeComparison(Genome genome1, Genome genome2) {
    super(genome1, genome2);
  }

  public int calculateDistance() {
    //TODO: add calculating algorithm for Block-Interchange
    // this distance will be set and stored if getDistance() is called
    // do not call this method directly, but use getDistance()
    return -1;
  }

  /**
   * An empty array rather than null, so getSteps does not recompute and getStepsString reports the
   * genomes as not comparable.
   */
  public void calculateSteps() {
    //TODO: add steps calculating algorithm for Block-Interchange
    steps = new Genome[0];
  }

}
