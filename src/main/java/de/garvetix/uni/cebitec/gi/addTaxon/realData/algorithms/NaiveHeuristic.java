package de.garvetix.uni.cebitec.gi.addTaxon.realData.algorithms;

import de.garvetix.uni.cebitec.gi.addTaxon.MyMain;
import de.garvetix.uni.cebitec.gi.addTaxon.tools.ToolClass;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterSet;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.ReconstructionInfo;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.MultifurcatedTree;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

import java.util.Set;

/**
 * This class is a heuristic which allows you to add an orphan genome to a given tree, which should be a sub-tree of a master-tree and retrieves as result a Set of inner nodes
 * whose gene clusters differ least from the gene clusters of the orphan genome.
 * The result may differ from the exact ones from the other algorithms.
 * 
 *
 */
public class NaiveHeuristic implements NodeVisitor<Node>
{
	public MultifurcatedTree tree;
	public Genome orphanGenome;
	public GeneClusterModel builder;
	public boolean sparseOnly;
	private GeneClusterSet taxonGeneClusters;
	private Set<Node> nodeResults;
	private int lowerBound;
	/**
	 * This constructor is used in {@link NodeVisitorFactory} to create an NaiveHeuristic to add an orphan genome to a tree in a fast manner.
	 * @param tree           MultifurcatedTree to which the orphan genome gets added.
	 * @param builder        The actual GeneClusterModel.
	 * @param orphanGenome   The genome which get added to the tree by this algoritm.
	 * @param results        A Set<Node> in which all the results get stored.
	 */
	public NaiveHeuristic( MultifurcatedTree tree, GeneClusterModel builder, Genome orphanGenome, Set<Node> results ) {
		this.tree = tree;
		this.builder = builder;
		this.sparseOnly = true;
		this.orphanGenome = orphanGenome;
		// Cluster indices are computed once, here; creating the rec may also add clusters to the
		// builder.
		this.taxonGeneClusters = ToolClass.createTaxonRec( builder, this.orphanGenome ).getGeneCluster().getIndexSet();
		
		this.nodeResults = results;
		lowerBound = Integer.MAX_VALUE;
		if(MyMain.peopleOutput){
			System.out.print( "\nLower Bound: " );
		}
	}
	/**
	 * The visit method is called for each node and does the following steps for each inner node.
	 * It counts the clusters of the node which the orphan genome does not have, plus the clusters of the orphan genome which the node does not have.
	 * If this count is lower or equal to the global lower bound save the inner node in the result Set<Node>.
	 * If it is smaller then also save the new lower bound and clear the result set before.
	 */
	@Override
	public void visit( Node node )
	{
		if ( !node.isLeaf() ) {
			// count the clusters in which the node and the orphan genome differ
			int counter = 0;
			// Works on clones, so removing matched clusters does not change the stored orphan set
			// or the node's set.
			GeneClusterSet taxonClusterClone = this.taxonGeneClusters.clone();
			GeneClusterSet nodeClusters = ((ReconstructionInfo)node.getKey()).getGeneCluster().getIndexSet().clone();
			for(int j = 0; j<nodeClusters.size();j++){
				if(taxonClusterClone.contains( nodeClusters.get( j ) )){
					taxonClusterClone.remove( nodeClusters.get( j ) );
				} else {
					counter++;
				}
			}
			// Clusters left in the orphan set are missing from the node. For node {1,2,3} and
			// orphan {2,4} the count is 2 (for 1 and 3) plus 1 (for 4), giving 3.
			counter+=taxonClusterClone.size();
			if ( counter <= lowerBound ) {
				// A strictly lower count clears the earlier results; an equal count is added as a
				// tie.
				if ( counter < lowerBound ) {
					lowerBound = counter;
					nodeResults.clear();
					if(MyMain.peopleOutput){
						System.out.print( lowerBound + ", " );
					}
				}
				nodeResults.add( node );
			}
		}
	}
}
