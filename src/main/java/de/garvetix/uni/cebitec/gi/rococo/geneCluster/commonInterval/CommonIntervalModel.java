package de.garvetix.uni.cebitec.gi.rococo.geneCluster.commonInterval;

import de.garvetix.uni.cebitec.gi.rococo.Main;
import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.Car;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterSet;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.PermutationTree;
import de.garvetix.uni.cebitec.gi.rococo.pcTree.PCTree;
import de.garvetix.uni.cebitec.gi.rococo.pqTree.PQTree;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome;

import java.util.Vector;

/**
 * The model of common intervals: the orders of the genes 1..n that keep every chosen interval
 * consecutive, held in a PQ-tree (linear) or a PC-tree (circular).
 */
public class CommonIntervalModel extends GeneClusterModel {

	private PermutationTree tree;
	private int maxSize, minSize;
	private boolean circular;

	/**
	 * @param n
	 *            length of the gene orders we currently analyze.
	 * @param minSize
	 *            common interval must be at least minSize long
	 * @param maxSize
	 *            common interval is of size smaller equal maxSize, -1 for no limit
	 */
	public CommonIntervalModel(int n, Vector<GeneCluster> allIntervals, int minSize, int maxSize, boolean circular) {
		super(n, allIntervals);
		// Sizes below 2 are raised to 2, since an interval of one gene says nothing about the order.
		this.minSize = minSize < 2 ? 2 : minSize;
		this.indexSet = new GeneClusterSet();
		this.circular = circular;

		if (circular == false) {
			// A maxSize of -1 is kept and means "no upper bound" in the linear scan.
			if (maxSize < 2 && maxSize > -1) {
				Main.printVerbose("*** common intervals of size smaller 2 not allowed. substituted by 2.");
				// Linear bounds: -1 is kept, 0 and 1 become 2, and anything above n-1 becomes n-1.
				// Example: n = 10 and maxSize 12 give 9.
				this.maxSize = 2;
			} else if (maxSize > n - 1) {
				Main.printVerbose("*** common intervals of size greater n-1 not useful. substituted by n-1.");
				this.maxSize = n - 1;
			} else this.maxSize = maxSize;

			try {
				// Linear case: a PQ-tree over the genes 1..n.
				tree = new PQTree(1, n);
			} catch (OutOfMemoryError e) {
				System.out.println("Insufficient memory while creating PQ Tree for set of Common Intervals");
				System.exit(1);
			} catch (Exception e) {
				System.out.println("An unexpected error occurred while creating PQ Tree for set of Common Intervals");
				System.exit(1);
			}
		} else {
			if (maxSize < 2 && maxSize > -1) {
				// Circular bounds: 0 and 1 become 2, while -1 and anything above n-2 become n-2.
				// Example: n = 10 and maxSize -1 give 8.
				Main.printVerbose("*** common intervals of size smaller 2 not allowed. substituted by 2.");
				this.maxSize = 2;
			} else if (maxSize > n - 2) {
				Main.printVerbose("*** common intervals of size greater n-2 not useful. substituted by n-2.");
				this.maxSize = n - 2;
			} else if (maxSize == -1) {
				this.maxSize = n - 2;
			} else this.maxSize = maxSize;

			try {
				// Only memory failures are caught when building the PC-tree.
				tree = new PCTree(1, n);
			} catch (OutOfMemoryError e) {
				System.out.println("Insufficient memory while creating PC Tree for set of Common Intervals");
				System.exit(1);
			}
		}
	}

	public CommonIntervalModel(int n, Vector<GeneCluster> allIntervals, int minSize, int maxSize) {
		this(n, allIntervals, minSize, maxSize, false);
	}

	public CommonIntervalModel(int n, Vector<GeneCluster> allIntervals) {
		this(n, allIntervals, 0, -1);
	}

	@Override
	public CommonIntervalModel getUniversalSet() {
		// Keeps the bounds and circularity, but starts from a new tree.
		return new CommonIntervalModel(this.n, this.allClusters, this.minSize, this.maxSize, this.circular);
	}

	@Override
	public GeneClusterModel createFromGenome(Vector<Chromosome> genome) {
		// The circular model works on one ring only, as for framed common intervals.
		if (circular && genome.size() != 1) {
			System.err.println("*** error: Model of Common Intervals on circular permutation is not defined on multichromosomal gene orders.");
			System.exit(1);
			// Never reached after exit, but the compiler needs a return here.
			return null;
		}
		// Each genome is filtered into a new empty model with the same bounds, so this model's
		// tree stays unchanged.
		GeneClusterModel set = new CommonIntervalModel(this.getLength(), this.allClusters, this.minSize, this.maxSize, this.circular);

		for (Chromosome chromosome : genome) {
			Vector<Integer> sequence = chromosome.getGenes();
			// This local shadows the field. Wrapping depends on each chromosome, while the size
			// bounds come from the model.
			boolean circular = chromosome.isCircular();
			for (int i = 0; i < sequence.size(); i++) {
				SortedList<Integer> genes = new SortedList<Integer>();
				// The window i..i+j holds j+1 genes. A linear window ends at the chromosome's end,
				// a circular one wraps around once at most; a zero (telomere) ends both. A negative maxSize
				// means no upper bound.
				for (int j = 0; (circular ? j : i + j) < sequence.size(); j++) {
					// j genes have been taken before this one, so a window holds at most maxSize
					// genes. Example: maxSize 3 allows j = 0, 1, 2.
					if (this.maxSize >= 0 && j >= this.maxSize) break;
					int g = sequence.get((i + j) % sequence.size());
					if (g == 0) break;
					// Common intervals are unsigned, so signs are dropped.
					genes.add(Math.abs(g));
					// The window holds j+1 genes. Example: with minSize 2, the first interval is
					// emitted at j = 1.
					if (j >= this.minSize - 1) {
						// genes keeps growing as j advances, so each interval gets its own copy.
						set.filter(new CommonInterval(genes.clone()));
					}
				}
			}
		}
		return set;
	}

	@Override
	public Integer getMax() {
		// Linear example: n = 5, minSize 2, no upper bound gives 4+3+2+1 = 10. Circular example: n
		// = 5, sizes 2..3 give 5*2 = 10.
		Integer result = 0;
		if (circular == false) {
			// For each size there are n - size + 1 start positions.
			for (int i = this.minSize; i <= (this.maxSize < 0 ? this.n : this.maxSize); i++) result += (this.n - i + 1);
		}
		// circular case: n start positions for each size
		else result = n * (this.maxSize - this.minSize + 1);
		return result;
	}

	@Override
	public boolean filter(Integer i) {
		// The index is recorded only once. If the tree is already empty, no reduction can change
		// the result.
		if (!indexSet.contains(i)) indexSet.add(i);
		if (tree.isNullTree()) return isConsistent();

		CommonInterval interval = (CommonInterval) indexSet.getInterval(i, allClusters);
		try {
			// An empty tree means that no order keeps all the intervals added so far consecutive.
			tree.reductionByValue(interval.getAllGenes());
		} catch (Exception e) {
			System.err.println("Exception while filtering common interval: " + e.getMessage());
			e.printStackTrace();
			// Any failure of the reduction ends the program.
			System.exit(1);
		}
		return isConsistent();
	}

	@Override
	public boolean isEmpty() {
		return this.tree.isNullTree();
	}

	@Override
	public String toString() {
		return this.tree.toString();
	}

	@Override
	public SortedList<Car> getCARs(Vector<String> mapping) {
		// The casts match the tree type that the constructor chose from circular.
		if (circular == false) return ((PQTree) this.tree).getCARs(mapping);
		return ((PCTree) this.tree).getCARs(mapping, firstGeneOutsideClusters(), false);
	}

	@Override
	public CommonIntervalModel clone() {
		// The constructor builds a new tree, which is then replaced by copies of this model's
		// index set and tree.
		CommonIntervalModel cim = new CommonIntervalModel(this.n, this.allClusters, this.minSize, this.maxSize, this.circular);
		cim.indexSet = indexSet.clone();
		cim.tree = tree.clone();
		return cim;
	}
}
