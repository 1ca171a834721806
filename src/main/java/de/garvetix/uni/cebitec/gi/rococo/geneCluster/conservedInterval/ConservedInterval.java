package de.garvetix.uni.cebitec.gi.rococo.geneCluster.conservedInterval;

import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;

import java.util.Vector;

/**
 * A framed common interval (conserved interval): the signed end genes left and right and the
 * unsigned genes between them.
 */
public class ConservedInterval implements GeneCluster {

	/**
	 * Both ends keep their sign. The constructor makes |left| <= |right|, but getDoubled sets the
	 * ends directly, so a doubled interval need not meet that rule.
	 */
	private int left, right;
	private SortedList<Integer> inner;

	public ConservedInterval(int left, int right, SortedList<Integer> inner) {
		// Normalises like Adjacency so that |left|<=|right|: the interval read in the other
		// direction, (-right, inner, -left), gives the same ends.
		if (Math.abs(left) <= Math.abs(right)) { this.left = left; this.right = right; }
		else { this.left = -right; this.right = -left; }
		this.inner = inner;
	}

	public int getLeft() {
		return left;
	}

	public int getRight() {
		return right;
	}

	public SortedList<Integer> getInner() {
		return inner;
	}

	/**
	 * The interval in the doubled values of ConservedIntervalModel, where gene g is read as 2g,2g+1
	 * and -g as 2g+1,2g: every inner gene gives both values, each end only the value that faces
	 * the inside. For example (2,{3},-4) gives (5,{6,7},9).
	 */
	public ConservedInterval getDoubled() {
		SortedList<Integer> doubled = new SortedList<Integer>();
		for (Integer g : inner) {
			doubled.add(2 * g);
			doubled.add(2 * g + 1);
		}
		// Set after construction, so the doubled ends are not normalised again.
		ConservedInterval d = new ConservedInterval(0, 0, doubled);
		// A negative end is read reversed: left = -3 is read as 7,6 and gives 6, the value facing
		// the inside; right = 4 is read as 8,9 and gives 8.
		d.left = left > 0 ? 2 * left + 1 : -2 * left;
		d.right = right > 0 ? 2 * right : -2 * right + 1;
		return d;
	}

	/**
	 * Signs are dropped here.
	 */
	public Vector<Integer> getAllGenes() {
		// The inner genes come first, then the left end and then the right end, so the result is
		// not sorted.
		Vector<Integer> v = new Vector<Integer>(inner);
		v.add(Math.abs(left));
		v.add(Math.abs(right));
		return v;
	}

	@Override
	public boolean equals(Object o) {
		// Only the same runtime class compares equal. Because the ends are normalised, (-4,{3},-2)
		// equals (2,{3},4).
		if (o.getClass() == this.getClass()) {
			ConservedInterval c = (ConservedInterval) o;
			return left == c.left && right == c.right && inner.equals(c.inner);
		}
		return false;
	}

	/**
	 * Written as "(left,{inner},right)", e.g. "(2,{3},-4)": only the delimiters (){}, and no
	 * spaces, so ReconstructionInfo can translate every number.
	 */
	@Override
	public String toString() {
		String s = "";
		for (Integer g : inner) {
			s += "," + g;
		}
		// An empty inner list gives "(2,{},-4)". For inner {3,5}, s is ",3,5" and substring(1)
		// drops the leading comma.
		return "(" + left + ",{" + (s.length() == 0 ? "" : s.substring(1)) + "}," + right + ")";
	}
}
