/*
 * Applies one random mutation to the genome of each visited node, changing the gene vector of its
 * first chromosome in place. A coin flip picks between deleting a run of length consecutive genes
 * and duplicating such a run at a random position, with length fixed by the constructor.
 */
package de.garvetix.uni.cebitec.gi.rococo.evaluation;

import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

import java.util.Vector;

/**
 * Visitor that randomly deletes or duplicates a segment of genes on the first
 * chromosome of a genome.
 */
public class DelDupVisitor implements NodeVisitor<Node<Genome>> {

	int length = 1;
	
	public DelDupVisitor(int length){
		this.length = length;
	}
	
	
	@Override
	public void visit(Node<Genome> node) {
		Vector<Integer> chr = node.getKey().getChromosomeAt(0).getGenes();
		int coin = (int) (Math.random() * 2);
		if (coin == 0) {
			// do deletion
			// get start position
			int pos = (int) (Math.random() * (chr.size()-length));
			// Removing from the highest index down keeps the lower indices stable; with pos 3 and
			// length 2, index 4 goes first, then index 3.
			for (int i = pos+length-1; i >= pos; i--) {
				chr.remove(i);
			}
			return;
		} else {
			// The start is below size minus length, so the copied run stays inside the chromosome.
			int pos1 = (int) (Math.random() * (chr.size()-length));
			Vector<Integer> dup = new Vector<Integer>();
			for (int i = pos1; i < pos1+length; i++) {
				dup.add(chr.get(i));
			}
			int pos2 = (int) (Math.random() * (chr.size()));
			// Inserting the copied genes back to front at the same position keeps their original
			// order.
			for (int i = dup.size()-1; i >= 0; i--) {
				chr.add(pos2, dup.get(i));
			}
		}
	}

}
