/*
 * JUnit tests for Node. setUp builds rootNode with the no-argument constructor. It builds
 * rootNode2 with the name "qq", a length to parent of 2.0 and an empty children Vector. The tests
 * then assert leaf and root status on these nodes.
 */
package de.garvetix.uni.cebitec.gi.roge.tests;

import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;

import java.util.Vector;

import junit.framework.TestCase;

public class NodeTest extends TestCase {

	protected Node rootNode;
	
	protected Node rootNode2;
	
	protected Vector<Node> children;

	protected String guideTreeInput;

	protected Vector<Integer> genes;
	protected Vector<Integer> genes2;
	protected Vector<Integer> genes3;

	protected Chromosome chromosome;
	protected Chromosome chromosome2;
	protected Chromosome chromosome3;

	protected Genome genome;

	protected Vector<Chromosome> chromosomes;


	@Override
	protected void setUp() {

		rootNode = new Node();

		rootNode2 = new Node();
		rootNode2.setName("qq");
		rootNode2.setLengthToParent(2.0);
		children = new Vector< Node >();
		rootNode2.setChildren(children);

	}

	public void testIsLeaf() {
		// Unlike rootNode2, rootNode gets no setChildren call, and it is expected not to be a
		// leaf.
		assertFalse("Node with an empty children vector not is a leaf", rootNode.isLeaf());
	}

	public void testIsRoot() {
		// rootNode2 is never given a parent, so it is expected to count as a root.
		assertTrue("Node with an null parent is a root", rootNode2.isRoot());
	}

	/**
	 * The body is empty, so this test always passes.
	 */
	public void testconstructGuideTree() {
	}

}
