/*
 * Derives each non-root node's genome from its parent's. The parent's genome is cloned and put
 * through one or more randomly chosen rearrangements via RandomChooser. It then optionally gets
 * duplicate-and-delete steps and is stored as the node's key. A node's parent must already hold a
 * genome, so parents have to be visited before their children; the root is left unchanged.
 * Operations are drawn uniformly when either random flag is set. Otherwise they are weighted by
 * percentageArray and percentageSum.
 */
package de.garvetix.uni.cebitec.gi.roge.model.treeModel;

import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.random.RandomChooser;

import java.util.Vector;

/**
 * concrete implementation of NodeVisitor
 *
 */
public class ExternalVisitor implements NodeVisitor<Node> {

    private Node<Genome> parent;
    private RandomChooser randomChooser;
    private boolean isRandomInUse;
    private boolean isRandomFunctions;
    private double[] percentageArray;
    private double percentageSum;
    /**
     * length is the segment size of the extra duplicate-and-delete step; duplicationSteps is how
     * many times that step runs, 0 by default.
     */
    int length = 5;
    int duplicationSteps = 0;

    public ExternalVisitor() {
        // Each visitor owns its own RandomChooser. percentageArray stays six zeros until
        // setPercentageArray replaces it.
        this.randomChooser = new RandomChooser();
        this.percentageArray = new double[6];
    }
    
    public ExternalVisitor(int duplicationSteps) {
    	this();
        this.duplicationSteps = duplicationSteps;
    }

    @Override
    public void visit(Node node) {

        if (!node.isRoot()) {
            this.parent = node.getParent();
            // Working on a clone leaves the parent's genome unchanged for its other children.
            Genome newGenome = parent.getKey().cloneGenome();
            int numberOfOperations = 1;
            // Edge lengths of 0 or 1 still give one operation, while a length of 3 gives three.
            if (node.getIncomingEdgeLength() > 1) {
                numberOfOperations = node.getIncomingEdgeLength();
            }
            for (int i = 1; i <= numberOfOperations; i++) {
            	makeGenomeOperation(chooseGenomeOperation(), newGenome);
            }
            
	            
	        	// Edits change the first chromosome in place within newGenome, so it needs at
	        	// least length + 1 genes; with fewer the steps are skipped.
	        	Vector<Integer> chr = newGenome.getChromosomeAt(0).getGenes();
	        	
        		
	        	// duplicate a segment of the first chromosome, then delete a segment of the same length
	        	for (int r = 1; r <= duplicationSteps; r++) {
					if(length>0 && chr.size() > length) {
						// pos1 lies in [0, size - length), so the copied segment always fits. For
						// example, size 10 and length 5 give a start of 0 to 4.
						int pos1 = (int) (Math.random()*(chr.size()-length));
						Vector<Integer> dup = new Vector<Integer>();
						for( int i=pos1; i<pos1 + length; i++) {
							dup.add(chr.get(i));
						}
						int pos2 = (int) (Math.random()*chr.size());
						// Inserting back to front at one index keeps the segment in its original
						// order.
						for (int i = dup.size()-1; i >= 0; i--) {
							chr.add(pos2, dup.get(i));
						}
						int pos = (int) (Math.random()*(chr.size()-length));
						// Removing from the highest index down keeps the lower indices valid.
						// After the insert and the delete, the chromosome is back to its original
						// size.
						for (int i=(pos+length-1); i >= pos; i--) {
							chr.remove(i);
						}
					}
				}            
            
            node.setKey(newGenome);
        }
    }

    private int chooseGenomeOperation() {

        int genomeOperationNumber;
        if (this.isRandomInUse || this.isRandomFunctions) {
            // Uniform pick of 0 to 5 whenever either random flag is set; the weights are ignored.
            return (int) (Math.random() * 6);
        }

        //Get the array with the percentage mapping
        double array[] = this.percentageArray;
        double sumOfPercentage = this.percentageSum;
        double randomNumber = Math.random() * sumOfPercentage;

        genomeOperationNumber = 5;
        // Returns 5 minus the number of entries at indices 1 to 5 that exceed the draw; index 0 is
        // never read. For example, with weights [0, 0.1, 0.3, 0.5, 0.7, 0.9] and a sum of 1.0, a
        // draw of 0.4 is below the entries at 3, 4 and 5, which yields 2.
        for (int i = genomeOperationNumber; i > 0; i--) {
            if (randomNumber < this.percentageArray[i]) {
                genomeOperationNumber--;
            }
        }
        return genomeOperationNumber;
    }

    public void makeGenomeOperation(int functionNumber, Genome genome) {
        // Maps 0 to 5 onto the six RandomChooser functions applied to genome. Any other number
        // does nothing.
        switch (functionNumber) {
            case 0:
                this.randomChooser.makeGenomeFunction(RandomChooser.Function.DCJ, genome);
                break;
            case 1:
                this.randomChooser.makeGenomeFunction(RandomChooser.Function.FISSION, genome);
                break;
            case 2:
                this.randomChooser.makeGenomeFunction(RandomChooser.Function.FUSION, genome);
                break;
            case 3:
                this.randomChooser.makeGenomeFunction(RandomChooser.Function.INVERSION, genome);
                break;
            case 4:
                this.randomChooser.makeGenomeFunction(RandomChooser.Function.TRANSLOCATION, genome);
                break;
            case 5:
                this.randomChooser.makeGenomeFunction(RandomChooser.Function.TRANSPOSITION, genome);
                break;
        }
    }

    public double getPercentageSum() {
        return this.percentageSum;
    }

    public void setPercentageSum(double percentageSum) {
        this.percentageSum = percentageSum;
    }

    public void setPercentageArray(double[] percentageArray) {
        this.percentageArray = percentageArray;
    }

    public void setRandomFunctions(boolean isRandomFunctions) {
        this.isRandomFunctions = isRandomFunctions;
    }

    public void setRandomInUse(boolean isRandomInUse) {
        this.isRandomInUse = isRandomInUse;
    }

    public void setParent(Node<Genome> parent) {
        this.parent = parent;
    }

    public double[] getPercentageArray() {
        return this.percentageArray;
    }

    public boolean isRandomInUse() {
        return isRandomInUse;
    }

}
