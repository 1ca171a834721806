/*
 * Reads command-line options into a cluster model, an algorithm choice and size and time limits,
 * then passes control to one of two set-ups. With -g, PreProcessing reads the tree and a genome
 * file. Without -g, the simulation path sets GENOME_LENGTH and EDGE_LENGTH, builds a gene cluster
 * model and runs TestPreProcessing. Results go to System.out, or to the file named by a second
 * positional argument. readGenomes turns a text file into Genome objects, numbering genes by their
 * order in the first genome, and uses isPermutation to check each gene order. writeOutput and
 * writeOutputCondensed print the tree and then walk it top-down with an OutputVisitor.
 */
package de.garvetix.uni.cebitec.gi.addTaxon;

import de.garvetix.uni.cebitec.gi.addTaxon.realData.NodeVisitorFactory;
import de.garvetix.uni.cebitec.gi.addTaxon.realData.PreProcessing;
import de.garvetix.uni.cebitec.gi.addTaxon.testclass.TestPreProcessing;
import de.garvetix.uni.cebitec.gi.addTaxon.tools.ReconstructionAlgo;
import de.garvetix.uni.cebitec.gi.rococo.external.Options;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.OutputVisitor;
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
 * 
* MyMain is to be entered by command line as well as its parameters
* to specify the location of the other necessary files as well as some specific parameters. 
* 
* After obtaining these information a specific set up is made, ie. the input data
* is read in and transformed to working data structures whereas the output is specified.
* 
*/

public class MyMain {


	
	
	/**
	 * Column indices into a split gene line: the gene ID is in column 0 and its orientation in
	 * column 1.
	 */
	static int idColumn=0;		
	static int dirColumn=1;		
	/**
	 * A line that contains this tab is a gene line, and a line without it is a genome header.
	 */
	static String splitsymbol="\t";
	/**
	 * Commas and semicolons are turned into tabs before splitting, so "g1,+" and "g1;+" both parse
	 * like "g1<tab>+".
	 */
	static String alternativeSplitSymbs="[,;]";
	public static final boolean gnuplot_costs=false;
	/**
	 * When true, InterProcessingUnproper prints extra separator and heading lines around its
	 * results.
	 */
	public  static boolean peopleOutput=true;
	
	/**
	 * Set only on the simulation path (no -g), so both stay 0 when genomes are read from a file.
	 */
	public static int GENOME_LENGTH;
	public static int EDGE_LENGTH;
		
	//------------------------------------------------------------------------------
		
	/**
	* Main
	*/
		
	public static void main(String[] args){

		
		// The tree file and the optional output file are the positional data read later through
		// getData().
		Options opt = new Options(args, 1, 2);
		opt.getSet().addOption("c", Options.Multiplicity.ZERO_OR_ONE );
		opt.getSet().addOption("f", Options.Multiplicity.ZERO_OR_ONE );
		opt.getSet().addOption("s", Options.Multiplicity.ZERO_OR_ONE );
		opt.getSet().addOption("max", Options.Separator.EQUALS, Options.Multiplicity.ZERO_OR_ONE );
		opt.getSet().addOption("min", Options.Separator.EQUALS, Options.Multiplicity.ZERO_OR_ONE );
		opt.getSet().addOption("t", Options.Separator.EQUALS, Options.Multiplicity.ZERO_OR_ONE );
		opt.getSet().addOption("g", Options.Separator.EQUALS, Options.Multiplicity.ZERO_OR_ONE );
		opt.getSet().addOption("l", Options.Separator.EQUALS, Options.Multiplicity.ZERO_OR_ONE );
		opt.getSet().addOption("e", Options.Separator.EQUALS, Options.Multiplicity.ZERO_OR_ONE );
		opt.getSet().addOption("a", Options.Separator.EQUALS, Options.Multiplicity.ZERO_OR_ONE );
		
				
		
		// If the arguments do not fit the declared options, the usage text is printed and the
		// program exits with status 1.
		if (!opt.check()) {
			System.out.println("usage: main [-c] [-f] [-s] [-min=Integer] [-max=Integer] [-t=Integer] [-g=GenomesInputFile] [-l=Integer] [-e=Integer] [-a=Integer] <TreeInputFile> [<outputFile>]" );
			System.out.println(" -c    use circular permutations (linear otherwise)");
			System.out.println(" -f    use framed common intervals = conserved intervals (common intervals otherwise)");
			System.out.println(" -s    sparse phase only (sparse and dense phase otherwise)");			
			System.out.println( " -t=I  maximal running time in minutes (10 minutes if not specified)" );
			System.out.println(" -g=l  location of genomes") ;
			System.out.println( " -l=I  genome length (for simulation, if not specified: 200)");
			System.out.println(" -e=I  edge length (for simulation, 1/5 of genome length if not specified)" );
			System.out.println(" -a=I  algorithm type: 1 naive heuristic, 2 naive algorithm, 3 advanced algorithm, 4 exact algorithm (exact algorithm if not specified)");
			System.out.println(" -max/min=I  for common intervals: I=maximal/minimal cluster size");
			System.out.println("       for conserved intervals: I=maximal/minimal number of inner elements");
			System.out.println("       if not specified: no size limitation");
			
			
			
			
			System.exit(1);
		}
		
		
		boolean circular = opt.getSet().isSet( "c" );
		boolean conserved = opt.getSet().isSet( "f" );
		boolean sparseOnly=opt.getSet().isSet( "s" );
		// Integer.decode also accepts hex and octal forms, so -max=010 gives 8 and -max=0x10 gives
		// 16. A non-number throws NumberFormatException, which is not caught. A value of -1 means
		// no size limit.
		int maxClusterSize=opt.getSet().isSet( "max" )? Integer.decode( opt.getSet().getOption("max").getResultValue( 0 ) ): -1;
		int minClusterSize= opt.getSet().isSet( "min" )? Integer.decode(opt.getSet().getOption( "min" ).getResultValue( 0 ) ) : -1;
		// The default of 10 minutes becomes the watchdog limit in PreProcessing.
		int maxTime= opt.getSet().isSet( "t" )? Integer.decode( opt.getSet().getOption("t").getResultValue( 0 ) ) : 10;
		boolean fromGenomeFile = opt.getSet().isSet( "g")? true : false; 
		String treeLocation=opt.getSet().getData().get(0);	
		
		// The default is 4; any value outside 1 to 4 falls into the switch default, so -a=7 also
		// selects EXACT_ALGORITHM.
		int type=opt.getSet().isSet( "a" )? Integer.decode( opt.getSet().getOption("a").getResultValue( 0 ) ) : 4;
		
		
		
		NodeVisitorFactory.Algorithm algorithm;
		switch (type){
		case 1: algorithm=NodeVisitorFactory.Algorithm.NAIVE_HEURISTIC ; break;
		case 2: algorithm=NodeVisitorFactory.Algorithm.NAIVE_ALGORITHM ; break;
		case 3: algorithm=NodeVisitorFactory.Algorithm.ALGORITHM ; break;
		case 4: algorithm=NodeVisitorFactory.Algorithm.EXACT_ALGORITHM ; break;
		default: algorithm=NodeVisitorFactory.Algorithm.EXACT_ALGORITHM ; break;			
		}		
	
		// The two flags pick one of four models: -c -f gives CONSERVED_CIRC, -c alone gives
		// COMMON_CIRC, -f alone gives CONSERVED and neither gives COMMON.
		ReconstructionAlgo.Model model;
		if (circular){
			model= conserved? ReconstructionAlgo.Model.CONSERVED_CIRC : ReconstructionAlgo.Model.COMMON_CIRC;
		} else {
			model= conserved? ReconstructionAlgo.Model.CONSERVED: ReconstructionAlgo.Model.COMMON;
		}
		

		PrintStream output = System.out;
		// PrintStream(File) creates or truncates the named file; if it cannot be opened, the
		// program exits with status 1 before any work starts.
		if (opt.getSet().getData().size() == 2) {
			File outFile = new File(opt.getSet().getData().get(1));
			try {
				output = new PrintStream(outFile);
			} catch (FileNotFoundException e) {
				System.out.println( "Can not write file " + outFile.getAbsolutePath() + "!" );
				System.exit( 1 );
			}
		}

		if (fromGenomeFile){
			String genomeLocation=opt.getSet().getOption( "g" ).getResultValue( 0 );
			// The model is built there, once the genome file gives the number of genes.
			new PreProcessing(model, maxClusterSize, minClusterSize, algorithm, treeLocation, genomeLocation, output, sparseOnly, maxTime);
		}
		else{
			// GENOME_LENGTH must be set before the next line, because the default edge length is
			// derived from it by integer division: with no -l it is 200/5 = 40, and with -l=12 it
			// is 12/5 = 2.
			GENOME_LENGTH=opt.getSet().isSet( "l" )? Integer.decode( opt.getSet().getOption("l").getResultValue( 0 ) ): 200;
			EDGE_LENGTH=opt.getSet().isSet( "e" )? Integer.decode( opt.getSet().getOption("e").getResultValue( 0 ) ): GENOME_LENGTH/5;
			
			//read model and minimal size, if necessary
			Vector <GeneCluster> geneClusterList= new  Vector <GeneCluster> ();
			// The cluster list starts empty and is filled by the model.
			GeneClusterModel builder= ReconstructionAlgo.generateGeneClusterModel(model,GENOME_LENGTH, maxClusterSize, minClusterSize, geneClusterList);
			// The constructor runs the whole simulation; it receives the circular flag separately
			// from the model that is already folded into builder.
			new TestPreProcessing(builder, algorithm, treeLocation, circular, output, sparseOnly, maxTime);
		}
	}	
			
		
	
	
		
	//-------------------------------------------------------------------------------------------------------------------
		
	public static void writeOutput(boolean conserved, boolean circular, int maxSize, boolean sparseOnly,MultifurcatedTree tree,
			Vector<String> mapping,PrintStream output) {

		// Prints the tree on one line with toString(false), then visits every node top-down so the
		// OutputVisitor writes each node's reconstruction result to the same stream.
		output.print("\ntree:\t");
		output.println(tree.toString(false));
		output.println("\nReconstruction results:\n");
		tree.topDown(new OutputVisitor(output));
	}	
		
	//-------------------------------------------------------------------------------------------------------------------------
	public static void writeOutputCondensed(MultifurcatedTree tree, PrintStream output) {
		// Writes the same output as writeOutput, needing only the tree and the stream.
		output.print("\ntree:\t");
		output.println(tree.toString(false));
		output.println("\nReconstruction results:\n");
		tree.topDown(new OutputVisitor(output));
	}
	
//-------------------------------------------------------------------------------------------------------------------------
		
				
	/**
	* The input has to be formatted the following way:
	* 
	* GENOME1
	* GeneID1	+
	* GeneID2	+
	* ...
	* GENOME2
	* ...
	* 
	* 
	* The '+' indicates the orientation of a gene within a genome.
	* 
	* @param file
	* @param genomeVector
	* @param mapping
	*/
	public static void readGenomes(String file, Vector<Genome> genomeVector, Vector<String> mapping) {
		// A missing or unreadable file ends the program with status 1 before any parsing.
		File inFile  = new File(file);
		if (!inFile.exists() || !inFile.canRead()){
			System.out.println( "Can not open file " + inFile.getAbsolutePath() + "!" );
			System.exit( 1 );
		}	
		
		
		String readString;
		String genomeID = "";
		// Collects the signed gene numbers of the current genome; a genome is stored only when the
		// next header line or the end of the file is reached.
		Vector<Integer> permutation = new Vector<Integer>();
		try (BufferedReader in = new BufferedReader(new FileReader(inFile))) {
			while ((readString = in.readLine()) != null) {
				// Removes every space, including spaces inside genome IDs, so "g 1 , +" becomes
				// "g1<tab>+".
				readString= readString.replaceAll( " ", "" );
				readString= readString.replaceAll( alternativeSplitSymbs, "\t" );
				// Skips blank lines and lines whose first character is '#'.
				if (readString.length() > 0 && readString.charAt(0) != '#') {
					// The first header only sets the ID; each later header closes the genome read
					// so far and starts the next one.
					if (!readString.contains(splitsymbol)) {
						if (genomeID.equals("")) {
							genomeID = readString;
						} else {
							// Needs at least 4 genes in the first genome's map. The check runs
							// only when a later header closes a genome, so the end-of-file block
							// for the last genome does not repeat it.
							if (mapping.size() < 4) {
								System.out.println("*** error in input: length of gene orders has to be greater than 3.");
								System.exit(1);
							}
							// The genome must hold each gene number from 1 to mapping.size()
							// exactly once, ignoring sign.
							if (!isPermutation(permutation, mapping.size())) {
								System.out.println("*** error in input: genome " + genomeID + " is no proper gene order.");
								System.exit(1);
							}
							Chromosome chromosome = new Chromosome(permutation);
							// Starts an empty list for the next genome's genes.
							permutation = new Vector<Integer>();
							Vector<Chromosome> chromosomeVector = new Vector<Chromosome>();
							chromosomeVector.add(chromosome);
							Genome genome = new Genome(chromosomeVector, genomeID);
							genomeVector.add(genome);
							// The header just read names the genome that follows.
							genomeID = readString;
						}
						continue;
					}
					// A line such as "g1<tab>" splits into one element, so reading column 1
					// throws. The exception is caught at the end of the method, which prints it
					// and exits.
					String[] stringArray = readString.split(splitsymbol);
					// The map grows while the first genome is being read, because genomeVector
					// gets its first entry only when the second header is seen.
					if (genomeVector.isEmpty()) {
						// take first genome to generate gene map (mapping)
						mapping.add(stringArray[idColumn]);
						// Genes are numbered by the order they first appear, with the sign giving
						// the orientation: the third gene with "-" becomes -3.
						int gene = 0;
						if (stringArray[dirColumn].equals("-")) {
							gene = -1 * mapping.size();
						} else if (stringArray[dirColumn].equals("+")) {
							gene = mapping.size();
						} else {
							System.out.println("*** error in input: orientation for gene " + stringArray[idColumn]
									+ " in genome " + genomeID + " not well specified.");
							System.exit(1);
						}
						permutation.add(gene);
					} else {
						// for next genomes use gene map (mapping) already
						// generated
						// HERE ONLY INTEGERS HAVE TO BE ADDED
						// -1 and +1 ARE REPLACED ACCORDING TO THE ORIENTATION
						int orientation = stringArray[dirColumn].equals("-") ? -1 : 1;
						// An ID missing from the map gives indexOf -1 and so gene 0, which
						// isPermutation rejects. For example, a gene at index 1 with "-" becomes
						// -2.
						int geneNumber = mapping.indexOf(stringArray[idColumn]) + 1;
						int gene = orientation * geneNumber;
						permutation.add(gene);
					}
				}
			}
			// At the end of the file, the last genome is closed if any header was seen; gene lines
			// with no header before them produce no genome.
			if (!genomeID.equals("")) {
				if (!isPermutation(permutation,mapping.size())){
	        		System.out.println("*** error in input: genome "+genomeID+" is no proper gene order.");
	        		System.exit(1);
	        	}
				Chromosome chromosome = new Chromosome(permutation);
				Vector<Chromosome> chromosomeVector = new Vector<Chromosome>();
				chromosomeVector.add(chromosome);
				Genome genome = new Genome(chromosomeVector, genomeID);
				genomeVector.add(genome);
			}
		} catch (Exception e) {
			// Any read or parse exception prints its stack trace and ends the program with status
			// 1.
			e.printStackTrace();
			System.exit(1);
		}
	}	

	//-------------------------------------------------------------------------------------------------------------------------		
				
	private static boolean isPermutation(Vector <Integer> v, int n){
    	// The length must equal n. For example, [2,-1,3] with n=3 passes, while [2,-2,3] fails
    	// because 2 appears twice.
    	if (v.size()!=n)
    		return false;
    	boolean [] b=new boolean [n];
    	for(int i=0;i<n;i++)
    		b[i]=false;
    	for (int i=0;i<n;i++){
    		// signum times the value is the absolute value, so a gene 0 gives e=0 and is rejected.
    		int e=Integer.signum(v.get(i))* v.get(i);
    		if(e>0){
    			// b[e-1] records that gene e was seen, so a second occurrence makes the check
    			// fail.
    			if (!b[e-1])
    				b[e-1]=true;
    			else
    				return false;
    		}
    		else
    			return false;
    	}
    	return true;
    }

}
