package de.garvetix.uni.cebitec.gi.addTaxon.realData.algorithms;

import de.garvetix.uni.cebitec.gi.addTaxon.MyMain;
import de.garvetix.uni.cebitec.gi.addTaxon.realData.NodeVisitorFactory;
import de.garvetix.uni.cebitec.gi.addTaxon.tools.NodeTreeCompound;
import de.garvetix.uni.cebitec.gi.addTaxon.tools.PrintClass;
import de.garvetix.uni.cebitec.gi.addTaxon.tools.ReconstructionAlgo;
import de.garvetix.uni.cebitec.gi.addTaxon.tools.ToolClass;
import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.Algo;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.MultifurcatedTree;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

import java.util.Set;

/**
 * This class is an algorithm which allows you to add an orphan genome to a given tree, which should be a sub-tree of a master-tree and retrieves as result a Set of inner nodes which leads to a recTree with the smallest change possible of the total Hartigan Costs compared with the master-tree.
 *
 */
public class ExactAlgorithm implements NodeVisitor<Node>
{
	/**
	 * A counter which counts the actual number of visited nodes of the tree in this algorithm. This is for that we can check at which node we realy are
	 */
	private static int counter;
	private MultifurcatedTree tree;
	private Genome orphanGenome;
	private GeneClusterModel builder;
	private boolean sparseOnly = true;
	private String orphanName;
	private Set<Node> resultNodes;
	private SortedList<NodeTreeCompound> reoptimizedTrees;
	public static int nodeCount;
	/**
	 * This constructor is used in {@link NodeVisitorFactory} to create an ExactAlgorithm to add an orphan genome to a tree.
	 * @param tree           MultifurcatedTree to which the orphan genome gets added.
	 * @param builder        The actual GeneClusterModel.
	 * @param orphanGenome   The genome which get added to the tree by this algoritm.
	 * @param results        A Set<Node> in which all the results get stored.
	 */
	public ExactAlgorithm( MultifurcatedTree tree, GeneClusterModel builder, Genome orphanGenome, Set<Node> results ) {
		this.tree = tree;
		this.builder = builder;
		this.orphanGenome = orphanGenome;
		this.orphanName = this.orphanGenome.getGenomeName();
		this.resultNodes = results;
		reoptimizedTrees = new SortedList<>();
		// counter is static, so a new instance resets the count shared by all instances of this
		// class.
		counter = 0;
	}
	/**
	 * The visit method is called for each node and does the following steps for each inner node.
	 * First add an orphanGenome as leaf to the inner node.
	 * Then reconstruct this new tree in two steps.
	 * After that calculate the global weight of the new tree.
	 * At last the inner node, the trees and the weight get stored in a SortedList<{@link NodeTreeCompound}> which get filtered at the end, starting from the tree with the lowest weight ({@link #optimalizingReOps}).
	 */
	@Override
    public void visit( Node node )
    {	
		// Counted for leaves too, so the last visit triggers optimalizingReOps.
		counter++;
		if ( !node.isLeaf() ) {
			// create clone of tree for reoptimization and get the node
			// in the given reoptimized copy
			MultifurcatedTree copyTree = tree.clone();
			Node stepParent = Algo.findInCopy( node, copyTree );
			
			// insert orphan taxon at this point
			new Node<Genome>( orphanGenome, stepParent, orphanName );
			
			// reconstructFirst gets a clone, so copyTree keeps only the inserted leaf and no
			// labels.
			MultifurcatedTree labelledTree = ReconstructionAlgo.reconstructFirst(copyTree.clone(), builder);
			MultifurcatedTree reopTree = ReconstructionAlgo.reconstructSecond( labelledTree, builder, sparseOnly );
			
			int globalWeight = ToolClass.getGlobalWeight( reopTree );
			if(MyMain.peopleOutput){
				System.out.print( globalWeight + ", " );
			}
			// Both the first-step tree and the second-step tree are kept, because reconstructThird
			// needs both later.
			reoptimizedTrees.add( new NodeTreeCompound( stepParent, labelledTree, reopTree, globalWeight ) );
		}
		// Selection runs only once, when the count equals the total number of nodes; otherwise the
		// result set stays unchanged.
		if ( counter == NodeVisitorFactory.totalNodes ) {
			if(MyMain.peopleOutput){
				System.out.println();
			}
			optimalizingReOps();
		}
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
			// Assumes a list sorted by rising cost, so the first larger cost ends the copy. With
			// bound 4 and costs 2,4,6 the result is 2,4.
			if(oldList.get(i).getCosts()>lowerBound){
				return newList;
			} else {
				newList.add(oldList.get(i));
			}
		}
		return newList;
	}
	/**
	 * This method completes the reconstruction of all trees stored in reoptimizedTrees and
	 * keeps the inner nodes whose trees have the lowest weight.
	 * All these nodes are then stored in the result set.
	 */
	private void optimalizingReOps() {
		// Starting at Integer.MAX_VALUE makes the first evaluated candidate always set the bound.
		int lowerBound = Integer.MAX_VALUE;
		if(MyMain.peopleOutput){
			PrintClass.printCompoundSetCost(reoptimizedTrees);
		}
		while(reoptimizedTrees.size()>0){
			NodeTreeCompound key = reoptimizedTrees.get( 0 );
			
			MultifurcatedTree recTree = ReconstructionAlgo.reconstructThird( key.getTree(), key.getReopTree(), builder, sparseOnly );
			
			int globalW = ToolClass.getGlobalWeight( recTree );
			
			reoptimizedTrees.remove( 0 );
			if ( globalW <= lowerBound ) {
				// A strictly lower weight clears the earlier results; an equal weight keeps them
				// as ties.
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
