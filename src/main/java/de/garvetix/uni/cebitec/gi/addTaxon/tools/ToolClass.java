package de.garvetix.uni.cebitec.gi.addTaxon.tools;

import de.garvetix.uni.cebitec.gi.addTaxon.realData.NodeVisitorFactory;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.hartigan.MultiInfo;
import de.garvetix.uni.cebitec.gi.rococo.hartigan.SingleInfo;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.Algo;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.ReconstructionInfo;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.MultifurcatedTree;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Static helpers shared by the algorithms that add an orphan genome to a tree.
 */
public class ToolClass
{
	/**
	 * Runs the chosen algorithm over the tree, visiting every node once; the nodes where the
	 * orphan genome fits best are put into results.
	 * The naive heuristic compares cluster sets and so walks a reconstructed copy of the tree, the
	 * other algorithms walk the tree itself (genomes at the leaves).
	 */
	public static void delegateCommunalities( MultifurcatedTree tree, NodeVisitorFactory.Algorithm type, Genome orphan, GeneClusterModel builder, Set<Node> results, boolean sparseOnly ) {
		if ( type == NodeVisitorFactory.Algorithm.NAIVE_HEURISTIC ) {
			// Reconstruction runs on a clone. The visitor below then gets the reconstructed tree,
			// not the one passed in.
			tree = ReconstructionAlgo.recTreeBuilder( tree.clone(), builder, true );
		}
		tree.topDown( new NodeVisitorFactory().getNodeVisitor( tree, builder, type, orphan, results, sparseOnly ) );
	}

	/**
	 * The tree distance (number of edges) from startNode to each result node, smallest first.
	 * The result nodes may belong to clones of tree, so each is found in tree by its path.
	 */
	public static List unproperEvaluator( MultifurcatedTree tree, Set<Node> results, Node startNode ) {
		Vector<Integer> distances = new Vector<Integer>();
		for ( Node result : results ) {
			// node is taken from tree itself, so it can be compared with startNode by identity.
			// startNode must belong to tree as well, or the last loop never meets.
			Node node = Algo.findInCopy( result, tree );
			Node start = startNode;
			int distance = 0;
			// First both nodes are brought to the same depth, one edge per step. Then both climb
			// together, two edges per step, until they meet at their common ancestor. Example:
			// start at depth 1, result at depth 3 in another branch below the root; 2 steps to
			// reach depth 1, then one joint step to the root, so the distance is 4.
			while ( node.getDepth() > start.getDepth() ) {
				node = node.getParent();
				distance++;
			}
			while ( start.getDepth() > node.getDepth() ) {
				start = start.getParent();
				distance++;
			}
			while ( node != start ) {
				node = node.getParent();
				start = start.getParent();
				distance += 2;
			}
			distances.add( distance );
		}
		// Duplicates are kept; the nearest place comes first.
		Collections.sort( distances );
		return distances;
	}

	/**
	 * The reconstruction info of the orphan genome as a leaf: its clusters (new ones are added to
	 * the builder), fixed Hartigan entries and zero coverage.
	 */
	public static ReconstructionInfo createTaxonRec( GeneClusterModel builder, Genome genome ) {
		ReconstructionInfo rec = new ReconstructionInfo( builder.createFromGenome( genome.getChromosomes() ), new MultiInfo(), genome );
		ReconstructionAlgo.reconstructionInfoFromPermSet( rec );
		return rec;
	}

	/**
	 * The total Hartigan costs at the root of a reconstructed tree.
	 */
	public static int getGlobalWeight( MultifurcatedTree tree ) {
		// The root's key must be a ReconstructionInfo, so the tree must have been reconstructed
		// first.
		return ( (ReconstructionInfo) tree.getRoot().getKey() ).getHartigan().getCosts();
	}

	/**
	 * The number of nodes in the subtree below node, node included.
	 */
	public static int countNodes( Node node ) {
		// Recursion depth equals tree height.
		int count = 1;
		for ( Object child : node.getNodeChildren() ) {
			count += countNodes( (Node) child );
		}
		return count;
	}

	/**
	 * cluster is the position in the node's Hartigan list, which is also the cluster index.
	 */
	public static SingleInfo getSingleInfo( Node node, int cluster ) {
		return ( (ReconstructionInfo) node.getKey() ).getHartigan().get( cluster );
	}
}
