package de.garvetix.uni.cebitec.gi.rococo.pcTree;

import de.garvetix.uni.cebitec.gi.rococo.geneCluster.Car;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.Pair;

import java.util.HashMap;
import java.util.Objects;
import java.util.Vector;

/**
 * One direction of a tree edge, with twin as the other direction. neighbours are the two adjacent
 * arcs in the cycle around the node at this arc's y end. That node is a P-node when yPNode is set
 * and a C-node when it is null. Walks around a node stop when getNext comes back to the starting
 * arc.
 */
public class Arc {
	Arc twin;
	Vector<Arc> neighbours;
	boolean yIsParent;
	Arc blockSpanningPointer;
		
	PNode yPNode;
	boolean markedAsTerminal;
	
	boolean cNodeFull;
	boolean cNodePartial = false;
	
	/**
	 * Constructor for Arc objects.
	 */
	public Arc() {
		cNodeFull = false;
		blockSpanningPointer = null;
		markedAsTerminal = false;
		twin = null;
		yIsParent = false;
		neighbours = new Vector <Arc>(2);
		yPNode = null;
	}
	
	/**
	 * Steps around the circular two-way list of arcs at one node without a fixed direction,
	 * returning the slot that does not hold previous. With previous null, slot 0 is taken. When
	 * both slots hold the same arc, either one answers. If previous is not a neighbour, null comes
	 * back after the message, and any walk using it breaks.
	 */
	Arc getNext(Arc previous){
		if(previous == null || this.neighbours.get(1) == previous){
			return this.neighbours.get(0);
		} else if(this.neighbours.get(0) == previous){
			return this.neighbours.get(1);
		} else {
			System.out.println("*** Error: Arc.java: chain of neighbours broken!?");
			return null;
		}
	}
	

	
	public void propagate (Vector<Arc> partials){

		Arc y = this;
		Arc x = null;
		Arc z = null;
		
		// increase the full counter of every node adjacent to this one
		while(z != this){
			Arc t = y.twin;
			t.incFullChildren(partials);
			z = y.getNext(x);
			x = y;
			y = z;
		}
	}
	
	
	/**
	 * Splits the node at this arc's y end into a full part and an empty part. When cArcs is set,
	 * they are inserted between cArcs.get(0) and cArcs.get(1); when cArcs is null, they form a new
	 * two-arc C-node. Returns null when the children do not form one full and one empty run.
	 */
	public Vector<Arc> splitAndInsert(Vector<Arc> cArcs, Arc arcToApex){
		Vector<Arc> newCArcs = new Vector<Arc>();
		Vector<Arc> emptyEdge = Arc.createEdge();
		Vector<Arc> fullEdge = Arc.createEdge();
		// check whether the element is yPNode or yArc of a C-node

		if(this.yPNode != null){
    		
    		
    		// if yPNode:
    		// create new clusters for it, split parent arc accordingly 
			// make parent arc y the successor arc of the new arc
			// add twins and successors of twins accordingly
			
			// keep the pointer to the parentEdge in a variable for later
			Vector<Arc> oldParentEdge = this.yPNode.parentEdge;
			
			// create new PNodes for the edges
			PNode fullPNode = new PNode(1);
			PNode emptyPNode = new PNode(1);
			fullPNode.parentEdge = fullEdge;
			emptyPNode.parentEdge = emptyEdge;
			
			// set up children of the Y-node
			fullEdge.get(0).yIsParent = true;
			emptyEdge.get(0).yIsParent = true;
			fullEdge.get(1).yPNode = fullPNode;
			emptyEdge.get(1).yPNode = emptyPNode;
			
			
			
			// set up the children of the root of the Y-node
			// be careful: the root of the Y-Node and the parent arc are one variables
			// belonging to one Arc Object 
			if (cArcs == null){
				// if there are no C-node children
				fullEdge.get(0).neighbours.add(emptyEdge.get(0));
				emptyEdge.get(0).neighbours.add(fullEdge.get(0));
				// cross linking
				fullEdge.get(0).neighbours.add(emptyEdge.get(0));
				emptyEdge.get(0).neighbours.add(fullEdge.get(0));
			} else {
				// set successor and predecessor of the C-node children
				int i;
				fullEdge.get(0).neighbours.add(null);
				fullEdge.get(0).neighbours.add(null);
				emptyEdge.get(0).neighbours.add(null);
				emptyEdge.get(0).neighbours.add(null);
				
				// set links between the new two arcs and the C-node arcs accordingly
				i = cArcs.get(0).neighbours.get(0) == cArcs.get(1)? 0 : 1;
				cArcs.get(0).neighbours.set(i, fullEdge.get(0));
				i = 0;
				fullEdge.get(0).neighbours.set(i, emptyEdge.get(0));
				i = 0;
				emptyEdge.get(0).neighbours.set(i, cArcs.get(1));
				i = cArcs.get(1).neighbours.get(0) == cArcs.get(0)? 0 : 1;
				cArcs.get(1).neighbours.set(i, emptyEdge.get(0));
				i = 1;
				emptyEdge.get(0).neighbours.set(i, fullEdge.get(0));
				i = 1;
				fullEdge.get(0).neighbours.set(i, cArcs.get(0));
			}
	
			// set up the twins of the full and empty C-node
			fullEdge.get(1).neighbours.add(fullEdge.get(1));
			fullEdge.get(1).neighbours.add(fullEdge.get(1));
			emptyEdge.get(1).neighbours.add(emptyEdge.get(1));
			emptyEdge.get(1).neighbours.add(emptyEdge.get(1));
	
			// iterate over the childs to set the links to the
			// members of the corresponding C-nodes
			Arc x, y, z;
			x = null;
			y = this;
			z = null;
			while(z != this){
				if(!y.markedAsTerminal){
					boolean isFull;
					if (y.twin.yPNode != null){
						isFull = y.twin.yPNode.isFull;
					} else {
						isFull = y.twin.getParentArcOfCNode().twin.cNodeFull;
					}
					// z must be read before addNeighbour runs, because addNeighbour overwrites
					// y.neighbours. The next arc z still lists the old y, so the walk goes on
					// around the original cycle.
					z = y.getNext(x);
					if(isFull){
						fullEdge.get(1).addNeighbour(y);
						// re-set the parent pointer
						if(y == arcToApex){
							fullEdge.get(0).yIsParent = false;
							fullEdge.get(1).yIsParent = true;
							fullPNode.parentEdge = oldParentEdge;
						}
					} else {
						emptyEdge.get(1).addNeighbour(y);
						// re-set the parent pointer
						if(y == arcToApex){
							emptyEdge.get(0).yIsParent = false;
							emptyEdge.get(1).yIsParent = true;
							emptyPNode.parentEdge = oldParentEdge;
						}
					}
				} else {
					z = y.getNext(x);
				}
				x = y;
				y = z;
			}
	
			// Remember that the y-node has been processed for later calls
			yPNode.isProcessed = true;
			
	
			// degree here is 1 plus the children moved in by addNeighbour. With one child leading
			// to a P-node, the new P-node is contracted away. With no child, the new arc is cut
			// out of the C-node and its C-node neighbour is recorded instead.
			int deg = fullEdge.get(1).yPNode.degree;
			if (deg == 2 && fullEdge.get(1).neighbours.get(0).twin.yPNode != null){
				// Contract the created PNode
				newCArcs.add(fullEdge.get(1).neighbours.get(0));
				fullEdge.get(1).contractPNode();
			} else if(deg == 1) {
				// if we have only one child set the full pointer of the 
				// corresponding Cnode to the child and delete the PNodes 
				if (fullEdge.get(0).neighbours.get(0) != emptyEdge.get(0)) {
					newCArcs.add(fullEdge.get(0).neighbours.get(0));
				} else {
					newCArcs.add(fullEdge.get(0).neighbours.get(1));
				}
				fullEdge.get(1).contractPNode();
			} else {
				newCArcs.add(fullEdge.get(0));
			}
			 
			deg = emptyEdge.get(1).yPNode.degree;
			if (deg == 2 && emptyEdge.get(1).neighbours.get(0).twin.yPNode != null){
				// Contract the created PNode
				newCArcs.add(emptyEdge.get(1).neighbours.get(0));
				emptyEdge.get(1).contractPNode();
			} else if(deg == 1) {
				// if we have only one child set the full pointer of the 
				// corresponding Cnode to the child and delete the PNodes 
				if(emptyEdge.get(0).neighbours.get(0) != fullEdge.get(0)){
					newCArcs.add(emptyEdge.get(0).neighbours.get(0));
				} else {
					newCArcs.add(emptyEdge.get(0).neighbours.get(1));
				}
				emptyEdge.get(1).contractPNode();
			} else {
				newCArcs.add(emptyEdge.get(0));
			}
			
    	} else {
    		// if yPNode is a "joker" and also in C-nodes
    		// go through the list and split it into an full part and empty part,
    		// insert a subpart accordingly
    		// for contracting just look at the new arcs
    		Arc x=null, y, z =null;
    		boolean fullsFound = false;
    		boolean emptiesFound = false;
    		Arc firstEmpty = null;
    		Arc lastEmpty = null;
    		Arc firstFull = null;
    		Arc lastFull = null;
    		if(!this.markedAsTerminal){
    			x = null;
    			y = this;
    			z = null;
    			// check first whether the parentArc of the C-node is already partitioned consistently,
    			// i.e. it has not full and empty pointers
    			while(z != this){ // go over all children
    				// For a non-terminal arc this only checks that, along the walk, children
    				// change from empty to full at most once and from full to empty at most once.
    				// No links are changed.
    				if(y.twin.yPNode.isFull && x != null && !x.twin.yPNode.isFull){
    					if (fullsFound) {
    						return null;
    					}
    					fullsFound = true;
    				}
    				if(!y.twin.yPNode.isFull && x != null && x.twin.yPNode.isFull){
    					if (emptiesFound) {
    						return null;
    					}
    					emptiesFound = true;
    				}
    				z = y.getNext(x);
    				x = y;
    				y = z;
    			}
    			return newCArcs;
    		} else {
    			x = this;
    			z = null;
    			// idea: go around the tree once and collect type,
    			// and terminal arcs stings such as 1* 2 or 1 2*
    			// require a unique * on both sides
    			if(!neighbours.get(0).twin.yPNode.isFull){
    				if(!neighbours.get(0).twin.yPNode.isProcessed || neighbours.get(1).twin.yPNode.isFull){
    					y = neighbours.get(1);
    				} else {
    					y = neighbours.get(0);
    				}
    			} else {
    				y = neighbours.get(0);
    			}

    			if(y.twin.yPNode.isFull && !y.markedAsTerminal){
					fullsFound = true;
					firstFull = y;
					lastFull = y.blockSpanningPointer;
					if(!lastFull.neighbours.get(0).twin.yPNode.isFull && lastFull.neighbours.get(0) != this){
						z = lastFull.neighbours.get(0);
					} else {
						z = lastFull.neighbours.get(1);
					}
					x = lastFull;
					y = z;
    			}
    			// look at the unprocessed next children
    			// if there is a processed child, look if its a # after
    			// an empty * after full *
    			if (y.markedAsTerminal){
    				z = y.getNext(x);
    				x = y;
    				y = z;
    			}

    			if(!y.twin.yPNode.isFull && !y.markedAsTerminal){
					emptiesFound = true;
	    			firstEmpty = y;
	    			while(!y.twin.yPNode.isFull && !y.markedAsTerminal){
	    				z = y.getNext(x);
	    				x = y;
	    				y = z;
	    			}
	    			lastEmpty = x;
    			}
    			
    			// there is another one after the *
    			if(y != this){
    				return null;
    			}
    			
    			
    			// With no enclosing path, each run is closed into a cycle of its own by replacing
    			// its links to terminal arcs.
    			if(cArcs == null) {
    				if (fullsFound){
    					if(emptiesFound) {
        					for(int i = 0; i <= 1; i++){
        						if(firstFull.neighbours.get(i).markedAsTerminal){
        							firstFull.neighbours.set(i, lastEmpty);
        						}
        						if(lastEmpty.neighbours.get(i).markedAsTerminal){
        							lastEmpty.neighbours.set(i, firstFull);
        						}
        					}
        					newCArcs.add(firstFull);
        					newCArcs.add(lastEmpty);
	    				} else {
	    					for(int i = 0; i <= 1; i++){
	    						if(firstFull.neighbours.get(i).markedAsTerminal){
	    							firstFull.neighbours.set(i, lastFull);
	    						}
	    						if(lastFull.neighbours.get(i).markedAsTerminal){
	    							lastFull.neighbours.set(i, firstFull);
	    						}
	    					}
	    					newCArcs.add(lastFull);
	    					newCArcs.add(firstFull);
	    				} 
    				} else {
    					if (emptiesFound) {
	    					for(int i = 0; i <= 1; i++){
	    						if(firstEmpty.neighbours.get(i).markedAsTerminal){
	    							firstEmpty.neighbours.set(i, lastEmpty);
	    						}
	    						if(lastEmpty.neighbours.get(i).markedAsTerminal){
	    							lastEmpty.neighbours.set(i, firstEmpty);
	    						}
	    					}
	    					newCArcs.add(lastEmpty);
	    					newCArcs.add(firstEmpty);
    					} else { 
    						System.out.println("error: arc: split: inconsistent terminal node.");
    						return null;
    					}
    				}
    			} else {
    				// Unless the node across this edge is processed, both runs are turned end for
    				// end before joining, so that firstFull is linked to cArcs.get(0) and
    				// lastEmpty to cArcs.get(1).
    				if (!this.twin.yPNode.isProcessed){
    					Arc dummy = firstFull;
    					firstFull = lastFull;
    					lastFull = dummy;
    					dummy = firstEmpty;
    					firstEmpty = lastEmpty;
    					lastEmpty = dummy;
    				}

    				int i;
    				if (fullsFound){
    					// attach the full part
    					i = (cArcs.get(0).neighbours.get(0) == cArcs.get(1) ? 0 : 1);
    					cArcs.get(0).neighbours.set(i, firstFull);
    					i = (!firstFull.neighbours.get(0).twin.yPNode.isFull && firstFull.neighbours.get(0).twin.yPNode.isProcessed ? 0 : 1);
    					firstFull.neighbours.set(i, cArcs.get(0));
    					newCArcs.add(lastFull);
    					if (emptiesFound){
    						// attach the empty part
        					i = (cArcs.get(1).neighbours.get(0) == cArcs.get(0) ? 0 : 1);
        					cArcs.get(1).neighbours.set(i, lastEmpty);
        					i = (lastEmpty.neighbours.get(0).twin.yPNode.isProcessed ? 0 : 1);
        					lastEmpty.neighbours.set(i, cArcs.get(1));
        					newCArcs.add(firstEmpty);

        					// attach the full part in the path to the empty part in the path
        					// by rewriting the pointers
        					if (lastFull.neighbours.get(1).twin.yPNode.isFull || 
        						lastFull.neighbours.get(1).twin.yPNode.isProcessed ||
        						lastFull.neighbours.get(1) == cArcs.get(0)){
        						i = 0;
        					} else {
        						i = 1;
        					}
        					lastFull.neighbours.set(i, firstEmpty);

        					if(!firstEmpty.neighbours.get(1).twin.yPNode.isFull &&
        					   !firstEmpty.neighbours.get(1).twin.markedAsTerminal ||
        					   firstEmpty.neighbours.get(1).twin.yPNode.isProcessed ){
        						i = 0;
        					} else {
        						i = 1;
        					}
        					firstEmpty.neighbours.set(i, lastFull);
    					} else {
    						// match the full part to the parent arc
        					i = (cArcs.get(1).neighbours.get(0) == cArcs.get(0) ? 0 : 1);
        					cArcs.get(1).neighbours.set(i, lastFull);
        					i = (!lastFull.neighbours.get(0).twin.yPNode.isFull &&
        						  lastFull.neighbours.get(0).twin != cArcs.get(0) ? 0 : 1);
        					lastFull.neighbours.set(i, cArcs.get(1));
        					newCArcs.add(cArcs.get(1));
    					}
    				} else {
    					if (emptiesFound){
    						// attach the empty part
        					i = (cArcs.get(0).neighbours.get(0) == cArcs.get(1) ? 0 : 1);
        					cArcs.get(0).neighbours.set(i, firstEmpty); // x_0 -> e_0 (first)
        					i = (firstEmpty.neighbours.get(0).twin.markedAsTerminal &&
        						 !firstEmpty.neighbours.get(0).twin.yPNode.isProcessed ? 0 : 1);
        					firstEmpty.neighbours.set(i, cArcs.get(0)); // e_0 (first $$)-> x_0
        			
        					i = (cArcs.get(1).neighbours.get(0) == cArcs.get(0) ? 0 : 1);
        					cArcs.get(1).neighbours.set(i, lastEmpty);
        					i = (lastEmpty.neighbours.get(0).twin.markedAsTerminal && 
        						 lastEmpty.neighbours.get(0).twin.yPNode.isProcessed ? 0 : 1);
        					lastEmpty.neighbours.set(i, cArcs.get(1));
        					
        					newCArcs.add(cArcs.get(0));
        					newCArcs.add(firstEmpty);

    					} else {
    						System.out.println("error: arc: split: inconsistent terminal node.");
    						return null;
    					}
    				}
    			}
    		}
    	}
		return newCArcs;
	}
	
	
	
	/**
	 * Adds the new neighbour to this node.
	 */
	public void addNeighbour(Arc newN) {
		
		
		// Splices newN in between this and neighbours.get(0). newN must already have two neighbour
		// slots, since they are written with set. It also works on a one-arc self-loop [this,
		// this]: the first set gives [newN, this], the second then finds slot 0 no longer equal to
		// this and gives [newN, newN], and newN gets [this, this].
		Arc left = this;
		Arc right = left.neighbours.get(0);

		if (this.yPNode != null){
			this.yPNode.degree ++;
		}
		
		if (this.yPNode != null){
			newN.yPNode = this.yPNode;
		}
		
		int i;
		i = left.neighbours.get(0) == right ? 0 : 1;
		left.neighbours.set(i, newN);
		i = right.neighbours.get(0) == left ? 0 : 1;
		right.neighbours.set(i, newN);
		newN.neighbours.set(0, right);
		newN.neighbours.set(1, left);
	}

	
    public void incFullChildren(Vector<Arc> partials){
    	
    	// return if it is a leaf
    	if(this.yPNode != null && this.yPNode.isLeaf == true){
    		return;
    	} else {
    		// if it is an c-node, we deal with TWINS for the counters
    		if (this.yPNode == null){
    			// The flags of a C-node live on the twin of its parent arc, so every arc of the
    			// node updates the same object.
    			Arc c = this.getParentArcOfCNode().twin;
    			if(c.cNodeFull == true){
    				return;
    			} else if (!c.cNodePartial && !c.cNodeFull){
    	    		partials.add(c);
    	    		c.cNodePartial = true;
    			}
	
    			Arc mostLeft;
    			Arc mostRight;
    			Arc left = this.neighbours.get(0);
                Arc right = this.neighbours.get(1);
    			// blockSpanningPointer links the two ends of a run of full children. Marking this
    			// arc full joins it to a run on either side: the far ends are made to point at
    			// each other, and an isolated arc points at itself.
    			if(left.blockSpanningPointer != null && right.blockSpanningPointer != null) {
    				mostLeft = left.blockSpanningPointer;
    				mostRight = right.blockSpanningPointer;
    				mostLeft.blockSpanningPointer = mostRight;
    				mostRight.blockSpanningPointer = mostLeft;
    			} else if(left.blockSpanningPointer != null) {
    				mostLeft = left.blockSpanningPointer;
    				mostRight = this;
    				this.blockSpanningPointer = mostLeft;
    				mostLeft.blockSpanningPointer = this;
    			} else if(right.blockSpanningPointer != null) {
    				mostRight = right.blockSpanningPointer;
    				mostLeft = this;
    				this.blockSpanningPointer = mostRight;
    				mostRight.blockSpanningPointer = this;
    			} else {
    				mostLeft = this;
    				mostRight = this;
    				this.blockSpanningPointer = this;
    			}
    			// Beyond each end of the run lies a non-full child. When both ends reach the same
    			// one, every child but that one is full, so the C-node turns full and reports to
    			// that remaining node.
    			Arc leftNeighbour = null;
    			Arc rightNeighbour = null;
    			for(int i=0; i<=1; i++){
    				if(mostLeft.neighbours.get(i).twin.yPNode.isFull == false){
    					leftNeighbour = mostLeft.neighbours.get(i).twin;
    				}
    			}
    			for(int i=0; i<=1; i++){
    				if(mostRight.neighbours.get(i).twin.yPNode.isFull == false && (rightNeighbour==null || rightNeighbour==leftNeighbour)){
    					rightNeighbour = mostRight.neighbours.get(i).twin;
    				}
    			}
    			if(leftNeighbour == null || rightNeighbour == null){
    				System.out.println("error: PNode: block spanning pointer arithmetics failed!");
    			}
    			if(leftNeighbour == rightNeighbour){
    				this.getParentArcOfCNode().twin.cNodePartial = false;
    				this.getParentArcOfCNode().twin.cNodeFull = true;
    				leftNeighbour.incFullChildren(partials);
    			}
    			return;
    		} else {
    			
    			PNode p = this.yPNode;
			    
				if( p.isPartial == false && p.isFull == false ){
					partials.add(this);
					p.isPartial = true;
    			}
				p.fullCounter++;
	    		// A P-node is full once all neighbours but one are full, e.g. degree 4 after the
	    		// third full child. propagate then counts it at every neighbour.
	    		if(p.degree-1 == p.fullCounter){
	    			
	    			p.isFull = true;
	    			p.isPartial = false;
	    			this.propagate(partials);
	    		}
    			return;
    		}

    	}
    }
    
	
	/**
	 * If the requested node is the parent node of this arc 
	 * the arc pointing to that node is returned.
	 */
	public Arc getParentArc() {
		if (this.yPNode != null){
			return this.yPNode.getParentArc();
		} else {
			if (this.twin.yIsParent){
				return this.twin;
			} else {
				for (int i=0; i <= 1; i++){
					if (neighbours.get(i).twin.yPNode.isFull){
						// switch the wings to the parent Arc of the successor
						Arc c = neighbours.get(i).blockSpanningPointer;
						for (int j=0; j <= 1; j++){
							if (c.neighbours.get(j).twin.yIsParent){
								return c.neighbours.get(j).twin;
							}
						}
					} else {
						if (neighbours.get(i).twin.yIsParent){
	                        return (neighbours.get(i).twin);
						} else if (neighbours.get(i).twin.yPNode.isPartial) {
							return null;
						}
					}
				}
			}
		}
		return null;
	}

	
	Arc getParentArcOfCNode() {
		Arc x = null, y = this, z;
		// move on the C-arcs
		while(y.yIsParent){
			z = y.getNext(x);
			x = y;
			y = z;
		}
		return y.twin;
	}
	
	void contractCNodes(){
		// contract the neighbours of this
		Arc t = this.twin;
		Arc y1 = this.neighbours.get(0);
		Arc y2 = this.neighbours.get(1);
    	// Nothing is changed when only this arc and one more sit in the cycle.
    	if(y1 == y2){
    		System.out.println("error: arc: contractCNodes: CNode has only 2 children!");
    		return;
    	}
		Arc x1 = t.neighbours.get(0);
		Arc x2 = t.neighbours.get(1);
		int i;
		// reverse the direction (left and right wing) of the three edges simultaneously
		// x1
		i = (x1.neighbours.get(0) == t ? 0 : 1);
		x1.neighbours.set(i, y2);
		// y2
		i = (y2.neighbours.get(0) == this ? 0 : 1);
		y2.neighbours.set(i, x1);
		
		// y1
		i = (y1.neighbours.get(0) == this ? 0 : 1);
		y1.neighbours.set(i, x2);
		// x2
		i = (x2.neighbours.get(0) == t ? 0 : 1);
		x2.neighbours.set(i, y1);
	}
	
	void contractPNode(){
		
		// contract y in x_1 x_2 by subsequently linking the 
		// forward pointers and then the back pointers
		if(this.yPNode.degree == 1){
			int i;
			i = this.twin.neighbours.get(0).neighbours.get(0) == this.twin? 0 : 1;
			this.twin.neighbours.get(0).neighbours.set(i, this.twin.neighbours.get(1));
			i = this.twin.neighbours.get(1).neighbours.get(0) == this.twin? 0 : 1;
			this.twin.neighbours.get(1).neighbours.set(i, this.twin.neighbours.get(0));
		} else {
			// get the neighbours of this arc
			Arc y1;

			// With degree 2 the one other arc, y1, replaces the twin inside the C-node cycle. It
			// takes the twin's neighbour Vector object itself, so the two share it afterwards. It
			// loses its P-node because it now belongs to a C-node.
			y1 = this.neighbours.get(0);
			if(this.neighbours.get(1) != y1){
				System.out.println("*** error: Arc.java: contracting a PNode with more than two neighbours!");
			}

	    	y1.yPNode = null;
			Arc t = this.twin;
			
			Arc x1, x2;
			x1 = t.neighbours.get(0);
			x2 = t.neighbours.get(1);
			// copy the neighbour list from the twin to the remaining
			// of the two arcs
			y1.neighbours = t.neighbours;
			
			// link the twin's neighbours to the remaining arc
			// x1
			int i;
			i = x1.neighbours.get(0) == t ? 0 : 1;
			x1.neighbours.set(i, y1);
			
			// x2
			i = x2.neighbours.get(0) == t ? 0 : 1;
			x2.neighbours.set(i, y1);
		}
		// mark the corresponding Pnode as processed
		this.yPNode.isProcessed = true;
	}

	public void deleteCNode() {
		
		// copy neighbour and parent vectors from the twin to this 
		Arc x2 = this.neighbours.get(0);
		Arc x1 = x2.twin;

		this.neighbours = x1.neighbours;
		this.yPNode = x1.yPNode;
		
		if(x2.yIsParent){
			Vector<Arc> pe = x1.yPNode.parentEdge;
			pe.set(0, this);
			pe.set(1, this.twin);
		}
		int i;
		i = x1.neighbours.get(1).neighbours.get(0) == x1 ? 0 : 1;
		x1.neighbours.get(1).neighbours.set(i, this);
		i = x1.neighbours.get(0).neighbours.get(0) == x1 ? 0 : 1;
		x1.neighbours.get(0).neighbours.set(i, this);
	}	
	
	public static Vector <Arc> createEdge(){
		Arc a1 = new Arc();
		Arc a2 = new Arc();
		a1.twin = a2;
		a2.twin = a1;
		Vector<Arc> edge = new Vector<Arc>();
		edge.add(a1);
		edge.add(a2);
		return edge;
	}
	
	public String toString(boolean printMyself){
		if(this.yPNode != null && this.yPNode.isLeaf){
			return this.yPNode.value.toString();
		} else {
			String s;
			if (this.yPNode == null){
				s = "[";
			} else {
				s = "(";
			}
			Arc x = null;
			Arc y = this;
			Arc z = null;
			while(z != this){
				z = y.getNext(x);
				// only exclude the current arc if it is a cnode arc and not at a leaf
				if (y != this || printMyself){
					s += y.twin.toString(false);
					if(z != this){
						s += ",";
					}
				}
				x = y;
				y = z;
			}
			if (this.yPNode == null){
				s += "]";
			} else {
				s += ")";
			}
			
			return s;
		}		
	}
	
	/**
	 * Compute the smallest value label of an inner node. 
	 * 
	 * @param printMyself marker if the first tree level has to be included.
	 * @return the smallest label or "-1" if the list is empty. 
	 */
	protected Integer computeMinList (HashMap<Arc,Integer> minList, Vector<String> mapping, boolean printMyself, boolean contract){

		Arc x = null;
		Arc y = this;
		Arc z = null;
		Integer min = -1;
		Integer iteratorMin = -1;


		// contract halves the leaf value, so both leaves 2g and 2g+1 map to g. Labels are 1-based
		// and are looked up as mapping.get(v-1). -1 means no minimum yet.
		if(this.yPNode != null && this.yPNode.isLeaf){
			
			// save the value of the leaf in the min List
			Integer v;
			if (contract){
				v = this.yPNode.value / 2;
			} else {
				v = this.yPNode.value;
			}
			minList.put(this, v);
			return v;
		}
		
		// if it is an arc of a c-node (no matter if complete or not)
		// get the minimum on all Y-Nodes on P-Nodes enclosed
		// in comparing the genes on mapping
		boolean p = (this.yPNode != null);
		while(z != this){
			z = y.getNext(x);
			if (y != this || printMyself){
				if(p){
					iteratorMin = y.twin.computeMinList(minList, mapping, false, contract);
					if(min == -1 || mapping.get(min-1).compareTo(mapping.get(iteratorMin-1)) > 0){
						min = iteratorMin;
					}
				} else {
					// on a C-node the first child determines the minimum
					iteratorMin = y.twin.computeMinList(minList, mapping, false, contract);
					if(min == -1){
						min = iteratorMin;
					}
				}
			}

			x = y;
			y = z;
		} 
		minList.put(this, min);
		return min;
	}
	

	
	protected Arc findNewRoot(boolean countMyself, Integer rootChild){

		Arc x = null;
		Arc y = this;
		Arc z = null;

		if(this.yPNode != null){
			// Return the arc to the leaf if it has the given value
			if(this.yPNode.isLeaf && Objects.equals(this.yPNode.value, rootChild)){
				return this.twin;
			} else if(this.yPNode.isLeaf){
				return null;
			}
		}
		// If we have a P- or C- or even the start node
		// go through the children and search the x_0 node that starts the leaf path
		while(z != this){
			z = y.getNext(x);
			if(y != this || countMyself){
				Arc a = y.twin.findNewRoot(false, rootChild);
				if(a != null){
					return a;
				}
			}
			x = y;
			y = z;
		}
		// Nothing found, return null
		return null;
	}

	
	protected Vector<Arc> getSortedList(Vector<Arc> childList, Vector<String> mapping, HashMap<Arc,Integer> minList, boolean isPnode){

		Vector<Arc> sortedList = new Vector<Arc>();
		
		// if we are at a P-Node we can simply compare the string values
		// of the lowest genes of each path
		if(isPnode){
			int i;
			for (Arc child: childList){
				// find position in the sorted list
				i = 0;
				while(i < sortedList.size() &&
					  mapping.get(minList.get(child)-1).compareTo(mapping.get(minList.get(sortedList.get(i))-1)) > 0 ){
					i++;

				}
				// insert this value into the list at i
				sortedList.add(i, child);
			}
			return sortedList;
		// if we are at a C-Node we consider the indicator vectors
		} else {
			// The sorted list is equal to the child list if the child list is already sorted
			// or a reversal is sorted
			// if sorted, the pairwise distances are sorted in ascending order
			int geneA, geneB, comp;
			comp = 0;
			for(int i=0; i < childList.size()-1; i++){
				Arc childA = childList.get(i);
				Arc childB = childList.get(i+1);
				geneA = minList.get(childA);
				geneB = minList.get(childB);
				comp += Math.signum(mapping.get(geneA-1).compareTo(mapping.get(geneB-1)));
			}
			if (comp < 0){
				return childList;
			} else if(comp == 0){
				// If the main event is not yet decided there are some ties
				// the tie is broken by comparing the first and the last MEs
				Arc childA = childList.firstElement();
				Arc childB = childList.lastElement();
				geneA = minList.get(childA);
				geneB = minList.get(childB);
				if(mapping.get(geneA-1).compareTo(mapping.get(geneB-1)) <= 0){
					// in the tie case the left child is also the less most
					return childList;
				}
			}
			// otherwise the reversed child list is the sorted one
			while(!childList.isEmpty()){
				Arc child = childList.remove(childList.size()-1);
				sortedList.add(child);
			}
		}
		
		return sortedList;
	}

	
	
	protected Vector<Pair<Integer, Car>> getSortedPairList(Vector<Pair<Integer, Car>> childList, Vector<String> mapping, boolean isPnode){
		
		Vector<Pair<Integer, Car>> sortedList = new Vector<Pair<Integer, Car>>();
		
		// if we are at a P-Node we can simply compare the string values
		// of the lowest genes of each path
		if(isPnode){
			int i;
			for (Pair<Integer, Car> child: childList){
				// find position in the sorted list
				i = 0;
				while(i < sortedList.size() &&
				   mapping.get(child.getFirst()-1).compareTo(mapping.get(sortedList.get(i).getFirst()-1)) > 0 ){
					i++;
				}
				// insert this value into the list at i
				sortedList.add(i, child);
			}
			return sortedList;
		// if we are at a C-Node we consider the indicator vectors
		} else {
			// The sorted list is equal to the child list if the child list is already sorted
			// or a reversal is sorted
			// if sorted, the pairwise distances are sorted in ascending order
			int geneA, geneB, comp;
			comp = 0;
			for(int i=0; i < childList.size()-1; i++){
				Pair<Integer, Car> childA = childList.get(i);
				Pair<Integer, Car> childB = childList.get(i+1);
				geneA = childA.getFirst();
				geneB = childB.getFirst();
				comp += Math.signum(mapping.get(geneA-1).compareTo(mapping.get(geneB-1)));
			}
			if (comp < 0){
				return childList;
			} else if(comp == 0){
				// If the main event is not yet decided there are some ties
				// the tie is broken by comparing the first and the last MEs
				Pair<Integer, Car> childA = childList.firstElement();
				Pair<Integer, Car> childB = childList.lastElement();
				geneA = childA.getFirst();
				geneB = childB.getFirst();
				if(mapping.get(geneA-1).compareTo(mapping.get(geneB-1)) <= 0){
					// in the tie case the left child is also the less most
					return childList;
				}
			}
			// otherwise the reversed child list is the sorted one
			while(!childList.isEmpty()){
				Pair<Integer, Car> child = childList.remove(childList.size()-1);
				
				// reverse the c-node arc
				if(child.getSecond().getSecond().size() == 1){
					Integer i = child.getSecond().getSecond().firstElement();
					child.getSecond().getSecond().set(0, -i);
					child.getSecond().setFirst(((i<0)?"":"-")
											   +mapping.get(Math.abs(i)-1));
					
					sortedList.add(new Pair<Integer, Car>(null, child.getSecond()));
				} else {
					sortedList.add(child);
				}
			}
		}
		
		return sortedList;
	}
	
	// uncontracted
	protected Car collectCAR (HashMap<Arc,Integer> minList, Vector <String> mapping, boolean printMyself){

    	// return a pair of string, int for the gene order and the respective minimal genes
    	// used to check later whether re-rooting is necessary
    	Vector<Integer> genes = new Vector<Integer>();
		if(this.yPNode != null && this.yPNode.isLeaf){
			genes.add(this.yPNode.value);
			return new Car(mapping.get(this.yPNode.value -1), genes, mapping);
		} else {

			boolean p = (this.yPNode != null); // if we are on a P-Node know nothing about the path

			// Put the child arcs into a Vector
			Vector<Arc> childList = new Vector<Arc>();
			Arc x = null;
			Arc y = this;
			Arc z = null;
			while(z != this){
				z = y.getNext(x);
				if (y != this || printMyself){
					childList.add(y.twin);
				}
				x = y;
				y = z;
			}
			// Consider all child arcs in their tree order
			Vector<Arc> sortedList = childList;

			
			// Combine all the learnt information of the min values and string representation of the children
			// into one car pair
			String s;
			if (!p){
				s = "[";
			} else {
				s = "(";
			}
			for(Arc arc: sortedList){
				Car c = arc.collectCAR(minList, mapping, false);
				s += c.getFirst();
				genes.addAll(c.getSecond());
				if (arc != sortedList.lastElement()){
					s += ",";
				}
			}
			if (!p){
				s += "]";
			} else {
				s += ")";
			}

			return new Car(s, genes, mapping);
		}
	}
	
	// contracted
	public String toContractedString (boolean printMyself, Vector<Integer> prevLeaf){
		if(this.yPNode != null && this.yPNode.isLeaf){
			if(prevLeaf.size() > 0){
				// Leaves come in pairs per gene, and prevLeaf carries the first one between calls,
				// which yields "". Values 2g then 2g+1 give g; 2g+1 then 2g give -g. For example,
				// 6,7 gives "3" and 7,6 gives -7/2 = "-3", since Java division truncates toward
				// zero. Any other pair prints an error and yields null.
				Integer i = prevLeaf.get(0);
				prevLeaf.clear();
				Integer j = this.yPNode.value;
				if(i%2 == 0){
					if(j == i+1){
						return Integer.valueOf(i/2).toString();
					} else {
						System.out.println("error: arc: incontractable tree");
						return null;
					}
				} else if(i%2 == 1) {
					if(j == i-1){
						return Integer.valueOf(-i/2).toString();
					} else {
						System.out.println("error: arc: incontractable tree");
						return null;
					}
				}
			} else {
				prevLeaf.add(this.yPNode.value);
				return "";
			}
		}
		boolean p = (this.yPNode != null);
		String s;
		if (!p){
			s = "[";
		} else {
			s = "(";
		}
		Arc prev = null;

		Arc x = null;
		Arc y = this;
		Arc z = null;
		// start the walk so that the two leaves of one gene are visited in sequence
		if(this.twin.yPNode != null && this.twin.yPNode.isLeaf){
			if(this.neighbours.get(0).twin.yPNode != null && this.neighbours.get(0).twin.yPNode.isLeaf &&
				this.twin.yPNode.value == this.neighbours.get(0).twin.yPNode.value + (this.twin.yPNode.value%2 == 0 ? -1 : 1)){
				prev = this.neighbours.get(1);
			} else {
				prev = this.neighbours.get(0);
			}
		}
		x = prev;
		
		while(z != this){
			z = y.getNext(x);
			// only exclude the current arc if it is a cnode arc and not at a leaf
			if (y != this || printMyself){
				String s2 = y.twin.toContractedString(false, prevLeaf);
				s += s2;
				// The identity test matches the literal "" returned for the first leaf of a pair,
				// so no comma follows it.
				if(z != this && s2 != ""){
					s += ",";
				}
			}
			x = y;
			y = z;
		}
		if (!p){
			s += "]";
		} else {
			s += ")";
		}
		return s;
	}

	public Car collectCARContracted (HashMap<Arc,Integer> minList, Vector <String> mapping, boolean printMyself, Vector<Integer> prevLeaf){
		// return a char for the gene order and the respective minimal genes
		// used to check later whether re-rooting is necessary
		Vector<Integer> genes = new Vector<Integer>();
		if(this.yPNode != null && this.yPNode.isLeaf){
			if(prevLeaf.size() > 0){
				Integer i = prevLeaf.get(0);
				prevLeaf.clear();
				Integer j = this.yPNode.value;
				Integer gene = null;
				if(i%2 == 0){
					if(j == i+1){
						gene = i/2;
					} else {
						System.out.println("error: arc: incontractable tree");
						return null;
					}
				} else if(i%2 == 1) {
					if(j == i-1){
						gene = -i/2;
					} else {
						System.out.println("error: arc: incontractable tree");
						return null;
					}
				}
				genes.add(gene);
				return new Car(((gene>=0)?"":"-")
					       +mapping.get(Math.abs(gene)-1), genes, mapping);

				
			} else {
				prevLeaf.add(this.yPNode.value);
				// The first leaf of a pair yields null, which the caller skips.
				return null;
			}


		} else {

			boolean p = (this.yPNode != null); // if we are on a P-Node know nothing about the path

			// Put the child arcs into a Vector
			Vector<Pair<Integer, Car>> childList = new Vector<Pair<Integer, Car>>();
	    	
			Arc prev = null;

			Arc x = null;
			Arc y = this;
			Arc z = null;
			// start the walk so that the two leaves of one gene are visited in sequence
			if(this.twin.yPNode != null && this.twin.yPNode.isLeaf){
				if(this.neighbours.get(0).twin.yPNode != null && this.neighbours.get(0).twin.yPNode.isLeaf &&
					this.twin.yPNode.value == this.neighbours.get(0).twin.yPNode.value + (this.twin.yPNode.value%2 == 0 ? -1 : 1)){
					prev = this.neighbours.get(1);
				} else {
					prev = this.neighbours.get(0);
				}
			}
			x = prev;

			
			while(z != this){
				z = y.getNext(x);
				// only exclude the current arc if it is a cnode arc and not at a leaf
				if (y != this || printMyself){
					Car carPair = y.twin.collectCARContracted(minList, mapping, false, prevLeaf);
					if(carPair != null){
						// add carPairToChildList
						Pair<Integer,Car> pair = new Pair<Integer, Car>(minList.get(y.twin), carPair);
						childList.add(pair);
					} 
				}
				x = y;
				y = z;
			}
					
			// Consider all child arcs in a sorted order
			Vector<Pair<Integer, Car>> sortedList = getSortedPairList(childList, mapping, p);

			
			// Combine all the learnt information of the min values and string representation of the children
			// into one car pair
			String s;
			// A P-node with at most one entry is written without parentheses.
			if (!p || sortedList.size() > 1){
				if (!p){
					s = "[";
				} else {
					s = "(";
				}
			} else {
				s = "";
			}
			for(Pair<Integer, Car> pair: sortedList){
				String s2 = pair.getSecond().getFirst();
				s += s2;
				genes.addAll(pair.getSecond().getSecond());
				if (pair != sortedList.lastElement() && s2 != ""){
					s += ",";
				}
			}
			if (!p || sortedList.size() > 1){
				if (!p){
					s += "]";
				} else {
					s += ")";
				}
			}

			return new Car(s, genes, mapping);
		}
	}
	
	public void reset() {
		
		// Clears the flags on both arcs of this edge, resets the node at this end and recurses
		// into every other edge around it. Each edge is cleared once, from the side the walk
		// reaches it, so the walk never turns back.
		Arc prev = this.neighbours.get(0);
		Arc x = this, y = prev, z = null;

		this.blockSpanningPointer = null;
		this.cNodeFull = false;
		cNodePartial = false;
		this.markedAsTerminal = false;
		
		 this.twin.blockSpanningPointer = null;
		 this.twin.cNodeFull = false;
		 this.twin.cNodePartial = false;
		 this.twin.markedAsTerminal = false;

		 if(y.yPNode != null){
				y.yPNode.reset();
			}

		while (z != this) {
			if (y != this) {
				 y.twin.reset();
			}
			
			z = y.getNext(x);

			x = y;
			y = z;
		}
	}
    
	
	public Arc clone(Vector<PNode> leaves, Arc twinClone, int min) {

		// Deep copy of the subtree at this arc's y end. twinClone is the caller's copy of
		// this.twin and becomes the first copy's twin, so the recursion never goes back. leaves is
		// written with set at value - min and must already be long enough.
		PNode node = null;
		if(this.yPNode != null){
			node = new PNode(this.yPNode.degree, this.yPNode.isLeaf, this.yPNode.value);
			node.parentEdge = new Vector <Arc>();
			if(node.degree == 1){
				leaves.set(node.value - min, node);
	        }
		}
		Arc x, y, z, xClone = null, yClone = null;
		
		y = this;
		x = null;
		z = null;
		Arc twinYClone = null;

			while (z != this) {
				yClone = new Arc();
				if(y == this){
					twinYClone = yClone;
				}
				if (y == this && twinClone != null) {
					yClone.twin = twinClone;
				} else {
					yClone.twin = y.twin.clone(leaves, yClone, min);
				}
				yClone.yIsParent = y.yIsParent;

				// Each copy gets the previous copy in slot 0 (null for the first) and is appended
				// to the previous copy's list. After the walk the first copy's slot 0 is set to
				// the last copy, and the last gets the first. Three arcs end as a=[c,b], b=[a,c],
				// c=[b,a]; a single arc ends as [a,a].
				yClone.neighbours.add(xClone);
				if (xClone != null) {
					xClone.neighbours.add(yClone);
				}
				yClone.yPNode = node;
				// parentEdge holds the parent-side arc first, then the arc at this node.
				if(this.yPNode != null && this.yPNode.parentEdge.contains(y)){
					node.parentEdge.add(yClone.twin);
					node.parentEdge.add(yClone);
				}

				z = y.getNext(x);
				x = y;
				y = z;
				xClone = yClone;
			}

			if(xClone == null){
				//leaf case
				xClone = twinYClone;
			} 
			// make cycle between start node and last node of list
			twinYClone.neighbours.set(0, xClone);
			xClone.neighbours.add(twinYClone);
			
			return twinYClone;
	}
}
