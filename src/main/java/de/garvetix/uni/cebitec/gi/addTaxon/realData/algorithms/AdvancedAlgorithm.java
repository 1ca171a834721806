package de.garvetix.uni.cebitec.gi.addTaxon.realData.algorithms;

import de.garvetix.uni.cebitec.gi.addTaxon.MyMain;
import de.garvetix.uni.cebitec.gi.addTaxon.realData.NodeVisitorFactory;
import de.garvetix.uni.cebitec.gi.addTaxon.tools.NodeTreeCompound;
import de.garvetix.uni.cebitec.gi.addTaxon.tools.PrintClass;
import de.garvetix.uni.cebitec.gi.addTaxon.tools.ReconstructionAlgo;
import de.garvetix.uni.cebitec.gi.addTaxon.tools.ToolClass;
import de.garvetix.uni.cebitec.gi.addTaxon.tools.UnfixFixer;
import de.garvetix.uni.cebitec.gi.addTaxon.tools.UpdateMultiInfo;
import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.SetOfGeneClusterSets;
import de.garvetix.uni.cebitec.gi.rococo.hartigan.SingleInfo;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.Algo;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.CostCalcBottomUp;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.CostInit;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.LabelBottomUp;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.LabelTopDown;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.ReconstructionInfo;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.TotalCostCalcBottomUp;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.MultifurcatedTree;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

import java.util.Set;
import java.util.Vector;

/**
 * This class is an algorithm which allows you to add an orphan genome to a given tree, which should be a sub-tree of a master-tree and retrieves as result a Set of inner nodes which leads to a recTree with the smallest change possible of the total Hartigan Costs compared with the master-tree.
 * In addition to the {@link ExactAlgorithm} this algorithm do not exceed the size of the gene clusters which are equal to the size of all real gene clusters.
 *
 */
public class AdvancedAlgorithm implements NodeVisitor<Node>
{
	private MultifurcatedTree tree;
	// Unreconstructed copy of the given tree, used to rebuild the candidate
	// trees in optimalizingReOps.
	public MultifurcatedTree infantTree;
	private Genome orphanGenome;
	private GeneClusterModel builder;
	private boolean sparseOnly;
	private String orphanName;
	private Set<Node> resultNodes;
	private ReconstructionInfo orphanRec;
	/**
	 * A counter which counts the actual number of visited nodes of the tree in this algorithm. This is for that we can check at which node we realy are
	 */
	private static int counter;
	private SortedList<NodeTreeCompound> reoptimizedTrees;

	/**
	 * This constructor is used in {@link NodeVisitorFactory} to create an AdvancedAlgorithm to add an orphan genome to a tree.
	 * @param tree           MultifurcatedTree to which the orphan genome gets added.
	 * @param builder        The actual GeneClusterModel.
	 * @param orphanGenome   The genome which get added to the tree by this algoritm.
	 * @param results        A Set<Node> in which all the results get stored.
	 */
	public AdvancedAlgorithm( MultifurcatedTree tree, GeneClusterModel builder, Genome orphanGenome, Set<Node> results ) {
		// The clone is taken before the reconstruction below, so optimalizingReOps can rebuild
		// each candidate from the plain tree rather than from reconstructed labels.
		this.infantTree = tree.clone();
		this.builder = builder;
		this.sparseOnly = true;
		// From here on the reconstructed tree is the one the visitor clones, while the tree passed
		// in stays unreconstructed.
		this.tree = ReconstructionAlgo.recTreeBuilder( tree, builder, sparseOnly );
		this.orphanGenome = orphanGenome;
		this.orphanName = this.orphanGenome.getGenomeName();
		// Must run after the reconstruction above, because it updates every node of the
		// reconstructed tree to the new cluster count.
		this.generateClusters();
		this.resultNodes = results;
		reoptimizedTrees = new SortedList<>();
		// counter is static, so creating another instance resets the count shared by all instances
		// of this class.
		counter = 0;
		if ( MyMain.peopleOutput ) {
			System.out.println( ToolClass.getGlobalWeight( this.tree ) );
		}
	}
	/**
	 * This method uses the {@link ToolClass#createTaxonRec(de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel, de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome) createTaxonRec(GeneClusterModel,Genome)} method.
	 * Add new clusters to the {@link GeneClusterModel}, which are included in the orphan genome.
	 * Update all nodes, so that all nodes have all gene clusters for further calculation.
	 */
	private void generateClusters() {
		// creating an orphanRec for the orphan genome
		
		int oldClusterSize = builder.getAllClusters().size();
		// createTaxonRec may add the orphan's clusters to the builder, so the cluster count is
		// read again afterwards to see whether it grew.
		orphanRec = ToolClass.createTaxonRec( builder, orphanGenome );
		int newClusterSize = builder.getAllClusters().size();
		// Only a grown cluster count needs the update; with no new clusters the existing per-node
		// information already has the right length.
		if ( oldClusterSize < newClusterSize ) {
			// update all nodes because all have to have the same number of
			// clusters for further calculations
			tree.bottomUp( new UpdateMultiInfo( newClusterSize, oldClusterSize ) );
		}
		// Runs whether or not new clusters were added.
		tree.bottomUp( new UnfixFixer( builder ) );
	}

	/**
	 * The visit method is called for each node and does the following steps for each inner node.
	 * First add an orphanGenome as leaf to the inner node.
	 * Then do a reoptimization of this new tree.
	 * After that calculate the global weight of the new tree
	 * and save the inner node together with the tree and its weight in the SortedList<{@link NodeTreeCompound}> reoptimizedTrees.
	 * After visiting the last node of the tree this algorithm finds all inner nodes, where the orphan genome was attached, which lead to a reconstructed tree with least costs and save them in the result set ({@link #optimalizingReOps}).
	 */
	public void visit( Node node ) {
		// Counted for leaves too, because the comparison with NodeVisitorFactory.totalNodes below
		// counts every visited node.
		counter++;
		if ( !node.isLeaf() ) {
			
			// create clone of tree for reoptimization and get the node
			// in the given reoptimized copy
			MultifurcatedTree copyTree = tree.clone();
			Node stepParent = Algo.findInCopy( node, copyTree );
			
			// insert orphan taxon at this point
			Node adoptedNode = new Node<Genome>( orphanGenome, stepParent, orphanName );
			
			// reconstructFirst returns the node that is used from here on; the node created just
			// above is not used again.
			adoptedNode = ReconstructionAlgo.reconstructFirst( adoptedNode, builder );
			// Every inserted leaf is given its own fresh, empty set of conflicting clusters.
			SetOfGeneClusterSets conflictings = new SetOfGeneClusterSets( true );
			ReconstructionInfo rec = (ReconstructionInfo) adoptedNode.getKey();
			rec.setConflictings( conflictings );
			adoptedNode.setKey( rec );

			MultifurcatedTree reopTree = reoptimize( copyTree, adoptedNode, stepParent, sparseOnly );
			
			int optimizedGlobalWeight = ToolClass.getGlobalWeight( reopTree );
			
			// The compound stores copyTree, not the reoptimized tree; only the weight of reopTree
			// is kept.
			reoptimizedTrees.add( new NodeTreeCompound( stepParent, copyTree, optimizedGlobalWeight ) );
		}
		// Final selection runs exactly once, on the visit whose count reaches the total. If the
		// visit count never reaches that value, no result is ever written.
		if ( counter == NodeVisitorFactory.totalNodes ) {
			if ( MyMain.peopleOutput ) {
				System.out.println();
			}
			optimalizingReOps();
		}
	}
	/**
	 * Reoptimization is a method which get as input a tree containing the taxon, the taxon node and the parent of
	 * this taxon. Then it first find the nodes in a copy of the tree and adds the information of each gene cluster of the child to the parent.
	 * After that the information is updated bottom up and top down along the update path.
	 * When this is done the costs will be initialized and recalculated by a Bottom-Up-Breath-First-Search.
	 * 
	 * @param orphanTree   tree which contains the taxon
	 * @param taxon        the node of the orphan taxon
	 * @param parent       the parent of the taxon
	 * @param sparseOnly   flag passed to the top down labelling
	 * @return the reoptimized copy of the tree
	 */
	private MultifurcatedTree reoptimize( MultifurcatedTree orphanTree, Node taxon, Node parent, boolean sparseOnly ) {
		// Reoptimization works on a clone, so copyTree stays untouched by the label and cost
		// updates.
		MultifurcatedTree tree = orphanTree.clone();
		Node adoptedNode = Algo.findInCopy( taxon, tree );
		Node parentNode = Algo.findInCopy( parent, tree );
		
		// builder.getAllClusters().size() is read again on every pass, so it covers any clusters
		// added in generateClusters.
		for ( int cluster = 0; cluster < builder.getAllClusters().size(); cluster++ ) {
			SingleInfo siParent = ToolClass.getSingleInfo( parentNode, cluster );
			SingleInfo siChild = ToolClass.getSingleInfo( adoptedNode, cluster );
			
			Vector<Node< ReconstructionInfo >> updatePath = new Vector<Node< ReconstructionInfo >>();
			
			
			// BOTH adds to both the zero and the one count of the parent; any other value leaves
			// the parent unchanged.
			switch ( siChild.getVU() ) {
				case ZERO:
					siParent.addZero();
					break;
				case ONE:
					siParent.addOne();
					break;
				case BOTH:
					siParent.addZero();
					siParent.addOne();
					break;
				default:;
			}
			
			// #################################################################################
			// This part do the bottom up step and collects
			// all nodes, which have to be updated, in "updatePath"
			LabelBottomUp lbo = new LabelBottomUp( cluster );
			Algo.updateBottomUp( adoptedNode, lbo, siChild.getVU(), updatePath );
			
			// #################################################################################
			// This part do the top down step for the nodes
			// collected in "updatePath"
			LabelTopDown ltd = new LabelTopDown( cluster, sparseOnly );
			// Relies on updateBottomUp having put at least one node into updatePath; firstElement
			// throws on an empty vector.
			Algo.updateTopDown( updatePath.firstElement(), updatePath, ltd, cluster, adoptedNode, null );
			
			// #################################################################################
			// This part is the Bottom-Up-Breath-First-Search for recalculating the costs
			tree.bottomUp( new CostInit( cluster ) );
			tree.bottomUp( new CostCalcBottomUp( cluster ) );
		}


		// Total costs are summed once, after all per-cluster costs are final.
		tree.bottomUp( new TotalCostCalcBottomUp() );
		return tree;
	}
	/**
	 * This method removes all inner nodes from the SortedList<Nodetreecompound> which has a higher costs then the actual lower bound.
	 * @param lowerBound  the actual lower bound
	 * @param oldList     the sorted list to filter
	 * @return a new list with all entries up to the first one with higher costs
	 */
	private SortedList<NodeTreeCompound> removeOversize(int lowerBound, SortedList<NodeTreeCompound> oldList){
		SortedList<NodeTreeCompound> newList = new SortedList<>();
		for(int i = 0; i<oldList.size();i++){
			// Relies on oldList being sorted by rising cost: the first entry above the bound ends
			// the copy. With bound 5 and costs 3,5,7,4 the result is 3,5.
			if(oldList.get(i).getCosts()>lowerBound){
				return newList;
			} else {
				newList.add(oldList.get(i));
			}
		}
		return newList;
	}
	/**
	 * This method calcuates for all inner nodes in the reoptimizedTrees SortedList<NodeTreeCompound> the origin trees as new MultiTree,
	 * where the orphan is attached to the inner node, and computes the weight of the recTree (reconstructed tree) of this
	 * modified tree. If it is lower or equal to the lowerbound add the inner node to the result set.
	 */
	private void optimalizingReOps() {
		// Starting at Integer.MAX_VALUE makes the first evaluated candidate always set the bound.
		int lowerBound = Integer.MAX_VALUE;
		if ( MyMain.peopleOutput ) {
			PrintClass.printCompoundSetCost( reoptimizedTrees );
		}
		// Entries are taken cheapest first, so the bound drops quickly and removeOversize can
		// discard the rest early.
		while ( reoptimizedTrees.size() > 0 ) {
			NodeTreeCompound key = reoptimizedTrees.get( 0 );
			MultifurcatedTree largerTree = infantTree.clone();
			Node copyParent = Algo.findInCopy( key.getNode(), largerTree );
			// The new node is attached to copyParent in its constructor, so the returned reference
			// is not needed.
			new Node<Genome>( orphanGenome, copyParent, orphanName );
			
			MultifurcatedTree recTree = ReconstructionAlgo.recTreeBuilder( largerTree, builder, sparseOnly );
			
			int globalW = ToolClass.getGlobalWeight( recTree );
			
			reoptimizedTrees.remove( 0 );
			if ( globalW <= lowerBound ) {
				// A strictly lower weight replaces all earlier results; an equal weight is added
				// as a tie.
				if ( globalW < lowerBound ) {
					lowerBound = globalW;
					// drop all remaining entries above the new lower bound
					reoptimizedTrees = removeOversize( lowerBound, reoptimizedTrees );
					resultNodes.clear();
				}
				resultNodes.add( key.getNode() );
			}
			if ( MyMain.peopleOutput ) {
				System.out.print( "(L=" + lowerBound + ", W=" + globalW + ") " );
			}
		}
	}
}
