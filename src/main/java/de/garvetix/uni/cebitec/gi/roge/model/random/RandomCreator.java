/*
 * Generates random genomes and a random guide tree. A genome holds a Vector of chromosomes, and
 * each chromosome is a run of consecutive integer genes with a coin-flip circular flag. The field
 * startNumber carries gene numbering from one chromosome to the next. Each randomChromosomes
 * overload resets it to 1 before building, and each randomGenes overload advances it. So calling
 * randomChromosome or randomGenes directly carries on numbering from wherever the last call
 * stopped. The guide tree is built from Node objects whose genome keys are left null.
 */
package de.garvetix.uni.cebitec.gi.roge.model.random;

import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;

import java.util.Vector;

public class RandomCreator {

    private int startNumber;

    /**
     * Dispatches on whatParam. The two known strings pass number on either as a chromosome count
     * or as an exact gene count per chromosome. Any other string ignores number and builds a fully
     * random genome. A null whatParam throws NullPointerException.
     */
    public Genome randomGenome(int number, String whatParam) {
        Genome genome = new Genome("rootGenome");

        if (whatParam.equals("numberOfChromosomes")) {
            Vector<Chromosome> chromosomes = randomChromosomes(number, "numberOfChromosomes");
            genome.setChromosomes(chromosomes);
        } else if (whatParam.equals("averageChromosomeLength")) {
            Vector<Chromosome> chromosomes = randomChromosomes(number, "averageChromosomeLength");
            genome.setChromosomes(chromosomes);
        } else {
            genome = randomGenome();
        }
        return genome;
    }

    public Genome randomGenome(int chromosomeNumber, int averageChromLength) {
        Vector<Chromosome> chromosomes = randomChromosomes(chromosomeNumber, averageChromLength);
        Genome genome = new Genome("rootGenom");
        genome.setChromosomes(chromosomes);
        return genome;
    }

    public Vector<Chromosome> randomChromosomes(int numberOfChromosomes, int averageChromLength) {
        int chromNumber;
        // Zero means pick at random: 1 to 9 chromosomes here, and 1 to 25 genes per chromosome
        // below. Any other value, negative included, is used as given.
        if (numberOfChromosomes == 0) {
            chromNumber = (int) (Math.random() * 9.0) + 1;
        } else {
            chromNumber = numberOfChromosomes;
        }

        int avChromLen;
        if (averageChromLength == 0) {
            avChromLen = (int) (Math.random() * 25.0) + 1;
        } else {
            avChromLen = averageChromLength;
        }
        startNumber = 1;
        Vector<Chromosome> chromosomes = new Vector<Chromosome>();
        for (int i = 1; i < chromNumber + 1; i++) {
            chromosomes.add(randomChromosome(avChromLen));
        }
        return chromosomes;
    }

    public Vector<Chromosome> randomChromosomes(int numberOfParam, String whichParam) {
        Vector<Chromosome> chromosomes = new Vector<Chromosome>();
        startNumber = 1;

        if (whichParam.equals("numberOfChromosomes")) {
            for (int i = 1; i < numberOfParam + 1; i++) {
                chromosomes.add(randomChromosome());
            }
            return chromosomes;
        } else if (whichParam.equals("averageChromosomeLength")) {
            // Builds 5 to 14 chromosomes, each with exactly numberOfParam genes. An unrecognised
            // whichParam returns the empty vector.
            int numberOfChromosomes = (int) (Math.random() * 10.0) + 5;
            for (int i = 1; i < numberOfChromosomes + 1; i++) {
                chromosomes.add(randomChromosome(numberOfParam));
            }
            return chromosomes;
        } else {
            return chromosomes;
        }
    }

    public Vector<Chromosome> randomChromosomes() {
        startNumber = 1;
        Vector<Chromosome> randomChromosomes = new Vector<Chromosome>();
        int numberOfChromosomes = (int) (Math.random() * 10.0) + 5;
        for (int i = 1; i <= numberOfChromosomes; i++) {
            randomChromosomes.add(randomChromosome());
        }
        return randomChromosomes;
    }

    public Chromosome randomChromosome() {
        Chromosome randomChromosome = new Chromosome();

        Vector<Integer> genes = randomGenes();
        randomChromosome.setGenes(genes);

        // Yields 1 or 2 with roughly equal odds, so about half of the chromosomes come out
        // circular.
        int circularInt = (int) (Math.random() * 2.0) + 1;
        switch (circularInt) {
            case 1:
                randomChromosome.setCircular(true);
                break;
            case 2:
                randomChromosome.setCircular(false);
                break;
        }
        return randomChromosome;
    }

    public Chromosome randomChromosome(int averageChromLength) {
        Chromosome randomChromosome = new Chromosome();

        Vector<Integer> genes = randomGenes(averageChromLength);
        randomChromosome.setGenes(genes);

        int circularInt = (int) (Math.random() * 2.0) + 1;
        switch (circularInt) {
            case 1:
                randomChromosome.setCircular(true);
                break;
            case 2:
                randomChromosome.setCircular(false);
                break;
        }
        return randomChromosome;
    }

    public Vector<Integer> randomGenes() {
        Vector<Integer> randomGenes = new Vector<Integer>();
        // Picks 5 to 14 genes. Both branches produce the same run, startNumber up to startNumber +
        // numberOfGenes - 1. For example, startNumber 8 with 6 genes gives 8..13 and leaves
        // startNumber at 14.
        int numberOfGenes = (int) (Math.random() * 10.0) + 5;
        if (startNumber == 1) {
            for (int i = 1; i <= numberOfGenes; i++) {
                randomGenes.add(i);
            }
        } else {
            for (int i = startNumber; i < startNumber + numberOfGenes; i++) {
                randomGenes.add(i);
            }
        }
        startNumber = startNumber + numberOfGenes;
        return randomGenes;
    }

    public Vector<Integer> randomGenes(int averageNumberOfGenes) {

        int aveNumGenes = 2 * averageNumberOfGenes;

        Vector<Integer> randomGenes = new Vector<Integer>();

        // The gene count is exactly the argument, not randomised. For example, startNumber 4 and
        // an argument of 3 give genes 4, 5, 6 and move startNumber to 7.
        int numberOfGenes = averageNumberOfGenes;
        if (startNumber == 1) {
            for (int i = 1; i <= numberOfGenes; i++) {
                randomGenes.add(i);
            }
        } else {
            for (int i = startNumber; i < startNumber + numberOfGenes; i++) {
                randomGenes.add(i);
            }
        }
        startNumber = startNumber + numberOfGenes;
        return randomGenes;
    }

    public Node<Genome> randomGuideTree() {

        int treeDepth = 2; // how deep the tree shall be
        int averageChildrenNumber = 3; //average number of children one node should have
        Node<Genome> guideTree = new Node<Genome>(null, null, "root ", 0);

        int aveNumOfChildsRoot = 5;

        makeRandomChildren(guideTree, aveNumOfChildsRoot);
        int depth = 0;
        makeRandomBuilding(treeDepth, depth, averageChildrenNumber, guideTree);


        return guideTree;
    }

    public Genome randomGenome() {
        Genome genome = new Genome("rootGenome");
        Vector<Chromosome> chromosomes = randomChromosomes();
        genome.setChromosomes(chromosomes);
        return genome;
    }

    private void makeRandomChildren(Node<Genome> parent, int averageNumberOfChildren) {
        // The cast applies to random*avg - 1.0. With avg 5 that value lies in [-1, 4), and
        // truncation toward zero gives 0 to 3, so 2 to 8 children, always an even number. With avg
        // 3 it gives 2 or 4 children.
        int childrenNumber = 2 * ((int) (Math.random() * averageNumberOfChildren-1.0)+1);
        for (int j = 1; j <= childrenNumber; j++) {
            // Names append "C" and the 1-based index to the parent's name, so the first child of
            // "root C2 " is "root C2 C1 ".
            Node<Genome> newChild = new Node<Genome>(null, parent, parent.getName() + "C" + j + " ", 0);
            parent.addChild(newChild);
        }
    }

    private void makeRandomBuilding(int treeDepth, int depth, int averageNumberOfChildren, Node<Genome> parent) {
        int actualDepth = depth;
        Node<Genome> actualNode = parent;
        int innerTreeDepth = treeDepth;
        // Stops once depth reaches treeDepth. Called with 0 and 2, it gives children to the root's
        // children and then to the grandchildren, so leaves sit three levels below the root.
        if (actualDepth >= innerTreeDepth) {
            return;
        } else {
            actualDepth++;
            // The for-each iterator is bound to the original parent's child list, so reassigning
            // actualNode inside the loop does not change which nodes are walked.
            for (Node<Genome> child : actualNode.getNodeChildren()) {

                makeRandomChildren(child, averageNumberOfChildren);
                actualNode = child;
                makeRandomBuilding(innerTreeDepth, actualDepth, averageNumberOfChildren, actualNode);
            }
            return;
        }
    }
}
