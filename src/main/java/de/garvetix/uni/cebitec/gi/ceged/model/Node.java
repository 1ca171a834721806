/*
 * Rooted, ordered tree of nodes that each carry a colour, a shape, a label and optional content;
 * makeChild links a new child back to its parent. The recursive queries walk a subtree to count
 * leaves, depth and branch totals, tidyUp prunes it bottom-up, and getTreeString prints it in a
 * bracket notation.
 */
package de.garvetix.uni.cebitec.gi.ceged.model;

import java.util.Iterator;
import java.util.Vector;

// Wood Knoten
public class Node {
	/**
	 * WHITE equals SQUARE and BLACK equals CIRCLE numerically; colour and shape start at -1, which
	 * matches neither.
	 */
	public static final int WHITE  = 0;
	public static final int BLACK  = 1;
	public static final int SQUARE = 0;
	public static final int CIRCLE = 1;

	public static final int ORIENTED   = 0;
	public static final int UNORIENTED = 1;

	private Node parent;
	private int color = -1;
	private int shape = -1;
	private Vector<Node> children = new Vector<Node>();
	private Object content;

	private String  label = "";

	public Node(){
		this(null);
	}

	public Node(int shape){
		this();
		this.shape = shape;
	}

	public Node(Node parent){
		this.parent = parent;
	}

	public Node(Node parent, int shape){
		this(parent);
		this.shape = shape;
	}


	/**
	 * With several children their pairs are summed. A childless black node gives {1,0}. A black
	 * node with one child turns a child result of exactly {1,0} into {0,1}, so a black chain over
	 * a black leaf reports {0,1}.
	 */
	public int[] getBranchCount(){
		int[] result = new int[2];
		if (children.size() > 1){
			for (int i = 0; i < children.size(); i++){
				int[] temp = children.get(i).getBranchCount();
				result[0] += temp[0];
				result[1] += temp[1];
			}
		} else
		if (children.size() == 1){
			result = children.get(0).getBranchCount();
			if (color == BLACK){
				if ((result[0] == 1) && (result[1] == 0)){
					result[0] = 0;
					result[1] = 1;
				}
			}
		} else
		if (children.size() == 0){
			if (color == BLACK){
				result[0] = 1;
			}
		}
		
		return result;
	}

	public int getLeafCount(){
		if (children.size() == 0){
			return 1;
		} else {
			int result = 0;
			Iterator<Node> i = children.iterator();
			while (i.hasNext()){
				result += i.next().getLeafCount();
			}
			return result;
		}
	}

	
	public Vector<Node> getChildren(){
		return children;
	}

	public Node getChild(int i){
		if ((i >= 0) && (i <= children.size()-1)){
			return children.get(i);
		} else {
			return null;
		}
		
	}

	
	public int getColor(){
		return color;
	}
	public Object getContent(){
		return content;
	}

	/**
	 * The parent link counts as an edge, so a root's degree is its child count.
	 */
	public int getDegree(){
		return children.size() + ((parent == null) ? 0 : 1);
	}

	public String getLabel(){
		return label;
	}

	public int getMaxDepth(){
		int depth = 0;
		for (int i = 0; i < children.size(); i++){
			depth = Math.max(depth, children.get(i).getMaxDepth());
		}
		return depth + 1;
	}

	public Node getParent(){
		return parent;
	}

	public int getShape(){
		return shape;
	}

	/**
	 * Non-square shapes, unset included, print in parentheses, and black adds '#' inside both
	 * brackets: a white square over one black circle prints [(##)].
	 */
	public String getTreeString(){
		String result = (shape == SQUARE) ? "[" : "(";
		if (color == BLACK){
			result += "#";
		}
		result += label;
		for (int i = 0; i < children.size(); i++){
			result += children.get(i).getTreeString();
		}
		if (color == BLACK){
			result += "#";
		}
		result += (shape == SQUARE) ? "]" : ")";
		return result;
	}


	public boolean isOneLeaf(){
		if (children.size() == 0){
			return true;
		} else
		if ((children.size() == 1) && children.get(0).isOneLeaf()){
			return true;
		} else {
			return false;
		}
	}


	public Node makeChild(){
		Node child = new Node(this);
		children.add(child);
		return child;
	}

	public Node makeChild(int shape){
		Node child = new Node(this, shape);
		children.add(child);
		return child;
	}

	public void printTree(){
		System.out.println(getTreeString());
	}

	public void  addChildren(Node child){
		children.addElement(child);
	}


	public void  setColor(int color){
		this.color = color;
	}

	public void  setContent(Object content){
		this.content = content;
	}
	public void  setLabel(String label){
		this.label = label;
	}

	public void  setParent(Node parent){
		this.parent = parent;
	}
	public void  setShape(int shape){
		this.shape = shape;
	}

	/**
	 * Each child is tidied before its own test, and children are scanned from the end so removals
	 * do not shift those still unvisited.
	 */
	public void tidyUp(){
		Node p;
		for (int i = children.size()-1; i >= 0; i--){
			p = children.get(i);
			p.tidyUp();
			if ((p.getDegree() <= 1) && (p.getColor() == WHITE || p.getShape() == SQUARE)){
				children.removeElement(p);
			}
		}
	}

}
