package de.garvetix.uni.cebitec.gi.addTaxon.testclass;

import de.garvetix.uni.cebitec.gi.addTaxon.MyMain;
import de.garvetix.uni.cebitec.gi.addTaxon.realData.InterProcessingUnproper;
import de.garvetix.uni.cebitec.gi.addTaxon.realData.NodeVisitorFactory;
import de.garvetix.uni.cebitec.gi.addTaxon.realData.PreProcessing;
import de.garvetix.uni.cebitec.gi.addTaxon.tools.ToolClass;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.roge.ExternalUse;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.MultifurcatedTree;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;

import java.io.PrintStream;
import java.util.HashMap;

/**
 * The simulation job: genomes are simulated down the given tree, then each leaf in turn is taken
 * out and its place is searched again ({@link InterProcessingUnproper}).
 */
public class TestPreProcessing {

	/**
	 * The whole job runs in this constructor. If the tree file cannot be read, its message is
	 * printed and the program exits with status 1.
	 */
	public TestPreProcessing(GeneClusterModel builder, NodeVisitorFactory.Algorithm algorithm, String treeLocation, boolean circular, PrintStream output, boolean sparseOnly, int maxTime){
		MultifurcatedTree guideTree = null;
		try {
			guideTree = MultifurcatedTree.readTree(treeLocation);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			// Exiting here means guideTree is never null below.
			System.exit(1);
		}
		// every edge gets the simulation's edge length
		MultifurcatedTree tree = new MultifurcatedTree(withEdgeLength(guideTree.getRoot(), null));

		// the root is the identity 1 ... n on one chromosome, circular with -c
		String genomeString = "> name\n";
		// Example with GENOME_LENGTH 3 on a linear genome: "> name\n1 2 3 |".
		for (int i=1; i<=MyMain.GENOME_LENGTH; i++)
			genomeString += i + " ";
		genomeString += circular ? ")" : "|";
		// inversions and transpositions only, so every genome keeps its one chromosome
		HashMap<String, Double> operations = new HashMap<String, Double>();
		operations.put("inv", 0.0);
		operations.put("trp", 0.0);
		MultifurcatedTree simulatedTree = ExternalUse.getSimulatedTree(genomeString, tree, operations, false, MyMain.GENOME_LENGTH, 1);

		// Counted on the simulated tree, since that is the tree the visitor walks below.
		NodeVisitorFactory.totalNodes = ToolClass.countNodes(simulatedTree.getRoot());
		// The watchdog is started just before the leaf search and interrupted when topDown
		// returns, so only the search falls under maxTime.
		PreProcessing.KillThread watchdog = new PreProcessing.KillThread(maxTime);
		watchdog.start();
		simulatedTree.topDown(new InterProcessingUnproper(simulatedTree, builder, algorithm, sparseOnly));
		watchdog.interrupt();
	}

	/**
	 * Copy of the subtree below node in which every edge has the length MyMain.EDGE_LENGTH.
	 */
	private static Node withEdgeLength(Node node, Node parent){
		Node copy = new Node(node.getKey(), parent, node.getName(), MyMain.EDGE_LENGTH);
		// The returned copy is dropped here, because each copy is given its parent when it is
		// constructed. Only the root's copy is used by the caller.
		for (Object child : node.getNodeChildren())
			withEdgeLength((Node) child, copy);
		return copy;
	}
}
