package de.garvetix.uni.cebitec.gi.roge.gui.PrintStuff;

import java.awt.FontMetrics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * @internal
 * 
 *           class PrintChromosome
 * 
 *           This class holds one chromosome for a print session.
 */
public class PrintChromosome {

    private Vector<PrintGene> genes;
    private boolean circular;

    /**
     * Constructor.
     */
    public PrintChromosome() {
        this.genes = new Vector<PrintGene>();
    }

    /**
     * Constructor: generates a Chromosome out of a given String
     * 
     * @param chromosomeString the string representation of the chromosome
     */
    public PrintChromosome(String chromosomeString) {
        // Whitespace splits the string into gene tokens; the closing "|" or ")" arrives as a token
        // too and is first stored as a gene, then removed below.
        this();
        StringTokenizer tokenizer = new StringTokenizer(chromosomeString);
        String geneString = "";
        while (tokenizer.hasMoreTokens()) {
            geneString = tokenizer.nextToken();
            this.genes.add(new PrintGene(geneString));
            // A delimiter followed by more tokens means the string held several chromosomes;
            // parsing still goes on and every later token becomes a gene of this one.
            if ((geneString.equals("|") || geneString.equals(")")) && tokenizer.hasMoreTokens()) {
                System.err.println(
                        "The Chromosome constructor was called with a parameter String for more than one Chromosomes.");
            }
        }
        // Only the last token decides the shape: ")" makes the chromosome circular, "|" linear,
        // and with neither the token stays as a gene and circular keeps its default false.
        if (geneString.equals(")")) {
            this.genes.remove(this.genes.size() - 1);
            this.circular = true;
        } else if (geneString.equals("|")) {
            this.genes.remove(this.genes.size() - 1);
            this.circular = false;
        }
        this.sortGenes();
    }

    /**
     * sorts the genes
     */
    private void sortGenes() {
        // Rotates or reverses into one canonical form so that equal chromosomes print alike; an
        // empty chromosome is left untouched.
        if (this.genes.size() > 0) {
            if (this.circular) {
                int firstGenePosition = 0;
                String firstGeneName = this.genes.firstElement().getName();
                for (int i = 0; i < this.genes.size(); i++) {
                    // Strict less-than keeps the first occurrence when names tie, so the start
                    // position is stable.
                    if (this.genes.get(i).getName().compareTo(firstGeneName) < 0) {
                        firstGenePosition = i;
                        firstGeneName = this.genes.get(i).getName();
                    }
                }
                Vector<PrintGene> newGenesVector = new Vector<PrintGene>();
                // If the smallest gene points forward, rotate so it comes first, e.g. "c a b )"
                // becomes "a b c )".
                if (this.genes.get(firstGenePosition).getDirection()) {
                    for (int i = 0; i < this.genes.size(); i++) {
                        newGenesVector.add(this.genes.get((i + firstGenePosition) % this.genes.size()).clone());
                    }
                } else { // the gene with the smalles name includes a minus
                    // Otherwise read the circle backwards from that gene and flip each direction,
                    // so it becomes a forward first gene: "b -a c )" becomes "a -b -c )".
                    for (int i = 0; i < this.genes.size(); i++) {
                        newGenesVector.add(this.genes
                                .get((firstGenePosition - i + this.genes.size()) % this.genes.size()).clone()
                                .changeDirection());
                    }
                }
                this.genes = newGenesVector;
            } else { // linear genome
                // A linear chromosome is reversed with flipped directions when its last name sorts
                // before its first, e.g. "c b -a |" becomes "a -b -c |".
                if (this.genes.lastElement().getName().compareTo(this.genes.firstElement().getName()) < 0) {
                    Vector<PrintGene> newGenesVector = new Vector<PrintGene>();
                    for (int i = this.genes.size() - 1; i >= 0; i--) {
                        newGenesVector.addElement(this.genes.get(i).clone().changeDirection());
                    }
                    this.genes = newGenesVector;
                }
            }
        }
    }

    /**
     * gives back a String for the chromosome with the followings syntax: <br>
     * gene1 gene2 gene3 .. ) for circular genomes <br>
     * gene1 gene2 gene3 .. | (else)
     * 
     * @return the string representation of the chromosome
     */
    public String getChromosomeString() {
        String result = "";
        for (int i = 0; i < this.genes.size(); i++) {
            result += this.genes.get(i).getGeneString() + " ";
        }
        // Every gene is followed by one space, so the result always ends in " )" or " |"; an empty
        // chromosome yields just the delimiter.
        return result += (this.circular ? ")" : "|");
    }

    /**
     * @return the circular flag of the chromosome
     */
    public boolean getCircular() {
        return this.circular;
    }

    /**
     * @param i the position of the gene to get
     * @return the gene on a given position in the chromosome
     */
    public PrintGene getGene(int i) {
        if (i >= 0 && i < this.genes.size()) {
            return this.genes.get(i);
        } else {
            return null;
        }
    }

    /**
     * @return the vector with gene objects of the chromosome - do not change the
     *         ordering of the genes!
     */
    public Vector<PrintGene> getGenes() {
        // Returns the live vector, so callers share it with this object.
        return this.genes;
    }

    /**
     * @return deep copy of the vector with gene objects.
     */
    public Vector<PrintGene> getGenesClone() {
        Vector<PrintGene> result = new Vector<PrintGene>();
        for (int i = 0; i < this.genes.size(); i++) {
            result.addElement(this.genes.get(i).clone());
        }
        return result;
    }

    /**
     * @param geneLength   the width and gap between genes (10 is quite good, 0 also
     *                     but usable)
     * @param fontMetrics  the fontmetrics of the font that are used to paint this
     *                     chromosome
     * 
     * @return the width in pixel of this chromosome to paint covering genes and
     *         gaps
     */
    public int getPaintWidth(int geneLength, FontMetrics fontMetrics) {
        int result = 0;
        if (this.circular) {
            // Extra room for a circular chromosome: half of 10 * geneLength of padding on each
            // side, 20 * geneLength in all.
            result = geneLength * 20; // geneSpacer = (geneLength * 10 / 2))*2
        }
        // Gaps between genes only, hence size - 1; with geneLength 10 and 4 genes that is 3 * 210
        // = 630 pixels, and an empty linear chromosome gives -21 * geneLength.
        result += (this.genes.size() - 1) * geneLength * 21; // distance between two genes is (21 * geneLength)
        for (int i = 0; i < this.genes.size(); i++) {
            result += this.genes.get(i).getPaintWidth(fontMetrics);
        }
        return result;
    }

    /**
     * @return the size of the chromosome. i.e. the number of genes
     */
    public int getSize() {
        return this.genes.size();
    }

    /**
     * sets the circular flag of the chromosome
     * 
     * @param circularChromosome the new flag of circular (true/false)
     */
    public void setCircular(boolean circularChromosome) {
        this.circular = circularChromosome;
    }

    /**
     * @param genes the genes to set for the chromosome
     */
    public void setGenes(Vector<PrintGene> genes) {
        // Stores the given vector as is; it is not sorted or copied.
        this.genes = genes;
    }
}
