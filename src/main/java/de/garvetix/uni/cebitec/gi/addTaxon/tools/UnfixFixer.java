package de.garvetix.uni.cebitec.gi.addTaxon.tools;

import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.hartigan.SingleInfo;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.ReconstructionInfo;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

/**
 * Releases the entries the sparse optimum fixed at the inner nodes, so that re-optimising after an
 * insertion can label them again. Leaves stay fixed to their own clusters.
 */
public class UnfixFixer implements NodeVisitor<Node>
{
	private GeneClusterModel builder;

	public UnfixFixer( GeneClusterModel builder ) {
		this.builder = builder;
	}

	public void visit( Node node ) {
		ReconstructionInfo rec = (ReconstructionInfo) node.getKey();
		if ( node.isLeaf() ) {
			// Runs over every cluster of the builder, so each leaf's Hartigan list must already
			// hold an entry for every cluster index.
			for ( int cluster = 0; cluster < builder.getAllClusters().size(); cluster++ ) {
				SingleInfo si = rec.getHartigan().get( cluster );
				si.fix();
				// The value is true exactly when the leaf's own cluster set contains this index.
				si.setValue( rec.getGeneCluster().getIndexSet().contains( cluster ) );
			}
		} else {
			// Inner nodes keep their current values but may change again.
			for ( SingleInfo si : rec.getHartigan() ) {
				si.unfix();
			}
		}
	}
}
