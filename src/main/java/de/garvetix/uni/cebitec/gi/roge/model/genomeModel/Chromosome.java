package de.garvetix.uni.cebitec.gi.roge.model.genomeModel;

import java.util.Vector;

public class Chromosome {
    //variables and objects
    private Vector<Integer> genes;
    private boolean circular;

    @Override
    public String toString(){
        if(this.genes != null){
            return genes.toString();
        } else {
            return "empty chromosome";
        }
        
    }
     
    public Chromosome(){
        this.genes = new Vector<Integer>();
    }
    
    public Chromosome(Vector<Integer> g){
        this.genes = g;
    }    
   
    public int numberOfGenes(){
        return getGenes().size();
    }

    //Add a gene to a chromosome.
    public void addGene(Integer gene) {
        this.getGenes().add(gene);
    }
    
    public void addGeneAt(int index, Integer gene) {
        this.getGenes().add(index, gene);
    }
    
    //Remove a gene.
    public void removeGene(Integer gene) {
        // indexOf returns -1 when the gene is absent, and remove(-1) then throws.
        this.getGenes().remove(this.getGenes().indexOf(gene));
    }
    
    //Remove a gene by its position in a chromosome
    public void removeGeneAt(int index) {
        this.getGenes().remove(index);
    }

    //Delete a chromosome -> clear all genes of the chromosome
    public void clearChromosome(){
        this.getGenes().clear();
    }

    //Return true if gene is found in gene set
    public boolean hasGene(int gene) {
        return this.getGenes().contains(gene);
    }

    //Return true if there are no genes
    public boolean isEmpty() {
        return this.getGenes().isEmpty();
    }

    /*
     Returns the number of DCJ points: one per gene for a circular chromosome,
     one more for a linear chromosome.
     */
    public Integer numberOfDcjPoints(){
        int numberOfDcjPoints = 0;
        if(isCircular()){
            numberOfDcjPoints = numberOfGenes();
        } else {
            numberOfDcjPoints = numberOfGenes() + 1;
        }
        return numberOfDcjPoints;
    }
    
/**
 * *
 * Splits the genes of this chromosome at the breakpoint into two new chromosomes.
 * @param breakpoint
 * @return the two parts, or null if the chromosome has less than 2 genes
 */
    
    public Vector<Chromosome> breakChromosome(int breakpoint) {
        Vector<Chromosome> chromosomes = null;

// If there are less than 2 genes no breakpoint is generated!
        if (this.numberOfGenes() > 1) {
            chromosomes = new Vector<Chromosome>();
            Chromosome chromosome1 = new Chromosome();
            Chromosome chromosome2 = new Chromosome();

            // Genes [0, breakpoint) go to the first part and [breakpoint, size) go to the second.
            // A breakpoint of 0 or of size gives one empty part.
            for (int i = 0; i < breakpoint; i++) {
                chromosome1.addGene(this.getGenes().get(i));
            }

            for (int i = breakpoint; i < this.getGenes().size(); i++) {
                chromosome2.addGene(this.getGenes().get(i));
            }
            chromosomes.add(chromosome1);
            chromosomes.add(chromosome2);
            return chromosomes;
        } else {
            return chromosomes;
        }
    }
    
  
    //Cut a circular chromosome at the breakpoint, making this chromosome linear
    public void breakCircularChromosome(int breakpoint) {
        if(breakpoint == 0){
            this.setCircular(false);
        } else {            
            this.setCircular(false);
            // Rotating puts the genes from the breakpoint onward first. Example: circular [1, 2,
            // 3, 4] cut at 2 becomes linear [3, 4, 1, 2].
            Vector<Chromosome> chromosomes = breakChromosome(breakpoint);
            this.clearChromosome();
            this.getGenes().addAll(chromosomes.get(1).getGenes());
            this.getGenes().addAll(chromosomes.get(0).getGenes());
        }
    }
    
    
/**
 * *
 * Creates a new chromosome out of two chromosomes.
 * @param chromosomeEnd or chromosomeToJoinWithEnd:
 * 0, if the gene from which two any other gene is combined is at the front 
 * side of the chromosome
 * numberOfGenes(), if the gene is at the end of the chromosome.
 * 
 * @param chromosomeToJoinWith
 * @return 
 */
    
    public Chromosome joinTwoChromosomesEnd(Chromosome chromosomeToJoinWith, int chromosomeEnd, int chromosomeToJoinWithEnd){
        Chromosome newChromosome = new Chromosome();
        // The ends are matched against 0 and numberOfGenes(). Any other combination returns an
        // empty chromosome.
        if(chromosomeEnd == this.numberOfGenes() && chromosomeToJoinWithEnd == 0){
            
            newChromosome.getGenes().addAll(this.getGenes());
            newChromosome.getGenes().addAll(chromosomeToJoinWith.getGenes());
            
        } else if(chromosomeEnd == this.numberOfGenes() && chromosomeToJoinWithEnd == chromosomeToJoinWith.numberOfGenes()){
            // Joining end to end reverses the second chromosome in place, so the caller's
            // chromosomeToJoinWith is changed as a side effect.
            chromosomeToJoinWith.inverseChromosomepart(0, chromosomeToJoinWith.numberOfGenes());
            newChromosome.getGenes().addAll(this.getGenes());
            newChromosome.getGenes().addAll(chromosomeToJoinWith.getGenes());
            
        } else if(chromosomeEnd == 0 && chromosomeToJoinWithEnd == 0){
            // Joining front to front reverses this chromosome in place before it is appended.
            this.inverseChromosomepart(0, this.numberOfGenes());
            newChromosome.getGenes().addAll(this.getGenes());
            newChromosome.getGenes().addAll(chromosomeToJoinWith.getGenes());
            
        } else if (chromosomeEnd == 0 && chromosomeToJoinWithEnd == chromosomeToJoinWith.numberOfGenes()){
            newChromosome.getGenes().addAll(chromosomeToJoinWith.getGenes());
            newChromosome.getGenes().addAll(this.getGenes());
        }   
        return newChromosome;
    }
    
    public void joinChromosomeToCircular(){
        this.setCircular(true);
    }
    
    
    public void inverseChromosomepart(int from, int until) {
        
        int start;
        int end;
        // The range is half-open: (2, 5) and (5, 2) both turn genes 2, 3 and 4.
        if (from < until) {
            start = from;
            end = until - 1;
        } else {
            start = until;
            end = from - 1;
        }

        //Reverse the order of the range and flip the sign of each gene;
        //a single gene only gets its sign flipped
        if (!(start == end)) {
            int j = end;
            for (int i = start; i <= j; i++, j--) {
                // Each pair swaps the two ends and negates both, so the range ends up reversed
                // with every sign flipped. Example: [1, 2, 3] over (0, 3) becomes [-3, -2, -1].
                int storeJ = this.getGenes().get(j);
                int storeI = this.getGenes().get(i);
                // i == j is the middle gene of an odd-length range, so it is negated once, not
                // twice.
                if (!(i == j)) {
                    storeI = -storeI;
                    storeJ = -storeJ;
                    this.getGenes().setElementAt(storeI, j);
                    this.getGenes().setElementAt(storeJ, i);

                } else {
                    storeI = -storeI;
                    this.getGenes().setElementAt(storeI, i);
                }
            }
        } else {
            int storeI = this.getGenes().get(start);
            storeI = -storeI;
            this.getGenes().setElementAt(storeI, start);
        }

    }
    
    
/**
 * *
 * Cut out a part of a chromosome and insert it at another position.
 * @param transGenStart:
 * genIndex of the element to cut gene
 * @param transGenStop:
 * genIndex of the element to cut gene
 * @param insertionPoint of cutted element in the chromosome
 * cutted elements are inverted with probability 1/2
 */
    
    public void transpositionInChromosome(int transGenStart, int transGenStop, int insertionPoint) {
        int start;
        int stop;
        if (transGenStart < transGenStop) {
            start = transGenStart;
            stop = transGenStop;
        } else {
            start = transGenStop;
            stop = transGenStart;
        }

        // An insertion point strictly inside the cut range leaves the chromosome unchanged; a
        // point equal to start or stop is allowed.
        if (!(insertionPoint > start && insertionPoint < stop)) {

            Chromosome transElement = new Chromosome();
            for (int i = start; i < stop; i++) {

                // Removing at start shifts the next gene down to start, so the same index is read
                // on each pass, stop - start times in all.
                transElement.getGenes().add(this.getGenes().get(start));
                this.getGenes().remove(start);
            }

            int transGenLen = transElement.numberOfGenes();
            int whichDirection = (int) (Math.random() * 2); //generate a random number, 0 or 1

            switch (whichDirection) {
                case 1:
                    transElement.inverseChromosomepart(0, transElement.numberOfGenes());
                    break;

            }
            // The insertion point counts positions from before the cut, so one behind the cut is
            // moved left by the cut length. Example: cutting [1, 3) and inserting at 5 gives index
            // 3 in the shortened vector; a point at or before start keeps its index.
            int insertPoint = insertionPoint >= stop ? insertionPoint - transGenLen : insertionPoint;

            if (transElement.numberOfGenes() > 0) {
                for (int j = insertPoint; j <= insertPoint + transGenLen - 1; j++) {
                    // Inserting the last element at a fixed index each time rebuilds the element
                    // in its original order.
                    this.getGenes().add(insertPoint, transElement.getGenes().lastElement());
                    transElement.removeGeneAt(transElement.numberOfGenes() - 1);
                }

            }
        }
    }
    

    
    /**
 * *
 * Pastes an element of one chromosome into another chromosome.
 * @param chromosomeTo the chromosome the element is inserted into
 * @param transGenStart:
 * genIndex of the element to cut gene
 * @param transGenStop:
 * genIndex of the element to cut gene
 * @param insertionPoint of cutted element in the chromosome 
 * cutted elements are inverted with probability 1/2
 */
        public void transposeChromosomePart(Chromosome chromosomeTo, int transGenStart, int transGenStop, int insertionPoint) {
        
        int start;
        int stop;
        if (transGenStart < transGenStop) {
            start = transGenStart;
            stop = transGenStop;
        } else {
            start = transGenStop;
            stop = transGenStart;
        }
        
            Chromosome transElement = new Chromosome();
            // The cut happens on this chromosome, but the genes go into chromosomeTo at
            // insertionPoint, with no index shift.
            for (int i = start; i < stop; i++) {

                transElement.getGenes().add(this.getGenes().get(start));
                this.getGenes().remove(start);
            }

            int transGenLen = transElement.numberOfGenes();
            int whichDirection = (int) (Math.random() * 2); //generate a random number, 0 or 1

            switch (whichDirection) {
                case 1:
                    transElement.inverseChromosomepart(0, transElement.numberOfGenes());
                    break;

            }

            if (transElement.numberOfGenes() > 0) {
                for (int j = insertionPoint; j <= insertionPoint + transGenLen - 1; j++) {
                    chromosomeTo.getGenes().add(insertionPoint, transElement.getGenes().lastElement());
                    transElement.removeGeneAt(transElement.numberOfGenes() - 1);
                }
            }
        }


    public Chromosome getChromosomeClone(){
        Chromosome chromosome = new Chromosome();
        // This is a deep copy of the gene list, so rearranging the clone leaves this chromosome
        // unchanged.
        chromosome.setGenes((getGenesClone()));
        chromosome.setCircular(isCircular());
        return chromosome;
    }
    
    
    public Vector<Integer> getGenesClone() {
        Vector<Integer> result = new Vector<Integer>();
        // The new vector holds the same Integer objects; because Integer is immutable, changes to
        // one list do not show in the other.
        for (int i = 0; i < this.genes.size(); i++) {
            result.add(this.genes.get(i));
        }
        return result;
    }

    /**
     * @return the genes
     */
    public Vector<Integer> getGenes() {
        return genes;
    }

    /**
     * @param genes the genes to set
     */
    public void setGenes(Vector<Integer> genes) {
        this.genes = genes;
    }

    /**
     * @return the circular
     */
    public boolean isCircular() {
        return circular;
    }

    /**
     * @param circular the circular to set
     */
    public void setCircular(boolean circular) {
        this.circular = circular;
    }
  
  

}
