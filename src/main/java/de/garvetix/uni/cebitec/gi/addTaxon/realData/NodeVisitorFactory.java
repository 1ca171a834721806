/*
 * Maps an Algorithm choice to the NodeVisitor that searches the tree for where the taxon genome
 * fits. Each visitor gets the same tree, cluster model and taxon genome, plus the result set it
 * fills with nodes. totalNodes is a shared static counter: PreProcessing sets it to the tree's
 * node count, and each InterProcessingUnproper constructor lowers it by one.
 */
package de.garvetix.uni.cebitec.gi.addTaxon.realData;

import de.garvetix.uni.cebitec.gi.addTaxon.realData.algorithms.AdvancedAlgorithm;
import de.garvetix.uni.cebitec.gi.addTaxon.realData.algorithms.ExactAlgorithm;
import de.garvetix.uni.cebitec.gi.addTaxon.realData.algorithms.NaiveAlgorithm;
import de.garvetix.uni.cebitec.gi.addTaxon.realData.algorithms.NaiveHeuristic;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.MultifurcatedTree;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

import java.util.Set;

public class NodeVisitorFactory {
	
	
	/**
	 * Static and shared by all callers; it is meaningful only after PreProcessing has set it,
	 * before any traversal.
	 */
	public static int totalNodes;
	public static enum Algorithm {NAIVE_HEURISTIC, NAIVE_ALGORITHM, ALGORITHM, EXACT_ALGORITHM};
	
	public NodeVisitor getNodeVisitor(MultifurcatedTree tree, GeneClusterModel builder, Algorithm type, Genome taxonGenome, Set <Node> resultValues, boolean sparseOnly){
		
		NodeVisitor visitor;
		
		// A null type throws NullPointerException at this switch.
		switch (type){
		
		case NAIVE_HEURISTIC : visitor=new NaiveHeuristic (tree, builder, taxonGenome, resultValues); break ;
		case NAIVE_ALGORITHM : visitor=new NaiveAlgorithm (tree, builder, taxonGenome, resultValues); break ;
		case ALGORITHM : visitor=new AdvancedAlgorithm (tree, builder, taxonGenome, resultValues); break ;
		case EXACT_ALGORITHM: visitor=new ExactAlgorithm(tree, builder, taxonGenome, resultValues); break;
		// Not reached with the four enum constants; it keeps visitor definitely assigned.
		default: visitor=new ExactAlgorithm(tree, builder, taxonGenome, resultValues); break;		
		}
		return visitor;
	}	
	
}
