/*
 * Holds a named, ordered list of chromosomes and applies genome rearrangements to it: inversion,
 * fusion, fission, translocation and transposition. Gene-level work is delegated to Chromosome
 * methods, after which this genome's list is updated, with new chromosomes appended at the end and
 * replaced ones removed. Chromosome arguments are used by reference, so each operation changes the
 * very objects taken from this genome. Random draws choose segment orientation in translocation
 * and transposition. cloneGenome is the method that builds an independent copy.
 */
package de.garvetix.uni.cebitec.gi.roge.model.genomeModel;

import de.garvetix.uni.cebitec.gi.roge.model.treeModel.DeepCopiable;

import java.util.Vector;

public class Genome implements DeepCopiable<Genome> {

    private Vector<Chromosome> chromosomes;
    private String genomeName;

    /**
     * Returns this instance itself; cloneGenome produces a copy with separate chromosomes and gene
     * vectors.
     */
    @Override
    public Genome clone() {
        return this;
    }

    @Override
    public String toString(){
        if(this.chromosomes != null){
            return chromosomes.toString();
        } else {
            return "empty genome";
        }
        
    }

    public Genome(String genomeName) {
        this.genomeName = genomeName;
        this.chromosomes = new Vector<Chromosome>();
    }

    /**
     * Runs the name constructor, then replaces its empty vector with v, which is kept by
     * reference, so later changes to this genome also appear in the caller's vector.
     */
    public Genome(Vector<Chromosome> v, String genomeName) {
        this(genomeName);
        this.chromosomes = v;
    }

    public void addChromosome(Chromosome chromosome) {
        getChromosomes().add(chromosome);
    }

    public boolean hasChromosome(Chromosome chromosome) {
        return getChromosomes().contains(chromosome);
    }

    public void removeChromosome(Chromosome chromosome) {
        getChromosomes().removeElement(chromosome);
    }

    /**
     * indexOf compares with equals, which Chromosome does not override here, so this finds the
     * very same object; an absent chromosome yields index -1, and Vector.get then throws.
     */
    public Chromosome getChromosome(Chromosome chromosome) {
        return getChromosomes().get(getChromosomes().indexOf(chromosome));
    }

    public void addChromosomes(Vector<Chromosome> chromosomes) {
        for (Chromosome chromosome : chromosomes) {
            this.getChromosomes().add(chromosome);
        }
    }

    /**
     * Sums the points of every chromosome; for example, a circular chromosome with 3 genes plus a
     * linear one with 3 genes give 3 + 4 = 7.
     */
    public Integer numberOfDcjPoints() {
        int genomePoints = 0;
        for(Chromosome chromosome : getChromosomes()) {
            genomePoints += chromosome.numberOfDcjPoints();
        }
        return genomePoints;
    }

    /**
     * The returned vector is new, but its elements are the stored chromosomes themselves; for
     * example, range 2 leaves out every chromosome with 0 or 1 genes.
     */
    public Vector<Chromosome> getAllRangedChromosomes(int range) {
        Vector<Chromosome> rangedChromosomes = new Vector<Chromosome>();
        for (Chromosome chromosome : getChromosomes()) {
            if (chromosome.numberOfGenes() >= range) {
                rangedChromosomes.add(chromosome);
            }
        }
        return rangedChromosomes;
    }

    public Vector<Chromosome> getAllLinearRangedChromosomes(int range) {
        Vector<Chromosome> rangedChromosomes = new Vector<Chromosome>();
        for (Chromosome chromosome : getChromosomes()) {
            if (chromosome.numberOfGenes() >= range && chromosome.isCircular() == false) {
                rangedChromosomes.add(chromosome);
            }
        }
        return rangedChromosomes;
    }

    public Vector<Chromosome> getAllCircularRangedChromosomes(int range) {
        Vector<Chromosome> rangedChromosomes = new Vector<Chromosome>();
        for (Chromosome chromosome : getChromosomes()) {
            if (chromosome.numberOfGenes() >= range && chromosome.isCircular() == true) {
                rangedChromosomes.add(chromosome);
            }
        }
        return rangedChromosomes;
    }

    /**
     * from and until may come in either order and mark an end-exclusive range; for example, genes
     * [1, 2, 3, 4] with (1, 3) become [1, -3, -2, 4].
     */
    public void makeInversion(Chromosome chromosome, int from, int until) {
        chromosome.inverseChromosomepart(from, until);
    }

/**
 * *
 * Creates a new chromosome out of two chromosomes and replaces them with it.
 * If both chromosomes are the same, it is made circular instead.
 * @param chromosomeEnd or chromosome2End:
 * 0, if the chromosomes are joined at the front of the chromosome,
 * numberOfGenes(), if they are joined at the end of the chromosome.
 * 
 * @param chromosome1, chromosome2
 * 
 */
    public void makeFusion(Chromosome chromosome1, Chromosome chromosome2, int chromosomeEnd, int chromosome2End) {
     // Joining a chromosome with itself closes it into a circle instead of building a new one.
     if(chromosome1.equals(chromosome2)){
         chromosome1.setCircular(true);
     } else {
        // Each end must be 0 or that chromosome's gene count, and joinTwoChromosomesEnd may invert
        // one input in place before copying; for example, [1, 2] at end 2 joined with [3] at end 0
        // gives [1, 2, 3].
        Chromosome newChromosome = chromosome1.joinTwoChromosomesEnd(chromosome2, chromosomeEnd, chromosome2End);
        this.addChromosome(newChromosome);
        this.removeChromosome(chromosome1);
        this.removeChromosome(chromosome2);
     }
    }

    public void makeFission(Chromosome chromosome, int breakpoint) {
        // A circular chromosome is cut in place and stays in the list as a linear one: [1, 2, 3]
        // at breakpoint 1 becomes [2, 3, 1]. A linear chromosome needs at least two genes, since
        // breakChromosome returns null otherwise, and it is replaced by its two parts: [1, 2, 3]
        // at 1 gives [1] and [2, 3].
        if (chromosome.isCircular()) {
            chromosome.breakCircularChromosome(breakpoint);
        } else {
            Vector<Chromosome> chromosomesVector = chromosome.breakChromosome(breakpoint);
            this.removeChromosome(chromosome);
            Chromosome chromosome1 = chromosomesVector.get(0);
            Chromosome chromosome2 = chromosomesVector.get(1);
            this.addChromosome(chromosome1);
            this.addChromosome(chromosome2);
        }
    }
    
    
    public void makeTranslocation(Chromosome chromosome1, Chromosome chromosome2, int breakpoint1, int breakpoint2) {

        // Both chromosomes must have at least two genes. The parts are new chromosomes, so
        // clearing the originals below does not empty them.
        Vector<Chromosome> chromosomeVector1 = chromosome1.breakChromosome(breakpoint1);
        Vector<Chromosome> chromosomeVector2 = chromosome2.breakChromosome(breakpoint2);

        chromosome1.clearChromosome();
        chromosome2.clearChromosome();

        // (int)(Math.random() * 2) is 0 or 1, so random is 1 or 2 with equal chance, one per case
        // below.
        int random = (int) (Math.random() * 2) + 1;// generates a random number between 1 and 2 

        switch (random) {
            // Swaps tails: [1, 2 | 3] and [4 | 5, 6] become [1, 2, 5, 6] and [4, 3].
            case 1:
                chromosome1.getGenes().addAll(chromosomeVector1.get(0).getGenes());
                chromosome1.getGenes().addAll(chromosomeVector2.get(1).getGenes());

                chromosome2.getGenes().addAll(chromosomeVector2.get(0).getGenes());
                chromosome2.getGenes().addAll(chromosomeVector1.get(1).getGenes());
                break;

            // Swaps with inversion: the same input gives [1, 2, -4] and [-3, 5, 6].
            case 2:
                chromosome1.getGenes().addAll(chromosomeVector1.get(0).getGenes());
                this.makeInversion(chromosomeVector2.get(0), 0, chromosomeVector2.get(0).numberOfGenes());
                chromosome1.getGenes().addAll(chromosomeVector2.get(0).getGenes());

                this.makeInversion(chromosomeVector1.get(1), 0, chromosomeVector1.get(1).numberOfGenes());
                chromosome2.getGenes().addAll(chromosomeVector1.get(1).getGenes());
                chromosome2.getGenes().addAll(chromosomeVector2.get(1).getGenes());
                break;
        }

    }

    /**
     * Once the bounds are put in order, a move within one chromosome goes to
     * transpositionInChromosome, which does nothing when the insertion point lies strictly inside
     * the segment. A move between chromosomes goes to transposeChromosomePart, where
     * insertionPoint indexes chromosomeTo. In both, the segment is inverted half the time.
     */
    public void makeTransposition(Chromosome chromosomeFrom, Chromosome chromosomeTo, int transpElemStart, int transpElemStop, int insertionPoint) {
        int transGenStart;
        int transGenStop;
        if (transpElemStart < transpElemStop) {
            transGenStart = transpElemStart;
            transGenStop = transpElemStop;
        } else {
            transGenStart = transpElemStop;
            transGenStop = transpElemStart;
        }

        if (chromosomeFrom.equals(chromosomeTo)) {
            chromosomeFrom.transpositionInChromosome(transGenStart, transGenStop, insertionPoint);
        } else {

            chromosomeFrom.transposeChromosomePart(chromosomeTo, transGenStart, transGenStop, insertionPoint);
        }
    }
 
    
/**
 * *
 * Cut out a part of a chromosome and return a vector of the transposable element.
 * @param chromosome the chromosome to cut from
 * @param startElem:
 * genIndex of the element to cut gene
 * @param stopElem:
 * genIndex of the element to cut gene
 */
    public Vector<Integer> cutElement(Chromosome chromosome, int startElem, int stopElem) {
        int start;
        int stop;
        if (startElem < stopElem) {
            start = startElem;
            stop = stopElem;
        } else {
            start = stopElem;
            stop = startElem;
        }
        Chromosome transElement = new Chromosome();
        // Removing at start each time works because the later genes shift left; for example, [1,
        // 2, 3, 4] with (3, 1) returns [2, 3] and leaves [1, 4].
        for (int i = start; i < stop; i++) {

            transElement.getGenes().add(chromosome.getGenes().get(start));
            chromosome.getGenes().remove(start);
        }

        return transElement.getGenes();



    }

    
    public Vector<Integer> cutTransposableElement(Chromosome chromosome, int startElem, int stopElem) {
        int start;
        int stop;
        if (startElem < stopElem) {
            start = startElem;
            stop = stopElem;
        } else {
            start = stopElem;
            stop = startElem;
        }
        Chromosome transElement = new Chromosome();
        for (int i = start; i < stop; i++) {

            transElement.getGenes().add(chromosome.getGenes().get(start));
            chromosome.getGenes().remove(start);
        }
        // The segment is inverted when the draw is 0, so half of the cut elements come back
        // reversed and sign-flipped.
        int whichDirection = (int) (Math.random() * 2); //generate a random number between 0 and 1

        switch (whichDirection) {
            case 0:
                transElement.inverseChromosomepart(0, transElement.numberOfGenes());
                break;
        }

        return transElement.getGenes();



    }

    public void insertTransposableElement(Chromosome chromosome, Vector<Integer> transposableElement, int insertionPoint) {
        int transGenLen;
        Chromosome chromosomeStore = new Chromosome();
        // chromosomeStore wraps the caller's vector, so insertion empties transposableElement.
        chromosomeStore.setGenes(transposableElement);

        transGenLen = chromosomeStore.numberOfGenes();
        if (transGenLen > 0) {
            // Inserting the last element each time at the same index keeps the original order: [5,
            // 6] into [1, 2] at 1 gives [1, 6, 2], then [1, 5, 6, 2].
            for (int j = insertionPoint; j <= insertionPoint + transGenLen - 1; j++) {

                chromosome.getGenes().add(insertionPoint, chromosomeStore.getGenes().lastElement());
                chromosomeStore.removeGeneAt(chromosomeStore.numberOfGenes() - 1);
            }

        }
    }

    /**
     * Each chromosome is copied with a fresh gene vector and its circular flag, so rearranging the
     * clone leaves this genome unchanged.
     */
    public Genome cloneGenome(){
        Genome genome = new Genome("Clone of " + getGenomeName());
        for(int i = 0; i < numberOfChromosomes(); i++){
            genome.addChromosome(getChromosomeAt(i).getChromosomeClone());
        }
        return genome;
    }



    public Vector<Chromosome> getAllLinearChromosomes(){
        Vector<Chromosome> chromosomes = new Vector<Chromosome>();
        for(Chromosome chromosome : this.getChromosomes()){
            if(!chromosome.isCircular()){
                chromosomes.add(chromosome);
            }
        }
        return chromosomes;
    }

    public Vector<Chromosome> getAllCircularChromosomes(){
        Vector<Chromosome> chromosomes = new Vector<Chromosome>();
        for(Chromosome chromosome : this.getChromosomes()){
            if(chromosome.isCircular()){
                chromosomes.add(chromosome);
            }
        }
        return chromosomes;
    }

    /**
     * @return the genomeName
     */
    public String getGenomeName() {
        return genomeName;
    }

    /**
     * @param genomeName the genomeName to set
     */
    public void setGenomeName(String genomeName) {
        this.genomeName = genomeName;
    }

    /**
     * @return the chromosomes
     */
    public Vector<Chromosome> getChromosomes() {
        return chromosomes;
    }

    /**
     * An index outside 0 to size - 1 gives null rather than an exception.
     */
    public Chromosome getChromosomeAt(int i){
        if(i >= 0 && i < chromosomes.size()){
            return chromosomes.get(i);
        } else {
            return null;
        }
        
    }

    public int numberOfChromosomes(){
        return this.chromosomes.size();
    }

    /**
     * @param chromosomes the chromosomes to set
     */
    public void setChromosomes(Vector<Chromosome> chromosomes) {
        this.chromosomes = chromosomes;
    }
}
