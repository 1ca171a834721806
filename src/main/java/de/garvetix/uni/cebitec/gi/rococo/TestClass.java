/*
 * Runs a parameter sweep that simulates genome evolution along a tree and then reconstructs it
 * with gene clusters, writing one tab-separated result row per phase and parameter combination.
 * Command-line options fix the cluster model, genome length and number of runs, and give ranges
 * for cluster sizes, edge lengths and deletion/duplication lengths, which nested loops walk
 * through. For each combination and run, the root genome is either the identity order 1..length or
 * a window of genes sampled from a gene table file. The tree's X placeholder becomes the edge
 * length, ExternalUse simulates genomes on the tree, and Algo reconstructs them using a model from
 * createModel. Two Evaluators, shared by all runs of one combination, receive the sparse and dense
 * phase results.
 */
package de.garvetix.uni.cebitec.gi.rococo;

import de.garvetix.uni.cebitec.gi.rococo.evaluation.Evaluator;
import de.garvetix.uni.cebitec.gi.rococo.external.LogTimer;
import de.garvetix.uni.cebitec.gi.rococo.external.Options;
import de.garvetix.uni.cebitec.gi.rococo.external.Options.Multiplicity;
import de.garvetix.uni.cebitec.gi.rococo.external.Options.Separator;
import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.adjacency.SignedAdjModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.adjacency.UnsignedAdjModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.commonInterval.CommonIntervalModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.conservedInterval.ConservedIntervalModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.nested.NestedClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.Algo;
import de.garvetix.uni.cebitec.gi.roge.ExternalUse;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.MultifurcatedTree;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Vector;

/**
 * @brief Simulate series of genomes
 */
public class TestClass {

	/**
	 * main function of method
	 * @param args command line parameters
	 */
	public static void main(String[] args) {

        //create options-set from command-line if 1 is tree 2 (optionally) the outputfile
		Options opt = new Options(args, 1, 2);
        // Each operation option takes a count per edge; an absent one is stored as 0.0 in the
        // operations map below.
        opt.getSet().addOption("dcj", Separator.EQUALS, Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("fis", Separator.EQUALS, Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("fus", Separator.EQUALS, Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("inv", Separator.EQUALS, Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("trl", Separator.EQUALS, Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("trp", Separator.EQUALS, Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("file", Separator.EQUALS, Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("estep", Separator.EQUALS, Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("dfrom", Separator.EQUALS, Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("dto", Separator.EQUALS, Multiplicity.ZERO_OR_ONE);
        // m, l and r are required; l and r are read below with parseInt and have no fallback
        // value.
        opt.getSet().addOption("m", Separator.EQUALS, Multiplicity.ONCE);
        opt.getSet().addOption("l", Separator.EQUALS, Multiplicity.ONCE);
        opt.getSet().addOption("r", Separator.EQUALS, Multiplicity.ONCE);
        // c and s take no value and are only tested with isSet.
        opt.getSet().addOption("c", Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("s", Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("minfrom", Separator.EQUALS, Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("minstep", Separator.EQUALS, Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("maxfrom", Separator.EQUALS, Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("maxto", Separator.EQUALS, Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("maxstep", Separator.EQUALS, Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("emax", Separator.EQUALS, Multiplicity.ZERO_OR_ONE);
        opt.getSet().addOption("emin", Separator.EQUALS, Multiplicity.ZERO_OR_ONE);

		// if the options are invalid or the model is unknown, show help-message.
		if(!opt.check() || !opt.getSet().getOption("m").getResultValue(0).matches("[cfsun]")) {
			// Reached when check() fails or when the model value is not exactly one of the letters
			// c, f, s, u or n, because matches() tests the whole string; the program then exits
			// with status 1.
			System.out.println("usage: main [-file=STRING] -emin=I -emax=I [-estep=I] -r=I -l=I [-dcj=I] [-fis=I] [-fus=I] [-inv=I] [-trl=I] [-trp=I] [-c] [-f] [-s] [-min=Integer] [-max=Integer] <TreeInputFile> [<outputFile>]");
			System.out.println(" -file  =STRING file to sample genome from");
			System.out.println(" -dfrom=I minimal length of deletions/duplications");
			System.out.println(" -dto=I maximal length of deletions/duplications");
			System.out.println(" -emin  =I minimal edge length");
			System.out.println(" -emax  =I maximal edge length");
			System.out.println(" -estep  =I amount to increase edge length");
			System.out.println(" -r  =I average over I runs");
			System.out.println(" -l  =I use gene orders of length I");
			System.out.println(" -dcj=I use a quorum of I dcj operations per edge");
			System.out.println(" -fis=I use a quorum of I fission operations per edge");
			System.out.println(" -fus=I use a quorum of I fusion operations per edge");
			System.out.println(" -inv=I use a quorum of I inversion operations per edge");
			System.out.println(" -trl=I use a quorum of I translocation operations per edge");
			System.out.println(" -trp=I use a quorum of I transposition operations per edge");
			System.out.println(" -c      use circular permutations (linear otherwise)");
			System.out.println(" -m=c  use common intervals");
			System.out.println(" -m=f  use framed common intervals");
			System.out.println(" -m=n  use nested clusters");
			System.out.println(" -m=s  use signed adjacencies");
			System.out.println(" -m=u  use unsigned adjacencies");
			System.out.println(" -s      sparse phase only (sparse and dense phase otherwise)");
			System.out.println(" -minfrom=I minimal cluster size in first iteration (default 2)");
			System.out.println(" -minstep=I increase minimum by this value per iteration (default 1)");
			System.out.println(" -maxfrom=I maximal cluster size in first iteration (default 2)");
			System.out.println(" -maxto=I maximal cluster size in last iteration (default 2)");
			System.out.println(" -maxstep=I maximal cluster size in last iteration (default 1)");
			System.exit(1);
		}

		// read out options
		String file = opt.getSet().isSet("file") ? opt.getSet().getOption("file").getResultValue(0) : null;
		char model = opt.getSet().isSet("m") ? opt.getSet().getOption("m").getResultValue(0).charAt(0) : 'c';
		boolean circular = opt.getSet().isSet("c");
		boolean sparseOnly = opt.getSet().isSet("s");
		// Integer.decode also accepts hex and leading-zero octal, so dfrom=010 yields 8; with
		// dfrom and dto both absent, the deletion loop below runs once with length 0.
		int delFrom = opt.getSet().isSet("dfrom") ? Integer.decode(opt.getSet().getOption("dfrom").getResultValue(0)) : 0;
		int delTo = opt.getSet().isSet("dto") ? Integer.decode(opt.getSet().getOption("dto").getResultValue(0)) : 0;
        // With these defaults (minfrom 2, maxfrom 2, maxto 2) the cluster-size loop runs exactly
        // once, with minsize 2 and maxsize 2.
        int minfrom = opt.getSet().isSet("minfrom") ? Integer.decode(opt.getSet().getOption("minfrom").getResultValue(0)) : 2;
        int minstep = opt.getSet().isSet("minstep") ? Integer.decode(opt.getSet().getOption("minstep").getResultValue(0)) : 1;
        int maxfrom = opt.getSet().isSet("maxfrom") ? Integer.decode(opt.getSet().getOption("maxfrom").getResultValue(0)) : 2;
        int maxto = opt.getSet().isSet("maxto") ? Integer.decode(opt.getSet().getOption("maxto").getResultValue(0)) : 2;
        int maxstep = opt.getSet().isSet("maxstep") ? Integer.decode(opt.getSet().getOption("maxstep").getResultValue(0)) : 1;
        // Edge lengths default to the single value 1; estep, like maxstep, has to be positive for
        // its loop below to end.
        int emin = opt.getSet().isSet("emin") ? Integer.decode(opt.getSet().getOption("emin").getResultValue(0)) : 1;
        int emax = opt.getSet().isSet("emax") ? Integer.decode(opt.getSet().getOption("emax").getResultValue(0)) : 1;
        int estep = opt.getSet().isSet("estep") ? Integer.decode(opt.getSet().getOption("estep").getResultValue(0)) : 1;
        // Counts are parsed as doubles, so -inv=2.5 stores 2.5 under inv; the same map is handed
        // to every simulation.
        HashMap<String, Double> operations = new HashMap<String, Double>();
        operations.put("dcj", opt.getSet().isSet("dcj") ? Double.valueOf(opt.getSet().getOption("dcj").getResultValue(0)) : 0.0);
        operations.put("fis", opt.getSet().isSet("fis") ? Double.valueOf(opt.getSet().getOption("fis").getResultValue(0)) : 0.0);
        operations.put("fus", opt.getSet().isSet("fus") ? Double.valueOf(opt.getSet().getOption("fus").getResultValue(0)) : 0.0);
        operations.put("inv", opt.getSet().isSet("inv") ? Double.valueOf(opt.getSet().getOption("inv").getResultValue(0)) : 0.0);
        operations.put("trl", opt.getSet().isSet("trl") ? Double.valueOf(opt.getSet().getOption("trl").getResultValue(0)) : 0.0);
        operations.put("trp", opt.getSet().isSet("trp") ? Double.valueOf(opt.getSet().getOption("trp").getResultValue(0)) : 0.0);

        
        // Passed as is to ExternalUse.getSimulatedTree in every run; nothing here sets it to true.
        Boolean jobRandom = false ;
        int length = Integer.parseInt(opt.getSet().getOption("l").getResultValue(0));
        int runs = Integer.parseInt(opt.getSet().getOption("r").getResultValue(0));
        
		// Without a gene file, this header plus the identity order is built once and reused by
		// every run; with a file, the run loop rebuilds it from scratch.
		String genomeString = "> name\n";
		// Never changed below, so every root genome is handed to the simulation as one chromosome.
		int numberOfChromosomes = 1;
		Vector<Integer> sequence = new Vector<Integer>();
		Vector<String> mapping = new Vector<String>();

		if (file == null) {
			// if no inputfile exists, create sequence
			for (int i=1; i<=length; i++) {
				// For example, length 3 gives "> name\n1 2 3 " before the terminator is appended.
				genomeString += i + " ";
			}
		}

		// ) closes a circular chromosome and | a linear one; when a file is given, this string is
		// discarded because each run resets genomeString.
		if (circular) {
			genomeString += ")";
		} else {
			genomeString += "|";
		}

		// start timer
		LogTimer timer = LogTimer.getInstance(); 
		// Timing runs from here until stopTimer with the label ENDE after all loops.
		timer.setTimingActive(true);
		timer.startTimer();

		// SET OUTPUT STREAM
		PrintStream output = System.out;
		// The first data argument is the tree file and an optional second one names the output
		// file; if that file cannot be opened, a message is printed and output stays on standard
		// output.
		if(opt.getSet().getData().size() == 2){
			File outFile = new File(opt.getSet().getData().get(1));
			try{
				output = new PrintStream(outFile);
			}catch(FileNotFoundException e){
				System.out.println("Can not write file " + outFile.getAbsolutePath() + "!");
			}
		}
		
		// print all arguments to the output file
		for (int i=0; i<args.length; i++) {
			// Each argument is echoed as a # line, so the result file records the command line
			// that produced it.
			output.println("# " + args[i]);
		}
	
		// Header for the rows written after each combination; the first four columns and delLength
		// come from the prefix and suffix passed to Evaluator.toString.
		output.println("# e\tminsize\tmaxsize\tphase\tdepth\tpCost\toCost\tTP\tFP\tFN\tSens.\tPPV\ttime\twDiffs\tdels\tcars\tinterCars\ttotalCARLength\tN50\tcSize\ttimeMedian\tdelLength\n");
		
		// the minimal cluster size grows together with the maximal one
		Integer minsize = minfrom;
        // minsize is not a loop variable but grows by minstep after each maxsize step; for
        // example, minfrom 2, minstep 1, maxfrom 2, maxto 4 and maxstep 1 give the pairs (2,2),
        // (3,3) and (4,4).
        for (Integer maxsize = maxfrom; maxsize <= maxto; maxsize += maxstep) {
        	for (Integer edgeLength = emin; edgeLength <= emax; edgeLength += estep) {
        		// The body is skipped entirely when dto is below dfrom.
        		for (Integer delLength = delFrom; delLength <= delTo; delLength += 1) {


        			// create evaluators for the sparse and dense phase
			        Evaluator usp_eval = new Evaluator();	
			        // A fresh pair is made for each parameter combination, shared by all its runs
			        // and printed once after the run loop; sp_eval is printed as phase s and
			        // usp_eval as phase d.
			        Evaluator sp_eval = new Evaluator();	
	
	
			        // OPEN TREE FILE
			        String treeString = MultifurcatedTree.readTreeString(opt.getSet().getData().get(0));
			        
			        // The tree file is read again for each combination, and every X in its text,
			        // including any inside node names, becomes the current edge length, e.g. 12.
			        treeString = treeString.replace("X", edgeLength.toString());
			        
					MultifurcatedTree tree = null;        
	        
	        		// INIT MODEL
	        		for (int run = 1; run <= runs; run++) {

	        			// A new model is built for every run, so each Algo gets its own model and
	        			// cluster vector.
	        			GeneClusterModel builder = createModel(model, circular, minsize, maxsize, length);
						
	        			if (file != null) {

	        	        	// Each run samples its own genome, so the header, sequence and family
	        	        	// mapping left from the previous run are dropped first.
	        	        	genomeString = "> name\n";
	        	        	numberOfChromosomes = 1;
	        	        	sequence = new Vector<Integer>();
	        	        	mapping = new Vector<String>();

	        				// if inputfile exists, take sequence from file

	        				File inFile = new File(file);
	        				// Exits when the file does not exist or is not readable.
	        				if (!inFile.exists() || !inFile.canRead()) {
	        					System.out.println("Can not open file " + inFile.getAbsolutePath() + "!");
	        					System.exit(1);
	        				}

	        				String readString;
	        				try {

	        					int read = 0;
	        					int fileLength = 0;
	        					int geneLines = 0;
	        					BufferedReader in = new BufferedReader(new FileReader(inFile)); 
	        					// fileLength counts the lines for the random start, geneLines the
	        					// lines read as genes below.
	        					while((readString = in.readLine()) != null) {
	        						fileLength++;
	        						// A line counts as a gene line when, after trimming and
	        						// turning the alternative separators into Main.splitsymbol, it
	        						// contains that symbol; the sampling loop below applies the
	        						// same test.
	        						if (readString.trim().replaceAll(Main.alternativeSplitSymbs, Main.splitsymbol).contains(Main.splitsymbol)) geneLines++;
	        					}
	        					in.close();
	        					// Checked before sampling, so that the loop below, which counts
	        					// only gene lines, can reach length.
	        					if (geneLines < length) {
	        						System.out.println("File " + inFile.getAbsolutePath() + " holds fewer than " + length + " genes!");
	        						System.exit(1);
	        					}
	        					in = new BufferedReader(new FileReader(inFile));

	        					// A random number of lines is skipped, so reading starts at a
	        					// random line of the file.
	        					Double index = Math.floor(Math.random() * fileLength);

	        					// The loop reads index+1 lines, so genes are taken from line
	        					// index+2 onward; with fileLength 10 and index 9, the whole file
	        					// is consumed, readString holds the last line, and the next
	        					// readLine returns null.
	        					for (int i=0; i<=index; i++) {
	        						readString = in.readLine();
	        					}

	        					// The reader is reopened at the file start whenever the file ends
	        					// before length genes are read, so reading wraps around once at
	        					// most.
	        					while (read < length) {
	        					
	        						// readString is null only after the inner loop has hit the end
	        						// of the file; on the first pass it holds the last skipped
	        						// line, which exists because index is below fileLength.
	        						if (readString == null) {
	        							in.close();
	        							in = new BufferedReader(new FileReader(inFile));
	        						}
	        						// read < length is tested after readLine, so the line read
	        						// once length is reached is consumed but not used; blank lines
	        						// and lines without the separator are skipped and not counted.
	        						while(((readString = in.readLine()) != null && read < length)) {
	        							if (readString.length()>0) {
	        								readString = readString.trim();
	        								readString = readString.replaceAll(Main.alternativeSplitSymbs, Main.splitsymbol);
	        								if (readString.contains(Main.splitsymbol)) {
	        									read += 1;
	        									String[] stringArray = readString.split(Main.splitsymbol);
	        									String id = stringArray[Main.geneFamilyColumn];
	        									// Families are numbered by first appearance starting
	        									// at 1, and the sign comes from the direction
	        									// column; for example, rows (A,+), (B,-), (A,-) give
	        									// the sequence 1, -2, -1.
	        									if (!mapping.contains(id)) {
	        										mapping.add(id);
	        										int gene = 0;
	        										// A new family whose direction is neither + nor -
	        										// ends the program; for an already known family, any
	        										// value other than - counts as +.
	        										if (stringArray[Main.dirColumn].equals("-")) {
	        											gene = -1*mapping.size();
	        										} else if (stringArray[Main.dirColumn].equals("+")){
	        											gene = mapping.size();
	        										} else {
	        											System.out.println("ERROR");
	        											System.exit(1);
	        										}
	        										sequence.add(gene);
	        									} else {
	        										int geneAbs = mapping.indexOf(stringArray[Main.geneFamilyColumn])+1;
	        										int gene = (stringArray[Main.dirColumn].equals("-") ? -1 : 1) * geneAbs;
	        										sequence.add(gene);
	        									}
	        								}
	        							}
	        						}
	        					}
	        					in.close();
	        				} catch(Exception ex) {
	        					// Any read or parse failure, such as a row with too few columns,
	        					// prints the stack trace and exits.
	        					ex.printStackTrace();    
	        					System.exit(1);
	        				}

	        		

	        				// Only the interval and nested models get duplicate removal; the
	        				// adjacency models s and u receive repeated families as read.
	        				if (model=='c' || model =='f' || model == 'n') {
	        		
	        					// remove duplicates
	        					
	        					SortedList<Integer> duplicated = new SortedList<Integer>(); 
	        					int n = mapping.size();
	        					// seen[k] marks that family k+1 has already occurred; a second
	        					// occurrence puts it into duplicated.
	        					boolean[] seen = new boolean[n];
	        					for (int i=0; i<n; i++) {
	        						seen[i] = false;
	        					}
	        					// seq is the same Vector as sequence, so the changes below rewrite
	        					// sequence itself.
	        					Vector<Integer> seq = sequence;

	        					for (int i=0; i<seq.size(); i++) {
	        						Integer elem = seq.get(i);
	        						// Nonzero values are family numbers from 1 to n, so elem_abs -
	        						// 1 is a valid index into seen.
	        						if (elem != 0) {
	        							int elem_abs = Math.abs(elem); 
	        							if (seen[elem_abs - 1]) {
	        					
	        								if (!duplicated.contains(elem_abs)) {
	        									duplicated.add(elem_abs);
	        								}
	        							} else {
	        								seen[elem_abs - 1] = true;
	        							}
	        						}
	        					}
	        					
	        					// Duplicated families are removed from mapping and set to 0 in the
	        					// sequence, and every other family is renumbered to close the
	        					// gaps.
	        					if (duplicated.size() > 0) {

	        				        // duplicated is sorted, so each earlier removal shifts the later
	        				        // indices by one, corrected by counter. E.g. removing families
	        				        // 2 and 5 removes indices 1 and then 3.
	        				        int counter = 0;
	        						for (int j : duplicated) {
	        							mapping.removeElementAt(j - 1 - counter);
	        							counter++;
	        						}
	        			
	        						int occ = 0;
	        						boolean lastDel = false;
	        						
	        						// duplicated genes become 0, the others are renumbered
	        						for (int pos=0; pos < seq.size(); ) {

	        							// j ends as the number of duplicated families smaller than
	        							// |i|, which, since duplicated is sorted, is also where
	        							// |i| would sit in it.
	        							int i=seq.get(pos);
	        							
	        							int j=0; 
	        							while(j < duplicated.size() && duplicated.get(j) < Math.abs(i)) {
	        								j+=1;
	        							}

	        							if  (j < duplicated.size() && duplicated.get(j) == Math.abs(i)) {
	        								seq.set(pos, 0);
	        								lastDel = true;
	        								pos += 1;
	        								occ += 1;
	        								continue;
	        							}
	        							else if (j <= duplicated.size()) {
	        								lastDel = false;
	        								// Subtracting j with the sign of i keeps the strand;
	        								// for example, 1, -2, 3, 2, 4 with duplicated {2}
	        								// becomes 1, 0, 2, 0, 3, since j is 1 for families 3
	        								// and 4.
	        								seq.set(pos, i - (i>0 ? j : -j));
	        								pos += 1;
	        								continue;
	        							} else {
	        								pos += 1;
	        								lastDel = false;
	        								continue;
	        							}
	        						}	
	        					}
	        				}
						
	        	        	// The processed sequence, zeros included, follows the header, e.g. "1
	        	        	// 0 2 0 3 |" for a linear genome.
	        	        	for (int i=1; i<=sequence.size(); i++) {
	        	        		genomeString += sequence.get(i-1) + " ";
	        	        	}
		
	        	        	if (circular) {
	        	        		genomeString += ")";
	        	        	} else {
	        	        		genomeString += "|";
	        	        	}
	        			}			

	        			try {
	        				// The tree is parsed anew from the substituted text in each run; a
	        				// parse error prints its message and exits.
	        				tree = new MultifurcatedTree(treeString);
	        			} catch(Exception ex) {
	        				System.out.println(ex.getMessage());
	        				System.exit(1);
	        			}
		
	        			// The root genome, operation counts, jobRandom, genome length, chromosome
	        			// count and current deletion/duplication length go into the simulation,
	        			// whose resulting tree is what Algo reconstructs.
	        			MultifurcatedTree simulatedTree = ExternalUse.getSimulatedTree(genomeString, tree, 
	        					operations, jobRandom, length, numberOfChromosomes, delLength);

	        			//start recursion
	        			Algo algo = new Algo(simulatedTree, length, builder, sp_eval, usp_eval);
		
	        			// execute sparse phase
	        			algo.computeSparseOptimum();

	        			//execute dense phase
	        			if (!sparseOnly) {
	        				// The dense phase runs on the same Algo object after the sparse phase,
	        				// and only when -s is absent.
	        				algo.computeDenseOptimum();
	        			}
	        		
	        		}

        			// One row per phase: the prefix carries edge length, minsize, maxsize and the
        			// phase letter, and delLength is passed as the trailing column.
        			output.println(sp_eval.toString(edgeLength + "\t" + minsize + "\t" + maxsize + "\ts", "\t" + delLength));
        			if (!sparseOnly) {
        				output.println(usp_eval.toString(edgeLength + "\t" + minsize + "\t" + maxsize + "\td", "\t" + delLength));
        			}
        		}

        	}
        	minsize += minstep;
        }
		
        //stop timer
		timer.stopTimer("ENDE");
	}

	/**
	 * Builds a fresh model with its own empty cluster vector. The c and n models get the size
	 * bounds as given, and f gets both bounds lowered by 2, so minSize 2 and maxSize 4 become 0
	 * and 2. The adjacency models s and u take no size bounds. Any other letter falls to the
	 * default branch, which builds a common interval model without the circular argument.
	 */
	private static GeneClusterModel createModel(
            char model, boolean circular, int minSize, int maxSize, int length) {
        
        GeneClusterModel builder;
        
        Vector<GeneCluster> allClusters = new Vector<GeneCluster>();
        switch (model) {
            case 'c':
                builder = new CommonIntervalModel(length,allClusters,minSize,maxSize,circular); break;
            case 'f':
                builder = new ConservedIntervalModel(length,allClusters,minSize-2,maxSize-2,circular); break;
            case 'n':
                builder = new NestedClusterModel(length,allClusters,minSize,maxSize,circular); break;
            case 's':
                builder = new SignedAdjModel(length,allClusters,circular); break;
            case 'u':
                builder = new UnsignedAdjModel(length,allClusters,circular); break;
            default:
                builder = new CommonIntervalModel(length,allClusters,minSize,maxSize);
        }
        return builder;
    }
}
