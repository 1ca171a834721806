package de.garvetix.uni.cebitec.gi.rococo.geneCluster.nested;

import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterSet;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.Pair;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.PermutationTree;
import de.garvetix.uni.cebitec.gi.rococo.hartigan.SingleInfo;
import de.garvetix.uni.cebitec.gi.rococo.pcTree.PCTree;
import de.garvetix.uni.cebitec.gi.rococo.pqTree.PQTree;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.ReconstructionInfo;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.MultifurcatedTree;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

import java.util.HashMap;
import java.util.Vector;

/**
 * This class represents all nested gene clusters that occur in a set of
 * genomes.
 */
public class AdvancedNestedClusterModel extends GeneClusterModel implements NodeVisitor<Node<ReconstructionInfo>> {

	private PermutationTree tree;
	private MultifurcatedTree phyloTree;
	// for each cluster all positions it occurs at are stored in occ
	private HashMap<Integer,Pair<Vector<Integer>,Pair<Integer,Integer>>> occ;
	/**
	 * Sparse unless setDense is called.
	 */
	private boolean sparse = true;
	private int maxSize,  minSize;
	private boolean circular;
	/**
	 * This class checks whether a clusters are common clusters somewhere in the
	 * subtree of a specific node. For this it uses the Hartigan information
	 * stored in the subtree of the visited node.
	 * 
	 */
	private class CheckRelevance implements NodeVisitor<Node<ReconstructionInfo>> {
		private int nc;
		private boolean isRelevant;

		public CheckRelevance(int nc) {
			this.nc = nc;
			isRelevant = false;
		}

		public boolean isRelevant() {
			return isRelevant;
		}

		/**
		 * Checks if the cluster is relevant in any of the inner node of a tree.
		 * Stops directly when the cluster is found to be relevant and sets
		 * isRelevant to true. Leaves are also ignored.
		 */
		public void visit(Node<ReconstructionInfo> node) {
			// Once a relevant node is found, later visits return at once; leaves carry no Hartigan
			// information to check.
			if (isRelevant || node.isLeaf()) {
				return;
			}
			// Only inner nodes with at least one leaf child have their Hartigan entry for nc
			// checked.
			boolean hasLeaves = false;
			for (Node<ReconstructionInfo> child : node.getNodeChildren()) {
				hasLeaves |= child.isLeaf();
				if(hasLeaves){
					break;
				}
			}
			if (hasLeaves) {
				SingleInfo si = node.getKey().getHartigan().get(nc);
				if (si.getValue()) {
					isRelevant = true;
				}
			}
		}
	}

	private class FindCluster implements NodeVisitor<Node<ReconstructionInfo>> {
		private int nc;
		private int subNc;

		public FindCluster(int nc, int subNc) {
			this.nc = nc;
			this.subNc = subNc;
		}

		public void visit(Node<ReconstructionInfo> node) {
			throw new Error("Unresolved compilation problems: \n"
					+ "\tThe method getRunElem(int) is undefined for the type NestedCluster\n"
					+ "\tThe method getRunElem(int) is undefined for the type NestedCluster\n"
					+ "\tThe method elemSize() is undefined for the type NestedCluster\n"
					+ "\tThe method runSize() is undefined for the type NestedCluster\n"
					);
		}
	}
	
	
	/**
	 * This class allows to prune all hartigan information of a cluster from a
	 * topology.
	 */
	private class RemoveCluster implements NodeVisitor<Node<ReconstructionInfo>> {
		private int nc;

		public RemoveCluster(int nc) {
			this.nc = nc;
		}
	
		
		
		public void visit(Node<ReconstructionInfo> node) {
			// Removing by int index shifts later entries, so cluster numbers after nc change.
			node.getKey().getHartigan().getList().remove(nc);
			((NestedClusterModel) node.getKey().getGeneCluster()).occ.remove(nc);
		}
	}

	/**
	 * @param n
	 *            length of the gene orders we currently analyze.
	 * @param maxSize
	 *            common interval is of size smaller equal maxSize
	 */
	public AdvancedNestedClusterModel(int n, Vector<GeneCluster> allIntervals, int minSize,
			int maxSize, boolean circular) {
		super(n, allIntervals);

		indexSet = new GeneClusterSet();
		this.circular = circular;
		// Sizes below 2 are raised to 2, since a cluster needs at least two genes.
		this.minSize = (minSize < 2) ? 2 : minSize;
		occ = new HashMap<Integer, Pair<Vector<Integer>,Pair<Integer,Integer>>>();

		// PQTree is used for linear gene orders. PCTree for circular gene
		// order.
		if (!circular) {
			try {
			// A negative maxSize other than a value in 0..1 is kept as given, so -1 passes through
			// unchanged.
			if ((maxSize < 2 && maxSize > -1)) {
				System.out
						.println("*** common intervals of size smaller 2 not allowed. substituted by 2."); //$NON-NLS-1$
				this.maxSize = 2;
			} else if (maxSize > n - 1) {
				System.out
						.println("*** common intervals of size greater n-1 not useful. substituted by n-1."); //$NON-NLS-1$
				this.maxSize = n - 1;
			} else
				this.maxSize = maxSize;

			tree = new PQTree(1, n);
			} catch (OutOfMemoryError e){
				System.out.println("Insufficient memory while creating PQ Tree for set of Common Intervals");
			} catch (Exception e){
				System.out.println("An unexpected error occurred while creating PQ Tree for set of Common Intervals");
			}

		} else {

			tree = new PCTree(1, n);
			if ((maxSize < 2 && maxSize > -1)) {
				System.out
						.println("*** common intervals of size smaller 2 not allowed. substituted by 2."); //$NON-NLS-1$
				this.maxSize = 2;
			} else if (maxSize > n - 2) {
				System.out
						.println("*** common intervals of size greater n-2 not useful. substituted by n-2."); //$NON-NLS-1$
				this.maxSize = n - 2;
			} else
				this.maxSize = maxSize;
			
		}

	}

	/**
	 * 
	 * @param n
	 *            length of the gene orders we currently analyze.
	 * @param minSize
	 *            common interval must be at least minSize long
	 * @param maxSize
	 *            common interval is of size smaller equal maxSize
	 */
	public AdvancedNestedClusterModel(int n, Vector<GeneCluster> allClusters, int minSize, int maxSize) {
		this(n, allClusters, minSize, maxSize, false);
	}
	

	public AdvancedNestedClusterModel(int n, Vector<GeneCluster> allIntervals) {

		// minSize 0 becomes 2 and maxSize -1 is kept as given.
		this(n, allIntervals, 0, -1);

	}

	@Override
	public NestedClusterModel getUniversalSet() {
		return new NestedClusterModel(n, allClusters, minSize, maxSize, circular);
	}

	@Override
	public GeneClusterModel createFromGenome(Vector<Chromosome> genome) {
		NestedClusterModel set = new NestedClusterModel(getLength(), allClusters, minSize,
				maxSize, circular);
		set.setPhyloTree(phyloTree);
		return set;
	}

	@Override
	public Integer getMax() {
		// Linear example: n=5, sizes 2..3 give 4+3=7 start positions; circular gives n*(max-min+1)
		// = 5*2 = 10.
		Integer result = 0;
		
		// linear case: for each size there are n - size + 1 start positions
		if (!circular) {

			for (int i = minSize; i <= (maxSize < 0 ? n : maxSize); i++) {
				result += (n - i + 1);
			}
			return result;
		}
		// circular case: n start positions for each size
		result = n * (maxSize - minSize + 1);
		return result;

	}

	@Override
	public boolean filter(Integer x) {
		throw new Error("Unresolved compilation problems: \n"
				+ "\tThe method getRun() is undefined for the type NestedCluster\n"
				+ "\tThe method getElems() is undefined for the type NestedCluster\n"
				);
	}
	

	@Override
	public boolean isEmpty() {
		return tree.isNullTree();
	}
	
	public String toString(){
		return indexSet.toString(allClusters);
	}

	public void setPhyloTree(MultifurcatedTree t) {
		phyloTree = t;
	}

	public void setDense() {
		sparse = false;
	}

	public NestedClusterModel clone() {
		throw new Error("Unresolved compilation problems: \n"
				+ "\tThe field GeneClusterModel.indexSet is not visible\n"
				+ "\tThe field NestedClusterModel.tree is not visible\n" );
	}

	private void processAndExtend(int nc, int subNc, Vector<Integer> chrom,
			int l, int r, Node<ReconstructionInfo> node, boolean isNew) {
		throw new Error("Unresolved compilation problems: \n"
				+ "\tThe method elemSize() is undefined for the type NestedCluster\n"
				+ "\tThe method appendRunElem(Integer) is undefined for the type NestedCluster\n"
				+ "\tThe method appendElem(Integer) is undefined for the type NestedCluster\n"
				+ "\tThe method appendElem(Integer) is undefined for the type NestedCluster\n"
				);
	}

	public void removeSmall(){
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe method totalSize() is undefined for the type NestedCluster\n"
				);
	}
	
	/**
	 * Only leaves are processed: every pair of adjacent non-zero genes in the
	 * first half of the chromosomes forms a cluster that is then extended.
	 */
	public void visit(Node<ReconstructionInfo> node) {

		if (node.isLeaf()) {
			Vector<Chromosome> genome = node.getKey().getGenome().getChromosomes();

			// Only the first half of the chromosome list is scanned.
			for (int c = 0; c < genome.size() / 2; c++) {
				Chromosome chromosome = genome.get(c);
				Vector<Integer> chrom = chromosome.getGenes();
				// Stops one short of the end so pos+1 stays in range; a single-gene chromosome
				// contributes nothing.
				for (int pos = 0; pos < chrom.size() - 1; pos++) {
					int first = chrom.get(pos);
					int second = chrom.get(pos + 1);

					// uncertain gene. it gets ignored
					if (first == 0 || second == 0)
						continue;

					NestedCluster nc = new NestedCluster(first, second);

					// contains and indexOf rely on NestedCluster.equals, which compares the sorted
					// absolute gene pair, so "3,-2" and "2,3" find the same cluster.
					if (!allClusters.contains(nc)) {
						allClusters.add(nc);
						// A new cluster's index is its position at the end of allClusters.
						processAndExtend(allClusters.size() - 1, -1, chrom, pos, pos + 1, node,
								true);
					} else { // there is already such a cluster
						processAndExtend(allClusters.indexOf(nc), -1, chrom, pos, pos + 1, node, false);
					}
				}
			}
			return;
		}
	}
}
