/*
 * Sets up the real-data run: the constructor stores its settings and immediately calls
 * createFromExistingClass, so building the object runs the whole search. That method reads the
 * tree and the genomes, places the genomes on the tree bottom-up and builds the cluster model for
 * the number of genes read. It then either places one genome that has no leaf or re-places each
 * leaf in turn. A KillThread watchdog ends the program with status 1 if the search runs longer
 * than maxTime minutes.
 */
package de.garvetix.uni.cebitec.gi.addTaxon.realData;

import de.garvetix.uni.cebitec.gi.addTaxon.tools.ReconstructionAlgo;
import de.garvetix.uni.cebitec.gi.addTaxon.tools.ToolClass;
import de.garvetix.uni.cebitec.gi.rococo.AnnotationList;
import de.garvetix.uni.cebitec.gi.rococo.Main;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.MapBottomUp;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.MultifurcatedTree;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class PreProcessing {

	public static int CLUSTER_SIZE;
	/**
	 * Static and set only when a genome without a matching leaf is found; otherwise it keeps any
	 * earlier value.
	 */
	public static Genome taxonGenome;
	private static boolean PROPER_PROBLEM; 

	private NodeVisitorFactory.Algorithm type;
	private String treeLocation;
	private String genomeLocation;
	private MultifurcatedTree tree;
	private boolean sparseOnly;
	private int maxTime;
	
	
	public PreProcessing(ReconstructionAlgo.Model model, int maxClusterSize, int minClusterSize, NodeVisitorFactory.Algorithm algorithm, String treeLocation, String genomeLocation, PrintStream output, boolean sparseOnly, int maxTime){
		
		this.type=algorithm;
		this.treeLocation=treeLocation;
		this.genomeLocation=genomeLocation;
		this.sparseOnly=sparseOnly;
		this.maxTime=maxTime;
		
		
				
		createFromExistingClass(model, maxClusterSize, minClusterSize, output);
	}
	
	
	/**
	 * Reads the tree and the genomes and puts the genomes on the leaves of the same name. The
	 * model is built for the number of genes in the genome file. A genome without a leaf is the
	 * taxon to place: the nodes where it fits best are printed. Otherwise each leaf in turn is
	 * taken out and its place is searched again.
	 */
	private void createFromExistingClass(ReconstructionAlgo.Model model, int maxClusterSize, int minClusterSize, PrintStream output){
		try {
			tree = MultifurcatedTree.readTree(treeLocation);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			System.exit(1);
		}
		Vector<Genome> genomes = new Vector<Genome>();
		Vector<String> mapping = new Vector<String>();
		// The size of mapping after this call is the gene count that the model below is built for.
		Main.readGenomes(genomeLocation, genomes, mapping, new AnnotationList(), output, true, '0');
		tree.bottomUp(new MapBottomUp(genomes));
		GeneClusterModel builder = ReconstructionAlgo.generateGeneClusterModel(model, mapping.size(), maxClusterSize, minClusterSize, new Vector<GeneCluster>());

		Set<String> leafNames = new HashSet<String>();
		collectLeafNames(tree.getRoot(), leafNames);
		PROPER_PROBLEM = false;
		// Takes the first genome, in file order, whose name matches no leaf; any further unmatched
		// genomes are ignored.
		for (Genome genome : genomes)
			if (!leafNames.contains(genome.getGenomeName())){
				taxonGenome = genome;
				PROPER_PROBLEM = true;
				break;
			}

		NodeVisitorFactory.totalNodes = ToolClass.countNodes(tree.getRoot());
		// Starts after reading, so the time limit covers only the search. For example, maxTime 10
		// means a 600000 ms sleep.
		KillThread watchdog = new KillThread(maxTime);
		watchdog.start();
		if (PROPER_PROBLEM){
			Set<Node> results = new HashSet<Node>();
			ToolClass.delegateCommunalities(tree, type, taxonGenome, builder, results, sparseOnly);
			output.println("\n" + taxonGenome.getGenomeName() + " fits best at:");
			for (Node node : results)
				output.println(node.getName());
		}
		else
			tree.topDown(new InterProcessingUnproper(tree, builder, type, sparseOnly));
		// Interrupting the sleeping watchdog raises InterruptedException, which run catches, so
		// the thread ends without exiting the program.
		watchdog.interrupt();
	}

	/**
	 * Depth-first walk that adds each leaf's name; the recursion is as deep as the tree.
	 */
	private static void collectLeafNames(Node node, Set<String> names){
		if (node.isLeaf())
			names.add(node.getName());
		for (Object child : node.getNodeChildren())
			collectLeafNames((Node) child, names);
	}

	public static class KillThread extends Thread {
		int minutes;

		public KillThread(int minutes) {
			this.minutes = minutes;
		}

		public void run() {
			try {
				// The product is int arithmetic, which holds for limits up to 35791 minutes;
				// larger values overflow.
				sleep(minutes * 60 * 1000);
				// Reached only if the sleep finishes without an interrupt, which means the search
				// outlasted the limit.
				System.out.println("***error: Maximal running time of " + minutes + " minutes exceeded.");
				System.exit(1);
			} catch (InterruptedException e) {
			}
		}
	}
}
