package de.garvetix.uni.cebitec.gi.addTaxon.tools;

import de.garvetix.uni.cebitec.gi.roge.model.treeModel.MultifurcatedTree;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;

/**
 * An inner node where the orphan genome was attached, together with the tree(s) built for it and
 * their weight. Compounds are ordered by rising costs, so a SortedList holds the cheapest first.
 */
public class NodeTreeCompound implements Comparable<NodeTreeCompound>
{
	private Node node;
	private MultifurcatedTree tree;
	private MultifurcatedTree reopTree;
	private int costs;

	/**
	 * reopTree may be null; the three-argument constructor always passes null.
	 */
	public NodeTreeCompound( Node node, MultifurcatedTree tree, MultifurcatedTree reopTree, int costs ) {
		this.node = node;
		this.tree = tree;
		this.reopTree = reopTree;
		this.costs = costs;
	}

	public NodeTreeCompound( Node node, MultifurcatedTree tree, int costs ) {
		this( node, tree, null, costs );
	}

	public Node getNode() {
		return node;
	}

	public MultifurcatedTree getTree() {
		return tree;
	}

	public MultifurcatedTree getReopTree() {
		return reopTree;
	}

	public int getCosts() {
		return costs;
	}

	/**
	 * Integer.compare cannot overflow the way subtracting two costs could. Equal costs compare as
	 * 0, so the list alone decides the order among ties.
	 */
	public int compareTo( NodeTreeCompound o ) {
		return Integer.compare( costs, o.costs );
	}
}
