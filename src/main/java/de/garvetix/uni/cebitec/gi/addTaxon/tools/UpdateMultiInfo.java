package de.garvetix.uni.cebitec.gi.addTaxon.tools;

import de.garvetix.uni.cebitec.gi.rococo.hartigan.SingleInfo;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.ReconstructionInfo;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

/**
 * Gives every node a Hartigan entry and a coverage slot for each cluster the orphan genome added.
 * No genome of the tree holds these clusters: leaves are fixed to 0, inner nodes count a zero for
 * each child.
 */
public class UpdateMultiInfo implements NodeVisitor<Node>
{
	private int newClusterSize;
	private int oldClusterSize;

	public UpdateMultiInfo( int newClusterSize, int oldClusterSize ) {
		this.newClusterSize = newClusterSize;
		this.oldClusterSize = oldClusterSize;
	}

	public void visit( Node node ) {
		ReconstructionInfo rec = (ReconstructionInfo) node.getKey();
		// Entries are appended in index order, so the list position matches the cluster index only
		// if the list held exactly oldClusterSize entries. If both sizes are equal, nothing is
		// added.
		for ( int cluster = oldClusterSize; cluster < newClusterSize; cluster++ ) {
			SingleInfo si = new SingleInfo();
			si.setValue( false );
			if ( node.isLeaf() ) {
				si.fix();
			} else {
				// One zero per child, because no child holds a new cluster.
				for ( int i = 0; i < node.getNodeChildren().size(); i++ ) {
					si.addZero();
				}
			}
			rec.getHartigan().add( si );
			// Every new cluster also gets its coverage slot, in the same order.
			ReconstructionAlgo.addCoverage( rec, cluster );
		}
	}
}
