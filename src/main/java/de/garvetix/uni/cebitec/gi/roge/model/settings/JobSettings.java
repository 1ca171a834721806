/*
 * Mutable holder for one job's settings: random-mode flags, genome and chromosome counts, input
 * strings, the root genome and guide tree, gene-name mappings and operation weights. It performs
 * no validation or derivation. Each field is read and written through a plain getter and setter
 * pair. GenomeOutputVisitor reads isRandomGenome and getMapping from it, and swaps in a new
 * instance when a "newJobSettings" event arrives.
 */
package de.garvetix.uni.cebitec.gi.roge.model.settings;

import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;

import java.util.HashMap;

public class JobSettings {

    /**
     * The four random flags default to false.
     */
    private boolean randomInUse;
    private boolean randomTree;
    private boolean randomGenome;
    private boolean randomFunctions;
    /**
     * Counts start at 0 and are stored as given, with no range check.
     */
    private int numberOfChromosomes = 0;
    private int chromosomeLength = 0;
    private int numberOfGenomes = 0;
    private double percentageSum = 0.0;
    private String genomeString;
    private Genome rootGenome;
    private String treeInputString;
    private Node<Genome> guideTreeRoot;
    /**
     * The maps start empty rather than null, so a getter called before any setter returns an empty
     * map.
     */
    private HashMap<Integer, String> mapping = new HashMap<Integer, String>();
    private HashMap<String, Integer> reverseMapping = new HashMap<String, Integer>();
    private HashMap<Double, String> functionMap = new HashMap<Double, String>();
    /**
     * Six zeroed slots by default. getFunctionArray hands back this same array, so writes through
     * it change the settings directly.
     */
    private double[] functionArray = new double[6];

    public int getChromosomeLength() {
        return chromosomeLength;
    }

    public void setChromosomeLength(int chromosomeLength) {
        this.chromosomeLength = chromosomeLength;
    }

    public int getNumberOfChromosomes() {
        return numberOfChromosomes;
    }

    public void setNumberOfChromosomes(int numberOfChromosomes) {
        this.numberOfChromosomes = numberOfChromosomes;
    }

    public int getNumberOfGenomes() {
        return numberOfGenomes;
    }

    public void setNumberOfGenomes(int numberOfGenomes) {
        this.numberOfGenomes = numberOfGenomes;
    }

    public String getTreeInputString() {
        return treeInputString;
    }

    public void setTreeInputString(String treeInputString) {
        this.treeInputString = treeInputString;
    }

    public Node<Genome> getGuideTreeRoot() {
        return guideTreeRoot;
    }

    public void setGuideTreeRoot(Node<Genome> guideTreeRoot) {
        this.guideTreeRoot = guideTreeRoot;
    }

    public Genome getRootGenome() {
        return rootGenome;
    }

    public void setRootGenome(Genome rootGenome) {
        this.rootGenome = rootGenome;
    }

    /**
     * Returns the live map, not a copy. GenomeOutputVisitor passes it to the parser when genomes
     * are not random.
     */
    public HashMap<Integer, String> getMapping() {
        return mapping;
    }

    /**
     * Stores the caller's map itself, so later changes the caller makes to that map show up here.
     */
    public void setMapping(HashMap<Integer, String> mapping) {
        this.mapping = mapping;
    }

    public HashMap<String, Integer> getReverseMapping() {
        return reverseMapping;
    }

    public void setReverseMapping(HashMap<String, Integer> reverseMapping) {
        this.reverseMapping = reverseMapping;
    }

    public HashMap<Double, String> getFunctionMap() {
        return functionMap;
    }

    public void setFunctionMap(HashMap<Double, String> functionMap) {
        this.functionMap = functionMap;
    }

    public boolean isRandomInUse() {
        return randomInUse;
    }

    public void setRandomInUse(boolean randomInUse) {
        this.randomInUse = randomInUse;
    }

    public double[] getFunctionArray() {
        return functionArray;
    }

    public void setFunctionArray(double[] functionArray) {
        this.functionArray = functionArray;
    }

    public boolean isRandomFunctions() {
        return randomFunctions;
    }

    public void setRandomFunctions(boolean randomFunctions) {
        this.randomFunctions = randomFunctions;
    }

    /**
     * GenomeOutputVisitor reads this to choose between parsing genomes with or without the gene
     * mapping.
     */
    public boolean isRandomGenome() {
        return randomGenome;
    }

    public void setRandomGenome(boolean randomGenome) {
        this.randomGenome = randomGenome;
    }

    public boolean isRandomTree() {
        return randomTree;
    }

    public void setRandomTree(boolean randomTree) {
        this.randomTree = randomTree;
    }

    public String getGenomeString() {
        return genomeString;
    }

    public void setGenomeString(String genomeString) {
        this.genomeString = genomeString;
    }

    public double getPercentageSum() {
        return percentageSum;
    }

    public void setPercentageSum(double percentageSum) {
        this.percentageSum = percentageSum;
    }
}
