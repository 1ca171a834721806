/*
 * Reads a species tree and a file of gene orders, reconstructs gene clusters at the tree's inner
 * nodes under one chosen cluster model, and prints the results. main parses the options, and
 * readGenomes turns the gene-order file into Genome objects. Each gene family becomes a signed
 * integer 1..n, and its original name is kept in mapping at index id-1. For the interval models,
 * removeDuplications then drops duplicated families and renumbers the rest, so n is taken only
 * after preprocessing. The tree is mapped bottom-up with the genomes before Algo runs. The static
 * column and delimiter settings are shared by all reading code.
 */
package de.garvetix.uni.cebitec.gi.rococo;

import de.garvetix.uni.cebitec.gi.rococo.external.Filter;
import de.garvetix.uni.cebitec.gi.rococo.external.Options;
import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.rococo.external.Zipper;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.adjacency.SignedAdjModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.adjacency.UnsignedAdjModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.commonInterval.CommonIntervalModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.conservedInterval.ConservedIntervalModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.nested.NestedClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.Algo;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.CAROutput;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.MapBottomUp;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.OutputVisitor;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.ReconstructionInfo;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.MultifurcatedTree;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.Vector;

/**
 * The main class which is called to run the tool.
 */
public class Main {

    /**
     * Selects which reconstruction results are printed: SPARSE only, DENSE only, or BOTH, which is
     * the default when -p is absent or has an unknown letter.
     */
    public static enum Phases {
        SPARSE, DENSE, BOTH
    };

    /*
     * Default settings for Input tables:
     */
    static int geneFamilyColumn = 0; //   Column for gene-family IDs of the genes
    /**
     * Column holding the orientation, which must be "+" or "-" when a family is first seen; later
     * occurrences treat anything other than "-" as forward.
     */
    static int dirColumn = 1; //   Column for directions
    /**
     * Column 2 is never read; the gene ID comes from column 3 when the line has at least four
     * columns.
     */
    static int geneIDColumn = 3; //   Column for gene IDs
    /**
     * Optional annotation column; when it is absent the text "noAnnotation" is stored instead.
     */
    static int funcColumn = 4; //   Column for functional annotation
    static int geneNameColumn = 5;
    /**
     * Every line is split on this tab after the alternative separators have been turned into tabs.
     */
    static String splitsymbol = "\t";
    /**
     * Regex character class: each comma or semicolon in a line is replaced by the tab before the
     * line is classified or split.
     */
    static String alternativeSplitSymbs = "[,;]";
    /**
     * A line starting with this character closes the current chromosome as linear.
     */
    static char linearChrEnd = '|';
    /**
     * A line starting with this character closes the current chromosome as circular.
     */
    static char circularChrEnd = ')';

    /**
     * Set from -v; when true, printVerbose echoes progress messages to standard output as well as
     * to the result stream.
     */
    static boolean verbose = false;

    /**
     * Reads the data and parameters from the command line and call algorithms
     * @param args command line arguments
     */
    public static void main(String[] args) {
		/*
		 * Handles and parses command line arguments
		 */
        Options opt = new Options(args, 2, 3);
        // Flags without a separator only mark presence; options declared with EQUALS carry a value
        // after '=' that is read later through getResultValue(0).
        opt.getSet().addOption("v", Options.Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("z", Options.Multiplicity.ZERO_OR_ONE);
        // The model option is the only one with multiplicity ONCE, so a command line without -m
        // fails opt.check().
        opt.getSet().addOption("m", Options.Separator.EQUALS, Options.Multiplicity.ONCE);
        opt.getSet().addOption("c", Options.Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("p", Options.Separator.EQUALS, Options.Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("min", Options.Separator.EQUALS, Options.Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("max", Options.Separator.EQUALS, Options.Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("t", Options.Separator.EQUALS, Options.Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("u", Options.Separator.EQUALS, Options.Multiplicity.ZERO_OR_ONE);

        // matches() must cover the whole value, so "-m=cf" or "-m=x" also prints usage. The
        // program exits with status 0 in that case.
        if (!opt.check() || !opt.getSet().getOption("m").getResultValue(0).matches("[cfsun]")) {
            System.out.println("usage: main [-v] [-z] -m=[cfsun] [-c] [-p=[sdb]] [-min=Integer] [-max=Integer] [-t=Integer]" +
                    " <TreeInputFile> <GenomesInputFile>  [<outputFile>]");
            System.out.println("writes the results in <outputFile>.sparse (and <outputFile>.dense resp.)");
            System.out.println("\n -v  verbose mode");
            System.out.println("\n -z  write results to <outputFile>.zip");
            System.out.println(" -m=c  use common intervals");
            System.out.println(" -m=f   use framed common intervals");
            System.out.println(" -m=s   use signed adjacencies");
            System.out.println(" -m=u   use unsigned adjacencies");
            System.out.println(" -m=n   use nested common intervals");
            System.out.println(" -c     use circular permutations (linear otherwise)");
            System.out.println(" -p=s   sparse phase only");
            System.out.println(" -p=d   dense phase only");
            System.out.println(" -p=b   return results of both phases (default)");
            System.out.println(" -min=I minimal cluster size (number of genes in a cluster)");
            System.out.println("       default=2");
            System.out.println(" -max=I maximal cluster size (number of genes in a cluster)");
            System.out.println("        no size limitation for I=-1 (default=5)");
            System.out.println("  (min/max has no effect for adjacencies)");
            System.out.println(" -t=I maximal running time in minutes; no limit, for -t=-1 (default)");
            System.out.println(" -u=c character for uniquely occuring genes ('0' if not specified)");
            System.exit(0);
        }

        // The value is cut to its first character, which the regex check has already limited to c,
        // f, s, u or n.
        char model = opt.getSet().isSet("m") ? opt.getSet().getOption("m").getResultValue(0).charAt(0) : 'c';
        verbose = opt.getSet().isSet("v");
        boolean circular = opt.getSet().isSet("c");
        Phases p = Phases.BOTH;

        if (opt.getSet().isSet("p")) {
            switch (opt.getSet().getOption("p").getResultValue(0).charAt(0)) {
                case 'd':
                    p = Phases.DENSE;
                    break;
                case 's':
                    p = Phases.SPARSE;
                    break;
            }
        }
        // Integer.decode also accepts hex ("0x10") and leading-zero octal, so "-max=010" gives 8.
        // A non-numeric value throws NumberFormatException, which is not caught here.
        int maxSize = opt.getSet().isSet("max") ? Integer.decode(opt.getSet().getOption("max").getResultValue(0)) : 5;
        int minSize = opt.getSet().isSet("min") ? Integer.decode(opt.getSet().getOption("min").getResultValue(0)) : 2;
        int maxTime = opt.getSet().isSet("t") ? Integer.decode(opt.getSet().getOption("t").getResultValue(0)) : -1;
        // Lines of the gene-order file that start with this character act as sentinels, stored as
        // 0 in the sequences.
        char uniqueID = opt.getSet().isSet("u") ? opt.getSet().getOption("u").getResultValue(0).charAt(0) : '0';

        PrintStream output = System.out;
        String outFileName = null;

        // A third data argument redirects all result text to that file. Its name is also the
        // prefix for the .sparse, .dense and .zip outputs. Without it, results go to standard
        // output and no extra files are written.
        if (opt.getSet().getData().size() == 3) {
            outFileName = opt.getSet().getData().get(2);
            File outFile = new File(outFileName);
            try {
                output = new PrintStream(outFile);
            }
            catch (FileNotFoundException e) {
                System.err.println("Can not write file " + outFile.getAbsolutePath() + "!");
                System.exit(1);
            }
        }

		/*
		 * Read the tree
		 */
        MultifurcatedTree tree = null;
        try {
            // The first data argument is the tree file. Any failure while reading it prints only
            // the exception message and exits with status 1.
            tree = MultifurcatedTree.readTree(opt.getSet().getData().get(0));
        }
        catch (Exception e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }

		/*
		 * Read all input data: Vector of Genomes
		 */
        Vector<Genome> genomeVector = new Vector<Genome>();
        Vector<String> mapping = new Vector<String>();
        AnnotationList functions = new AnnotationList();

        // Duplicates are removed only for the interval models c, f and n; the adjacency models s
        // and u keep them. The result is OR-ed with -c, so one ')'-terminated chromosome in the
        // input switches the whole run to circular mode.
        circular = readGenomes(opt.getSet().getData().get(1), genomeVector, mapping, functions, output,
                (model != 'u' && model != 's'), uniqueID) || circular;

        // Taken after readGenomes because removeDuplications shrinks mapping. For example, 10
        // families with 2 duplicated give n = 8.
        int n = mapping.size();

		/*
		 * Map values from the leaves to the root
		 */
        MapBottomUp mapper = new MapBottomUp(genomeVector);
        // Pushes the leaf genomes up through the tree; this must happen before Algo is built on
        // the same tree.
        tree.bottomUp(mapper);

        Vector<GeneCluster> allClusters = new Vector<GeneCluster>();

		/*
		 * Build an instance of the guiven model
		 */

        GeneClusterModel builder;
        // Interval models receive the size bounds; the adjacency models do not, which matches the
        // usage note that min/max has no effect for them.
        switch (model) {
            case 'c':
                builder = new CommonIntervalModel(n, allClusters, minSize, maxSize, circular);
                break;
            case 'f':
                builder = new ConservedIntervalModel(n, allClusters, minSize, maxSize, circular);
                break;
            case 'n':
                builder = new NestedClusterModel(n, allClusters, minSize, maxSize, circular);
                break;
            case 's':
                builder = new SignedAdjModel(n, allClusters, circular);
                break;
            case 'u':
                builder = new UnsignedAdjModel(n, allClusters, circular);
                break;
            default:
                builder = new CommonIntervalModel(n, allClusters, minSize, maxSize);
                break;
        }

        // The watchdog exists only when -t is positive. The default of -1 and a value of 0 both
        // run without a time limit.
        KillThread watchdog = null;
        if (maxTime > 0) {
            watchdog = new KillThread(maxTime);
            watchdog.start();
        }

        // Algo works on the mapped tree with the family count n and the chosen cluster builder.
        Algo algo = new Algo(tree, n, builder);

		/*
		 * Run phases and write the output in the specified format
		 */
        writeOutput(opt.getSet().getData().get(1), opt.getSet().getData().get(0), model, circular, minSize, maxSize, p, mapping, functions, output,
                outFileName);

        // The sparse optimum is computed in every phase, including DENSE, where it is only not
        // printed. computeDenseOptimum runs after it.
        algo.computeSparseOptimum();
        if (p != Phases.DENSE) {
            MultifurcatedTree optTree = algo.getSparseOptimum();
            output.println("\n# Reconstruction results of sparse phase:\n");
            // Cost per cluster is the root's Hartigan cost divided by the root's cluster count,
            // e.g. cost 30 over 12 clusters prints 2.50. With zero clusters the double division
            // yields Infinity or NaN rather than an exception.
            output.println(String.format("# Cost: %d for %d clusters = %.2f changes per cluster.",
                    ((ReconstructionInfo) optTree.getRoot().getKey()).getHartigan().getCosts(),
                    ((ReconstructionInfo) optTree.getRoot().getKey()).getGeneCluster().getAllClusters().size(),
                    ((ReconstructionInfo) optTree.getRoot().getKey()).getHartigan().getCosts().doubleValue()
                            / ((ReconstructionInfo) optTree.getRoot().getKey()).getGeneCluster().getAllClusters().size()));
            output.println("\n# Tree:\n");
            output.println(optTree.toString());
            output.println("\n# Labeling:\n");
            // Walks the optimal tree from the root and prints each node's labeling, using mapping
            // to turn integer ids back into family names.
            optTree.topDown(new OutputVisitor(output, mapping));
            // The annotated per-node files are written only when an output file name exists and at
            // least one annotation was collected.
            if (outFileName != null && !functions.isEmpty()) {
                optTree.topDown(new CAROutput(outFileName + ".sparse", mapping, functions));
            }
        }

        if (p != Phases.SPARSE) {
            algo.computeDenseOptimum();
            MultifurcatedTree optTree = algo.getDenseOptimum();
            output.println("\n# Reconstruction results of dense phase:");
            // Same cost-per-cluster figure as the sparse block, computed on the dense optimum's
            // root.
            output.println(String.format("\n# Cost: %d for %d clusters = %.2f changes per cluster.",
                    ((ReconstructionInfo) optTree.getRoot().getKey()).getHartigan().getCosts(),
                    ((ReconstructionInfo) optTree.getRoot().getKey()).getGeneCluster().getAllClusters().size(),
                    ((ReconstructionInfo) optTree.getRoot().getKey()).getHartigan().getCosts().doubleValue()
                            / ((ReconstructionInfo) optTree.getRoot().getKey()).getGeneCluster().getAllClusters().size()));
            output.println("\n# Tree:\n");
            output.println(optTree.toString());
            output.println("\n# Labeling:\n");
            optTree.topDown(new OutputVisitor(output, mapping));
            if (outFileName != null && !functions.isEmpty()) {
                optTree.topDown(new CAROutput(outFileName + ".dense", mapping, functions));
            }
        }
        // Zipping needs an output file name, because the archive is built from files in the output
        // file's directory whose names match a pattern made from that name.
        if (opt.getSet().isSet("z") && outFileName != null) {
            Vector<String> v = new Vector<String>();
            File out = new File(outFileName);
            Filter filter = new Filter(out.getName() + ".*");
            File[] l = out.getAbsoluteFile().getParentFile().listFiles(filter);
            Zipper zipper = new Zipper();
            zipper.setDeleteOnExit(true);
            // The archive is written next to the output file as <outputFile>.zip.
            File zipfile = new File(outFileName + ".zip");
            zipper.save(zipfile, l);
        }
        // Stops the watchdog thread once all output is written; the same maxTime > 0 test
        // guarantees it was created.
        if (maxTime > 0) watchdog.interrupt();
    }

    /**
     * Prints only in verbose mode; callers also write the same text to the result stream
     * themselves.
     */
    public static void printVerbose(String s) {
        if (verbose) System.out.println(s);
    }

    /**
     * Writes current run parameters into the output
     *
     * @param inputOrders the input gene orders
     * @param inputTree   the input topology
     * @param model       one of c,f,n,u,s
     * @param circular    is the input circular?
     * @param minSize     minimal allowed cluster size
     * @param maxSize     maximal allowed cluster size
     * @param p           the current phase
     * @param mapping     map of 1,...n to geme families
     * @param functions   not used anymore
     * @param output      stream to write the output
     * @param outFile     name of the output file
     */
    private static void writeOutput(String inputOrders, String inputTree, char model, boolean circular, int minSize, int maxSize, Phases p,
                                    Vector<String> mapping, AnnotationList functions, PrintStream output, String outFile) {
        // Parameter header written to the result stream before either phase's results.
        output.println("\n\n# Parameters:\n");
        output.println("input gene order: " + inputOrders);
        output.println("input tree: " + inputTree);
        // Reports half of the available processors as a figure only; nothing here limits threads.
        output.println("used processors: " + Runtime.getRuntime().availableProcessors() / 2);
        output.println("cluster model: " + model);
        output.println("genome model: " + (circular ? "circular" : "linear") + " genome");
        // Size limits are printed only for interval models. A negative bound is shown as "no
        // limitation", matching -max=-1 in the usage text.
        if (model != 'u' && model != 's') {
            output.println("minimal cluster size: " + (minSize < 0 ? "no limitation" : minSize));
            output.println("maximal cluster size: " + (maxSize < 0 ? "no limitation" : maxSize));
        }
        // Prints the enum constant's name, e.g. BOTH.
        output.println("approach: " + p.toString());
    }

    /**
     * Load the genomes from the given file.
     *
     * @param file        the path to the gene-order-file.
     * @param genomeVector the vector to add the genomes to.
     * @param mapping      maps the genefamily id (1...n) to the original families
     * @param functions    maps each gene/genefamily to a functional annotation
     * @param output       a stream where the output informations are written
     * @param removeDups   if true removes all duplicated genes, annotates them with 0's
     * @param uniqueID     if a symbol is given, all uniquely occuring elements get this
     * @return true if the input contains at least one circular chromosome
     */
    public static boolean readGenomes(String file, Vector<Genome> genomeVector, Vector<String> mapping, AnnotationList functions, PrintStream output,
                                      boolean removeDups, char uniqueID) {

        // Set after a sentinel line so that a run of consecutive sentinel lines adds only one 0
        // and counts once.
        boolean lastWasUnique = false;
        boolean circularChromosomeFound = false;
        // Counts sentinel zeros; duplicate markers returned by removeDuplications are added to it
        // later.
        int unique = 0;

        File inFile = new File(file);
        // An unreadable or missing file ends the program with status 1 instead of returning to the
        // caller.
        if (!inFile.exists() || !inFile.canRead()) {
            System.err.println("Can not open file " + inFile.getAbsolutePath() + "!");
            System.exit(1);
        }

        // Empty means no genome header has been read yet. The first header therefore stores no
        // genome, and genes read before it stay in chromosomeVector, which then belongs to the
        // first named genome.
        String genomeID = ""; // the current genome
        Vector<Integer> sequence = new Vector<Integer>(); // the current sequence
        Vector<Chromosome> chromosomeVector = new Vector<Chromosome>(); // the current chromosome vector

        // try-with-resources closes the reader on both normal and exceptional exit.
        try (BufferedReader in = new BufferedReader(new FileReader(inFile))) {
            String readString;
            while ((readString = in.readLine()) != null) {
                // Lines are trimmed and their separators normalised before any classification, so
                // a line of only spaces is skipped at the isEmpty check.
                if (readString.length() > 0) {
                    readString = readString.trim();
                    readString = readString.replaceAll(alternativeSplitSymbs, splitsymbol); //allows also comma or semicolon instead of tabs
                    if (readString.isEmpty()) {
                        continue;
                    }

                    // Lines starting with '#' or '*' are ignored entirely.
                    char firstChar = readString.charAt(0);
                    if ((readString.length() > 0) && (firstChar != '#')
                            && (firstChar != '*')) {
                        // A line counts as genes when it contains a separator or starts with the
                        // sentinel character, unless it starts with a chromosome terminator. Every
                        // other line is a terminator or a genome header.
                        if ((readString.contains(splitsymbol) || (firstChar == uniqueID))
                                && !((firstChar == linearChrEnd) || (firstChar == circularChrEnd))) { // read genes
                            // For example, three sentinel lines in a row produce a single 0 in the
                            // sequence.
                            if (lastWasUnique && readString.charAt(0) == uniqueID) { //ignore consecutive sequences of unique elements!
                                continue;
                            }
                            if (readString.charAt(0) == uniqueID) {
                                lastWasUnique = true;
                                unique++;
                                // 0 never denotes a family, since ids start at 1, so it serves as
                                // the sentinel value.
                                sequence.add(0); //add the delimiter
                                continue;
                            }
                            lastWasUnique = false;
                            // A gene line with fewer than two columns makes the direction lookup
                            // throw; the exception reaches the outer catch and the program exits.
                            String[] stringArray = readString.split(splitsymbol);

                            String geneFamily =
                                    stringArray[geneFamilyColumn];

                            // New families are numbered in order of first appearance. After the
                            // add, mapping.size() is the new id, e.g. the third new family read on
                            // "-" becomes -3.
                            if (!mapping.contains(geneFamily)) {
                                // geneFamily not seen so far

                                mapping.add(geneFamily); //add the new geneFamily

                                int gene = 0;
                                if (stringArray[dirColumn].equals("-")) {
                                    gene = -1 * mapping.size();
                                }
                                else if (stringArray[dirColumn].equals("+")) {
                                    gene = mapping.size();
                                }
                                else {
                                    // An orientation other than "+" or "-" on a family's first
                                    // occurrence stops the program with status 1.
                                    System.out.println("*** error in input: orientation for gene " + geneFamily + " in genome " + genomeID
                                            + " not well specified.");
                                    System.exit(1);

                                }

                                sequence.add(gene);

                                // getting the rest of entries from in file
                                String function = "noAnnotation";
                                // Each optional column is used only if the split produced enough
                                // fields; otherwise its default text is kept.
                                if (stringArray.length >= funcColumn + 1)
                                    function = stringArray[funcColumn];

                                String geneName = "---";
                                if (stringArray.length >= geneNameColumn + 1)
                                    geneName = stringArray[geneNameColumn];

                                String geneID = "noGeneID";
                                if (stringArray.length >= geneIDColumn + 1)
                                    geneID = stringArray[geneIDColumn];

                                // Annotations are indexed from zero, so family id k is stored at
                                // index k-1.
                                functions.addFunction(mapping.size() - 1, function, geneID, geneName);

                            }
                            else {

                                // geneFamily already seen so far
                                int geneAbs = mapping.indexOf(stringArray[geneFamilyColumn]) + 1;
                                // indexOf gives the zero-based position, so the id is that plus
                                // one. The sign comes only from whether the direction is "-".
                                int gene =
                                        geneAbs * (stringArray[dirColumn].equals("-") ? -1 : 1);
                                sequence.add(gene);

                                // getting the rest of entries from in file
                                String function = "noAnnotation";
                                if (stringArray.length >= funcColumn + 1)
                                    function = stringArray[funcColumn];

                                // Unlike a first occurrence, the default name here is empty.
                                String geneName = "";
                                if (stringArray.length >= geneNameColumn + 1)
                                    geneName = stringArray[geneNameColumn];

                                String geneID = "noGeneID";
                                if (stringArray.length >= geneIDColumn + 1)
                                    geneID = stringArray[geneIDColumn];

                                // For already-known families, an annotation is added only when the
                                // line had a function column and the name is not the literal
                                // "noGeneID".
                                if (!function.equals("noAnnotation") && !geneName.equals("noGeneID")) {
                                    functions.addFunction(geneAbs - 1, function, geneID, geneName);
                                }
                            }
                        }
                        else {
                            // Both a terminator and a header close any pending gene sequence into
                            // a chromosome before anything else happens.
                            if (sequence.size() > 0) {
                                // The check uses the number of distinct families read so far
                                // across all genomes, not the length of this sequence. Fewer than
                                // 4 exits with status 1.
                                if (mapping.size() < 4) {
                                    System.err.println("*** error in input: length of gene orders has to be greater than 3.");
                                    System.exit(1);
                                }
                                Chromosome chromosome = new Chromosome(sequence);
                                // Only a ')' terminator marks the chromosome circular. A sequence
                                // closed by '|' or by a following header is linear.
                                if (firstChar == circularChrEnd) {
                                    circularChromosomeFound = true;
                                    chromosome.setCircular(true);
                                }
                                else
                                    chromosome.setCircular(false);
                                chromosomeVector.add(chromosome);
                                sequence = new Vector<Integer>();
                            }

                            // A non-terminator line here is a genome header. The previous genome
                            // is stored with the chromosomes collected so far, and the whole
                            // trimmed line becomes the new genome's name.
                            if (!((firstChar == linearChrEnd) || (firstChar == circularChrEnd))) {
                                if (!genomeID.equals("")) {
                                    Genome genome = new Genome(chromosomeVector, genomeID);
                                    genomeVector.add(genome);
                                    chromosomeVector = new Vector<Chromosome>();
                                }
                                genomeID = readString;
                            }
                        }
                    }
                }
            }

            // End-of-file flush: a trailing sequence without a terminator becomes a linear
            // chromosome. The last genome is added only if some header was read.
            if (!genomeID.equals("")) {

                if (sequence.size() > 0) {
                    Chromosome chromosome = new Chromosome(sequence);
                    chromosome.setCircular(false);
                    chromosomeVector.add(chromosome);
                }
                Genome genome = new Genome(chromosomeVector, genomeID);
                genomeVector.add(genome);
            }
        }
        catch (Exception e) {
            // Any exception during reading, such as a short gene line, prints a stack trace and
            // exits with status 1.
            e.printStackTrace();
            System.exit(1);
        }

        // Remove all duplications:
        output.println("# Preprocessing: \n");
        // Each message goes to the result stream and, in verbose mode, also to standard output.
        printVerbose("# Preprocessing: \n");
        if (removeDups) {
            // The returned count of 0 markers is added to the sentinel count, so the total printed
            // below includes both kinds of zeros.
            unique += removeDuplications(genomeVector, mapping, functions, output);
        }
        // Printed after duplicate removal, so this is the count of families left after
        // renumbering.
        output.println(mapping.size() + " different genes considered in total.");
        printVerbose(mapping.size() + " different genes considered in total.");
        output.println(unique + " sentinal symbols (" + uniqueID + ") in all genomes in total.");
        printVerbose(unique + " sentinal symbols (" + uniqueID + ") in all genomes in total.");

        return circularChromosomeFound;
    }


    /**
     * Removes all duplications in a genome, annotates the duplications with 0's
     *
     * @param genomes   the list of genomes
     * @param mapping   maps the genefamily id (1...n) to the original families
     * @param functions maps each gene/genefamily to a functional annotation
     * @param output    where to write the number of duplications
     * @return the total number of removed duplications
     */
    public static int removeDuplicationsLocal(Vector<Genome> genomes, Vector<String> mapping, AnnotationList functions, PrintStream output) {
        // Per-genome variant: a family counts as duplicated only if it occurs twice within one
        // genome. Unlike removeDuplications, mapping and functions are left unchanged and ids are
        // not renumbered. Every nonzero |gene| must lie in 1..n, or b[e - 1] throws.
        int n = mapping.size();
        int occ = 0;

        for (Genome g : genomes) {
            SortedList<Integer> c = new SortedList<Integer>();
            // Reset for each genome, so a family appearing once in each of several genomes is not
            // marked duplicated.
            boolean b[] = new boolean[n];

            for (int i = 0; i < n; i++) b[i] = false;

            for (Chromosome chr : g.getChromosomes()) {
                Vector<Integer> seq = chr.getGenes();
                for (int i = 0; i < seq.size(); i++) {
                    Integer elem = seq.get(i);

                    if (elem != 0) {
                        int e = Math.abs(elem);

                        if (b[e - 1]) {
                            // c keeps each duplicated family once, however many extra copies
                            // appear.
                            if (!c.contains(e)) {
                                c.add(e);
                            }
                        }
                        else b[e - 1] = true;
                    }
                }
            }
            printVerbose("Genome " + g.getGenomeName() + ": " + c.size() + " genes occur duplicated");
            output.println("Genome " + g.getGenomeName() + ": " + c.size() + " genes occur duplicated");

            // Second pass: each maximal run of consecutive duplicated-family entries collapses to
            // a single 0. For example, [1, 3, -3, 2] with family 3 duplicated becomes [1, 0, 2].
            for (Chromosome chr : g.getChromosomes()) {
                Vector<Integer> seq = chr.getGenes();
                boolean lastDel = false;
                for (int pos = 0; pos < seq.size(); ) {
                    int i = seq.get(pos);
                    if (c.contains(Math.abs(i))) {
                        // pos is not advanced after remove, because the next element shifts into
                        // the same index.
                        if (lastDel) seq.remove(pos);
                        else {
                            seq.set(pos, 0);
                            lastDel = true;
                            pos++;
                            occ++;
                        }
                    }
                    else {
                        pos++;
                        lastDel = false;
                    }
                }
            }
        }
        // The count is the number of 0 markers written, not the number of gene copies removed.
        return occ;
    }

    /**
     * Remove all duplications from all genomes, renumber remaining gene families
     *
     * @param genomes   the list of genomes
     * @param mapping   maps the genefamily id (1...n) to the original families
     * @param functions maps each gene/genefamily to a functional annotation
     * @param output    where to write the number of duplications
     * @return the total number of removed duplications
     */
    public static int removeDuplications(Vector<Genome> genomes, Vector<String> mapping, AnnotationList functions, PrintStream output) {
        // Collects, over all genomes, every family that occurs at least twice within a single
        // genome.
        SortedList<Integer> c = new SortedList<Integer>();
        int n = mapping.size();

        for (Genome g : genomes) {
            // The seen-flags are reset per genome, so a family that occurs once in each genome is
            // kept.
            boolean b[] = new boolean[n];
            for (int i = 0; i < n; i++) b[i] = false;

            for (Chromosome chr : g.getChromosomes()) {
                Vector<Integer> seq = chr.getGenes();
                for (int i = 0; i < seq.size(); i++) {
                    Integer elem = seq.get(i);

                    if (elem != 0) {
                        int e = Math.abs(elem);

                        if (b[e - 1]) {
                            if (!c.contains(e)) {
                                c.add(e);
                            }
                        }
                        else b[e - 1] = true;
                    }
                }
            }
        }

        printVerbose(c.size() + " genes occur duplicated.");
        output.println(c.size() + " genes occur duplicated.");

        // With nothing duplicated, sequences, mapping and functions are left untouched.
        if (c.size() == 0) return 0;

        int counter = 0;


        /*
         * Rename gene families
         */
        for (int j : c) {
            // Each earlier removal shifts later entries down by one, so counter is subtracted. The
            // arithmetic assumes c is iterated in ascending order. With c = {2, 5}, index 1 is
            // removed first, then index 5-1-1 = 3, which originally held family 5.
            mapping.removeElementAt(j - 1 - counter);
            // Annotations are shrunk in step with mapping so that index k-1 still describes family
            // k.
            if (!functions.isEmpty()) functions.removeElementAt(j - 1 - counter);
            counter++;
        }

        /*
         * Remove duplications
         */
        int occ = 0;
        // Rewrites every sequence in place: duplicated families become 0 markers and the surviving
        // ids are shifted down to close the gaps.
        for (Genome g : genomes) {
            for (Chromosome chr : g.getChromosomes()) {
                Vector<Integer> seq = chr.getGenes();
                boolean lastDel = false;
                for (int pos = 0; pos < seq.size(); ) {
                    int i = seq.get(pos);
                    int j = 0;
                    // j ends as the number of duplicated ids smaller than |i|, found by a linear
                    // scan of c.
                    while ((j < c.size() && (c.get(j) < Math.abs(i))))
                        j++;
                    // As in the local variant, only the first entry of a run of duplicated
                    // families is kept as 0, and later entries of the run are removed without
                    // advancing pos.
                    if ((j < c.size()) && (c.get(j) == Math.abs(i))) {
                        if (lastDel) seq.remove(pos);
                        else {
                            seq.set(pos, 0);
                            lastDel = true;
                            pos++;
                            occ++;
                        }
                    }
                    else if (j <= c.size()) {
                        lastDel = false;
                        seq.set(pos, i - (i > 0 ? j : -j));
                        pos++;
                    }
                    else {
                        pos++;
                        lastDel = false;
                    }
                }
            }
        }
        // Returns the number of 0 markers written, which the caller adds to the sentinel count.
        return occ;
    }

    /**
     * Checks whether there are no duplications in a sequence
     *
     * @param v       the sequence
     * @param mapping the set of all elements
     * @return true if the sequence is valid
     */
    private static boolean isValidSequence(Vector<Integer> v, Vector<String> mapping) {

        int n = mapping.size();
        boolean b[] = new boolean[n];
        for (int i = 0; i < n; i++) b[i] = false;

        for (int i = 0; i < v.size(); i++) {
            if (v.get(i) != 0) {
                int e = Integer.signum(v.get(i)) * v.get(i);

                if (e <= 0) return false;

                if (b[e - 1]) {
                    System.err.println("***error: gene " + mapping.elementAt(e - 1) + " duplicated.");
                }
                else b[e - 1] = true;
            }
        }
        return true;
    }
}
