package de.garvetix.uni.cebitec.gi.addTaxon.realData;

import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.MultifurcatedTree;

import java.io.PrintStream;

public class PreProcessing {

	public static int CLUSTER_SIZE;
	public static Genome taxonGenome;
	/**
	 * Read and written only inside this class.
	 */
	private static boolean PROPER_PROBLEM; 

	private NodeVisitorFactory.Algorithm type;
	private String treeLocation;
	private String genomeLocation;
	private MultifurcatedTree tree;
	private boolean sparseOnly;
	private int maxTime;
	
	
	public PreProcessing(GeneClusterModel builder, NodeVisitorFactory.Algorithm algorithm, String treeLocation, String genomeLocation, PrintStream output, boolean sparseOnly, int maxTime){
		
		this.type=algorithm;
		this.treeLocation=treeLocation;
		this.genomeLocation=genomeLocation;
		this.sparseOnly=sparseOnly;
		this.maxTime=maxTime;
		
		
				
		// This always throws an Error, so the constructor never returns normally.
		createFromExistingClass(builder);
	}
	
	
	private void createFromExistingClass(GeneClusterModel builder){
		throw new Error("Unresolved compilation problem: \n\tThe method readGenomes(String, Vector<Genome>, Vector<String>, AnnotationList, PrintStream, boolean, char) in the type Main is not applicable for the arguments (String, Vector<Genome>, Vector<String>, PrintStream, boolean)\n");
	}

	/**
	 * Watchdog thread that ends the whole process once the time limit passes.
	 */
	class KillThread extends Thread {
		int minutes;

		KillThread(int minutes) {
			this.minutes = minutes;
		}

		public void run() {
			try {
				// Minutes are turned into milliseconds with int arithmetic: 10 gives 600000 ms,
				// and values above about 35791 overflow.
				sleep(minutes * 60 * 1000);
				System.out.println("***error: Maximal running time of " + minutes + " minutes exceeded.");
				System.exit(1);
			} catch (InterruptedException e) {
			}
		}
	}
}
