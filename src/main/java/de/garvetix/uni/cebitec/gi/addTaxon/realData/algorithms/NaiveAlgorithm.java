package de.garvetix.uni.cebitec.gi.addTaxon.realData.algorithms;

import de.garvetix.uni.cebitec.gi.addTaxon.MyMain;
import de.garvetix.uni.cebitec.gi.addTaxon.tools.ReconstructionAlgo;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.Algo;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.ReconstructionInfo;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.MultifurcatedTree;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

import java.util.Set;

/**
 * This class is an algorithm which allows you to add an orphan genome to a given tree, which should be a sub-tree of a master-tree and retrieves as result a Set of inner nodes which leads to a recTree
 * with the smallest Hartigan Costs for this single reconstruced tree, but which may not be the smallest one possible.
 * 
 *
 */
public class NaiveAlgorithm implements NodeVisitor<Node>
{
	public MultifurcatedTree tree;
	public Genome orphanGenome;
	public GeneClusterModel builder;
	public boolean sparseOnly;
	private String orphanName;
	private Set<Node> nodeResults;
	private int lowerBound;
	/**
	 * This constructor is used in {@link NodeVisitorFactory} to create an NaiveAlgorithm to add an orphan genome to a tree.
	 * @param tree           MultifurcatedTree to which the orphan genome gets added.
	 * @param builder        The actual GeneClusterModel.
	 * @param orphanGenome   The genome which get added to the tree by this algoritm.
	 * @param results        A Set<Node> in which all the results get stored.
	 */
	public NaiveAlgorithm( MultifurcatedTree tree, GeneClusterModel builder, Genome orphanGenome, Set<Node> results ) {
		this.tree = tree;
		this.builder = builder;
		this.sparseOnly = true;
		this.orphanGenome = orphanGenome;
		this.orphanName = this.orphanGenome.getGenomeName();
		this.nodeResults = results;
		// The bound is kept across visits, so the result set always holds every inner node with
		// the lowest cost found so far.
		lowerBound = Integer.MAX_VALUE;
		if(MyMain.peopleOutput){
			System.out.print( "LowerBound: " );
		}
	}
	/**
	 * The visit method is called for each node and does the following steps for each inner node.
	 * First add an orphanGenome as leaf to the inner node.
	 * Then reconstruct this new tree
	 * After that take the Hartigan costs at the root of the new tree
	 * If these costs are lower or equal to the global lower bound save the inner node in the result Set<Node>.
	 * If they are smaller then also save the new lower bound and clear the result set before.
	 */
	@Override
    public void visit( Node node )
    {
		if ( !node.isLeaf() ) {
			// create clone of tree and get the node
			// in the copy
			MultifurcatedTree copyTree = tree.clone();
			Node stepParent = Algo.findInCopy( node, copyTree );
			// insert orphan taxon at this point
			new Node( orphanGenome, stepParent, orphanName );
			MultifurcatedTree recTree = ReconstructionAlgo.recTreeBuilder( copyTree, builder, sparseOnly );
			
			// The cost is taken only from the root's Hartigan value of the reconstructed copy.
			int globalCosts = ((ReconstructionInfo) recTree.getRoot().getKey()).getHartigan().getCosts();
			if ( globalCosts <= lowerBound ) {
				if ( globalCosts < lowerBound ) {
					lowerBound = globalCosts;
					nodeResults.clear();
					if(MyMain.peopleOutput){
						System.out.print( lowerBound + ", " );
					}
				}
				// stepParent is the node inside the copy, so the result refers to the copy's node,
				// not to the node that was visited.
				nodeResults.add( stepParent );
			}
		}
    }
}
