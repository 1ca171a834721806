package de.garvetix.uni.cebitec.gi.roge.gui.PrintStuff;

import java.awt.FontMetrics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * @internal
 * 
 *           class PrintGenome
 * 
 *           This class holds one genome for the print session.
 */

public class PrintGenome {

    private Vector<PrintChromosome> chromosomes;
    private String name;
    private String[] coloredPoints;

    /**
     * Constructor: generates a genome out of a given String
     * 
     * @param genomeString the String representation of the genome
     */
    public PrintGenome(String genomeString) {
        // An empty string becomes a lone newline so the first nextToken below yields a token
        // instead of throwing, leaving an empty name and no chromosomes.
        if (genomeString.equals("")) {
            genomeString = "\n";
        }
        this.chromosomes = new Vector<PrintChromosome>();
        // Newlines are returned as tokens so the first line, the name, can be split off on its
        // own.
        StringTokenizer tokenizer = new StringTokenizer(genomeString, "\n", true);
        String chromosomeString = "";
        // get name
        this.name = tokenizer.nextToken().trim();
        // The header may start with ">" as in FASTA, e.g. ">  E. coli" gives the name "E. coli".
        if (this.name.startsWith(">")) {
            this.name = name.substring(1).trim();
        }
        if (tokenizer.hasMoreTokens()) {
            tokenizer.nextToken(); // now the "\n"
        }
        // rest is the set of chromosomes of the genome, each ended by "|" or ")"
        while (tokenizer.hasMoreTokens()) {
            // Switches the delimiters to "|" and ")" for good, so newlines now stay inside
            // chromosome text and are treated as whitespace by the chromosome parser.
            chromosomeString = tokenizer.nextToken("|)");
            if (tokenizer.hasMoreTokens()) {
                // Appends the delimiter that ends the chunk, which tells PrintChromosome whether
                // it is circular.
                chromosomeString += tokenizer.nextToken();
            }
            // ignore chromosome strings of at most one character
            if (chromosomeString.length() > 1) {
                this.chromosomes.add(new PrintChromosome(chromosomeString));
            }
        }
        this.sortChromosomes();
    }

    /**
     * removes empty chromosomes and sorts the remaining ones by the names of
     * their genes.
     */
    private void sortChromosomes() {
        //get rid of empty chromosomes
        for (int i = 0; i < this.chromosomes.size(); i++) {
            // Uses while so that consecutive empty chromosomes are all removed before i moves on.
            while (chromosomes.size() > i && this.chromosomes.get(i).getSize() == 0) {
                this.chromosomes.removeElementAt(i);
            }
        }
        //only sort of there are more than one chromosomes
        if (chromosomes.size() > 1) {
            // Selection-style sort: after each pass over j, position i holds the smallest
            // chromosome found so far.
            for (int i = 0; i < chromosomes.size() - 1; i++) {
                for (int j = i; j < chromosomes.size(); j++) {
                    int comparison = 0;
                    int geneNumber = 0;
                    // Compares gene names position by position; running out of genes ends the loop
                    // with a nonzero result, and two identical chromosomes reach that too.
                    while (comparison == 0) {
                        if (this.chromosomes.get(i).getSize() <= geneNumber) {
                            // When chromosome i runs out of genes first it is treated as larger,
                            // so it is swapped behind j; this also fires when i equals j, which is
                            // a harmless self-swap.
                            comparison = 1;
                        } else if (this.chromosomes.get(j).getSize() <= geneNumber) {
                            comparison = -1;
                        } else { // compare names
                            comparison = this.chromosomes.get(i).getGene(geneNumber).getName()
                                    .compareTo(this.chromosomes.get(j).getGene(geneNumber).getName());
                        }
                        geneNumber++;
                    }
                    if (comparison > 0) { // swap
                        PrintChromosome temp = this.chromosomes.get(i);
                        this.chromosomes.setElementAt(this.chromosomes.get(j), i);
                        this.chromosomes.setElementAt(temp, j);
                    }
                }
            }
        }
    }

    /**
     * @param i the number of the chromosome to get
     * @return the Chromosome object for a given chromosome number
     */
    public PrintChromosome getChromosome(int i) {
        if (i >= 0 && i < this.chromosomes.size()) {
            return this.chromosomes.get(i);
        } else {
            return null;
        }
    }

    /**
     * @return the number of chromosomes of the genome
     */
    public int getChromosomeNumber() {
        return this.chromosomes.size();
    }

    /**
     * @return the vector of the Chromosome objects
     */
    public Vector<PrintChromosome> getChromosomes() {
        return this.chromosomes;
    }

    /**
     * gives back a String for the genome with the followings syntax: <br>
     * > genome name <br>
     * chr1 | or ) <br>
     * chr2 | or ) <br>
     * .. ..
     * 
     * @return the String representation of the genome
     */
    public String getGenomeString() {
        String result = "> " + this.name + "\n";
        for (int i = 0; i < this.chromosomes.size(); i++) {
            result += this.chromosomes.get(i).getChromosomeString() + "\n";
        }
        return result;
    }

    /**
     * @return the name of the genome
     */
    public String getName() {
        return this.name;
    }

    /**
     * @param geneLength the distance between two genes in the genomePanel
     * @param fontMetrics  the fontmetrics of the font that are used to paint this
     *                   genome
     * @return the paintWidth of this genome for a given font (used in
     *         painting the geneNameString)
     */
    public int getPaintWidth(int geneLength, FontMetrics fontMetrics) {
        // Gaps between chromosomes, e.g. 3 chromosomes with geneLength 10 add 2 * 100 = 200
        // pixels; with no chromosomes there is no gap.
        int result = Math.max(0, this.chromosomes.size() - 1) * geneLength * 10;
        // distance between two chromosomes is 10 * geneLenght
        for (int i = 0; i < this.chromosomes.size(); i++) {
            result += this.chromosomes.get(i).getPaintWidth(geneLength, fontMetrics);
        }
        return result;
    }

    /**
     * @param chromosomes the chromosomes Set for the genome
     */
    public void setChromosomes(Vector<PrintChromosome> chromosomes) {
        this.chromosomes = chromosomes;
    }

    /**
     * @param name Set for the genome
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param coloredPoints the coloredPoints to set
     */
    public void setColoredPoints(String[] coloredPoints) {
        this.coloredPoints = coloredPoints;
    }

    /**
     * @return the coloredPoints
     */
    public String[] getColoredPoints() {
        if (coloredPoints == null) {
            // Returns an empty array so callers never see null.
            return new String[0];
        } else {
            return coloredPoints;
        }
    }

    /**
     * Determines the number of genes of a PrintGenome
     * 
     * @return the number of genes
     */
    public int getNumberOfGenes() {
        int result = 0;
        for (PrintChromosome c : this.chromosomes) {
            result += c.getSize();
        }
        return result;
    }

}
