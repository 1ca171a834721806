package de.garvetix.uni.cebitec.gi.addTaxon.realData;

import de.garvetix.uni.cebitec.gi.addTaxon.MyMain;
import de.garvetix.uni.cebitec.gi.addTaxon.tools.PrintClass;
import de.garvetix.uni.cebitec.gi.addTaxon.tools.ToolClass;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.Algo;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.MultifurcatedTree;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * For each leaf, removes it from a clone of the tree and searches where its genome would fit
 * again.
 */
public class InterProcessingUnproper implements NodeVisitor<Node>{

	
	private MultifurcatedTree tree;
	private GeneClusterModel builder;
	private NodeVisitorFactory.Algorithm type;
	private boolean sparseOnly;
	
	public List distanceResults;
	
	public InterProcessingUnproper(MultifurcatedTree tree, GeneClusterModel builder, NodeVisitorFactory.Algorithm type, boolean sparsePhaseOnly){
		this.tree=tree;
		this.builder=builder;
		this.type=type;
		this.sparseOnly=sparsePhaseOnly;
		// Each construction lowers the shared static counter by one.
		NodeVisitorFactory.totalNodes--;
	}

	public void visit(Node node) {
		if (node.isLeaf()){
			System.out.print(node.getName());
			if (MyMain.peopleOutput)
				System.out.println("\n==================");
			//search for the node provided in visit(node) in the current and fixed tree
			MultifurcatedTree copyTree=tree.clone();
			Node consideredNode=Algo.findInCopy(node, copyTree);		
			// Assumes the leaf has a parent; a tree that is a lone leaf would fail here.
			Node parentNode=consideredNode.getParent();
			//remove node from its parent as the evaluation should start from its parent 			
			Vector<Node> children=parentNode.getNodeChildren();
			// The child list is changed and then set back so the parent holds the reduced list.
			children.remove(consideredNode);
			parentNode.setNodeChildren(children);
					
			//calculate all interval sets
			Set <Node> results= new HashSet <Node> ();
			ToolClass.delegateCommunalities(copyTree, type, (Genome)consideredNode.getKey(), builder, results, sparseOnly);

			//find the unproper place where the possible interval sets are unproper
			//parentNode has to be given because the search should begin there
			if(MyMain.peopleOutput)
				System.out.println (" *** Minimal Distance ***");
			
			// Evaluation starts at the old parent, and the result is kept in the public field for
			// callers.
			distanceResults=ToolClass.unproperEvaluator(copyTree, results, parentNode);
			PrintClass.printDistanceSet(distanceResults);
		}
	}
}
