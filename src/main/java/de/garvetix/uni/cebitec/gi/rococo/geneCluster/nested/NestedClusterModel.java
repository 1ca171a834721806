package de.garvetix.uni.cebitec.gi.rococo.geneCluster.nested;

import de.garvetix.uni.cebitec.gi.rococo.Main;
import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.Car;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterSet;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.PermutationTree;
import de.garvetix.uni.cebitec.gi.rococo.hartigan.SingleInfo;
import de.garvetix.uni.cebitec.gi.rococo.pcTree.PCTree;
import de.garvetix.uni.cebitec.gi.rococo.pqTree.PQTree;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.LabelBottomUp;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.LabelTopDown;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.ReconstructionInfo;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.MultifurcatedTree;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

import java.util.Vector;

/**
 * This class represents all nested gene clusters that occur in a set of
 * genomes. A nested cluster is a gene list whose every prefix of two or more
 * genes is an interval.
 */
public class NestedClusterModel extends GeneClusterModel implements NodeVisitor<Node<ReconstructionInfo>> {

	/**
	 * This is a PQTree for linear gene orders and a PCTree for circular ones; getCARs casts it the
	 * same way.
	 */
	private PermutationTree tree;
	/**
	 * This must be set before visit, register or removeSmall run, because they walk this tree.
	 * createFromGenome passes it on.
	 */
	private MultifurcatedTree phyloTree;
	/**
	 * Sparse unless setDense is called.
	 */
	private boolean sparse = true;
	/**
	 * A maxSize of -1 means no upper bound: processAndExtend checks maxSize > -1, and getMax
	 * counts up to n.
	 */
	private int maxSize,  minSize;
	private boolean circular;

	/**
	 * This class checks whether a clusters are common clusters somewhere in the
	 * subtree of a specific node. For this it uses the Hartigan information
	 * stored in the subtree of the visited node.
	 * 
	 */
	private class CheckRelevance implements NodeVisitor<Node<ReconstructionInfo>> {
		/**
		 * Index into the Hartigan list of every node. It is the same index as in allClusters.
		 */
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
				// A single leaf child is enough, so the scan stops there.
				if(hasLeaves){
					break;
				}
			}
			if (hasLeaves) {
				// This needs an entry nc on every inner node, which AddCluster adds when the
				// cluster is registered.
				SingleInfo si = node.getKey().getHartigan().get(nc);
				if (si.getValue()) {
					isRelevant = true;
				}
			}
		}
	}

	/**
	 * This class gives every node of a topology a Hartigan entry and a coverage
	 * slot for a new cluster. At the leaves the entry is fixed to whether the
	 * cluster is nested in the leaf's genome; if so, it is filtered into the
	 * leaf's model.
	 */
	private class AddCluster implements NodeVisitor<Node<ReconstructionInfo>> {
		private int nc;

		public AddCluster(int nc) {
			this.nc = nc;
		}

		public void visit(Node<ReconstructionInfo> node) {
			// Inner nodes get an unfixed entry. register runs the labelling right after this
			// visitor.
			SingleInfo si = new SingleInfo();
			if (node.isLeaf()) {
				si.fix();
				// occurs expects the leaf genome with the inverse chromosomes as its second half.
				si.setValue(occurs((NestedCluster) allClusters.get(nc), node.getKey().getGenome().getChromosomes()));
				if (si.getValue()) {
					node.getKey().getGeneCluster().filter(nc);
				}
			}
			node.getKey().getHartigan().add(si);
			// The coverage list gets a slot at index nc, in step with the Hartigan list.
			node.getKey().getCoverage().add(0);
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
			node.getKey().getCoverage().remove(nc);
		}
	}

	/**
	 * @param n
	 *            length of the gene orders we currently analyze.
	 * @param minSize
	 *            nested cluster must be at least minSize long
	 * @param maxSize
	 *            nested cluster is of size smaller equal maxSize
	 */
	public NestedClusterModel(int n, Vector<GeneCluster> allClusters, int minSize,
			int maxSize, boolean circular) {
		super(n, allClusters);

		indexSet = new GeneClusterSet();
		this.circular = circular;
		// Sizes below 2 are raised to 2, since a cluster needs at least two genes.
		this.minSize = (minSize < 2) ? 2 : minSize;

		// PQTree is used for linear gene orders. PCTree for circular gene
		// order.
		if (!circular) {
			// Any failure while the tree is built ends the program with exit status 1.
			try {
			// A negative maxSize other than a value in 0..1 is kept as given, so -1 passes through
			// unchanged and means no upper bound.
			if ((maxSize < 2 && maxSize > -1)) {
				Main.printVerbose("*** nested clusters of size smaller 2 not allowed. substituted by 2."); //$NON-NLS-1$
				this.maxSize = 2;
			} else if (maxSize > n - 1) {
				Main.printVerbose("*** nested clusters of size greater n-1 not useful. substituted by n-1."); //$NON-NLS-1$
				this.maxSize = n - 1;
			} else
				this.maxSize = maxSize;

			// The leaves carry the gene values 1..n.
			tree = new PQTree(1, n);
			} catch (OutOfMemoryError e){
				System.out.println("Insufficient memory while creating PQ Tree for set of Nested Clusters");
				System.exit(1);
			} catch (Exception e){
				System.out.println("An unexpected error occurred while creating PQ Tree for set of Nested Clusters");
				System.exit(1);
			}

		} else {

			tree = new PCTree(1, n);
			if ((maxSize < 2 && maxSize > -1)) {
				Main.printVerbose("*** nested clusters of size smaller 2 not allowed. substituted by 2."); //$NON-NLS-1$
				this.maxSize = 2;
			} else if (maxSize > n - 2) {
				Main.printVerbose("*** nested clusters of size greater n-2 not useful. substituted by n-2."); //$NON-NLS-1$
				this.maxSize = n - 2;
			} else
				this.maxSize = maxSize;

		}

	}

	@Override
	public NestedClusterModel getUniversalSet() {
		return new NestedClusterModel(n, allClusters, minSize, maxSize, circular);
	}

	/**
	 * The leaves get empty models here; the clusters are filtered into them
	 * when the model visits the phylogeny.
	 */
	@Override
	public GeneClusterModel createFromGenome(Vector<Chromosome> genome) {
		NestedClusterModel set = new NestedClusterModel(getLength(), allClusters, minSize,
				maxSize, circular);
		// The new model needs the phylogeny so that it can register clusters.
		set.setPhyloTree(phyloTree);
		return set;
	}

	/**
	 * The model of all clusters of the list that are nested in the given
	 * genome (with its inverse chromosomes as second half, see AddInverse).
	 */
	public GeneClusterModel reallyCreateFromGenome(Vector<Chromosome> genome) {
		GeneClusterModel set = createFromGenome(genome);
		for (int nc = 0; nc < allClusters.size(); nc++) {
			if (occurs((NestedCluster) allClusters.get(nc), genome)) {
				set.filter(nc);
			}
		}
		return set;
	}

	@Override
	public Integer getMax() {
		// Linear example: n=5, sizes 2..3 give 4+3=7 start positions; circular gives n*(max-min+1)
		// = 5*2 = 10.
		Integer result = 0;
		
		// linear case: for each size there are n - size + 1 start positions
		if (!circular) {

			// A negative maxSize counts sizes up to n. For example, n = 4 with minSize 2 gives
			// 3+2+1 = 6.
			for (int i = minSize; i <= (maxSize < 0 ? n : maxSize); i++) {
				result += (n - i + 1);
			}
			return result;
		}
		// circular case: n start positions for each size
		result = n * (maxSize - minSize + 1);
		return result;

	}

	/**
	 * Every prefix of two or more genes of the cluster has to be consecutive.
	 */
	@Override
	public boolean filter(Integer x) {
		// x is recorded in the index set even if the reduction below fails.
		if (!indexSet.contains(x)) indexSet.add(x);
		// Once the tree is the null tree, no reduction is tried; the answer then comes from
		// isConsistent.
		if (tree.isNullTree()) return isConsistent();

		Vector<Integer> prefix = new Vector<Integer>();
		try {
			// The prefixes follow the order of getAllGenes. For genes a,b,c the tree is reduced by
			// {a,b} and then by {a,b,c}.
			for (Integer gene : allClusters.get(x).getAllGenes()) {
				prefix.add(gene);
				if (prefix.size() > 1) {
					tree.reductionByValue(prefix);
					// An impossible prefix returns false at once, without calling isConsistent.
					if (tree.isNullTree()) return false;
				}
			}
		} catch (Exception e) {
			System.err.println("Exception while filtering nested cluster: " + e.getMessage());
			e.printStackTrace();
			System.exit(1);
		}
		return isConsistent();
	}

	@Override
	public boolean isEmpty() {
		return tree.isNullTree();
	}
	
	public String toString(){
		return indexSet.toString(allClusters);
	}

	@Override
	public SortedList<Car> getCARs(Vector<String> mapping) {
		if (!circular) return ((PQTree) tree).getCARs(mapping);
		// The circular tree also needs firstGeneOutsideClusters.
		return ((PCTree) tree).getCARs(mapping, firstGeneOutsideClusters(), false);
	}

	public void setPhyloTree(MultifurcatedTree t) {
		phyloTree = t;
	}

	public void setDense() {
		sparse = false;
	}

	public NestedClusterModel clone() {
		// The copy gets the index set and the tree, but no phylogeny, and it is sparse again
		// whatever this model is.
		NestedClusterModel ncm = new NestedClusterModel(n, allClusters, minSize, maxSize, circular);
		ncm.indexSet = indexSet.clone();
		ncm.tree = tree.clone();
		return ncm;
	}

	/**
	 * Whether the cluster is nested in the genome: its first gene lies on an
	 * original chromosome and every further gene next to the block of the genes
	 * before it (across the ends of a circular chromosome). The positions are
	 * read from the inverse chromosomes, which AddInverse appended as the
	 * second half of the chromosome list.
	 */
	private static boolean occurs(NestedCluster nc, Vector<Chromosome> genome) {
		int half = genome.size() / 2;
		for (int c = 0; c < half; c++) {
			// inverse maps a gene to its position on chromosome c. A negative position means the
			// gene is not on that chromosome.
			Vector<Integer> inverse = genome.get(half + c).getGenes();
			int length = genome.get(c).getGenes().size();
			boolean ring = genome.get(c).isCircular();
			// Example: on the chromosome 4,2,7,5 the cluster (2,7,4) starts with l = r = 1. Gene 7
			// at 2 gives r = 2, gene 4 at 0 gives l = 0, and all genes match.
			int l = inverse.get(nc.get(0));
			int r = l;
			int i = 1;
			while (l >= 0 && i < nc.size()) {
				int pos = inverse.get(nc.get(i));
				// On a ring of length 5, r = 4 is followed by (4+1)%5 = 0, and l = 0 is preceded
				// by (0-1+5)%5 = 4.
				if (pos >= 0 && (pos == r + 1 || ring && pos == (r + 1) % length)) {
					r = pos;
				} else if (pos >= 0 && (pos == l - 1 || ring && pos == (l - 1 + length) % length)) {
					l = pos;
				} else {
					break;
				}
				i++;
			}
			// All genes must be found on one chromosome; a block never spans chromosomes.
			if (l >= 0 && i == nc.size()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The index of the cluster in the list; a new cluster is appended and
	 * gets its Hartigan entries and labels on every node of the phylogeny.
	 */
	private int register(NestedCluster cluster) {
		// indexOf relies on NestedCluster.equals to find a cluster that is already listed.
		int nc = allClusters.indexOf(cluster);
		if (nc < 0) {
			allClusters.add(cluster);
			nc = allClusters.size() - 1;
			// The order matters. Every node first needs entry nc, and only then can the labelling
			// run bottom-up and then top-down.
			phyloTree.topDown(new AddCluster(nc));
			phyloTree.bottomUp(new LabelBottomUp(nc));
			phyloTree.topDown(new LabelTopDown(nc, sparse));
		}
		return nc;
	}

	/**
	 * Extends cluster nc, which lies at the positions l..r of the chromosome,
	 * by the gene left and by the gene right of it, as long as it is relevant
	 * at an inner node and smaller than maxSize and the chromosome.
	 */
	private void processAndExtend(int nc, Chromosome chromosome, int l, int r) {
		NestedCluster cluster = (NestedCluster) allClusters.get(nc);
		Vector<Integer> chrom = chromosome.getGenes();
		// Growth stops at maxSize (unless it is -1) or once the cluster is as long as the
		// chromosome.
		if ((maxSize > -1 && cluster.size() >= maxSize) || cluster.size() >= chrom.size()) {
			return;
		}
		CheckRelevance check = new CheckRelevance(nc);
		// A cluster that is not relevant stays registered but is not extended.
		phyloTree.bottomUp(check);
		if (!check.isRelevant()) {
			return;
		}
		int left = l - 1;
		int right = r + 1;
		if (chromosome.isCircular()) {
			// On a circular chromosome, -1 wraps to size-1 and size wraps to 0, so both extensions
			// below are tried.
			left = (left + chrom.size()) % chrom.size();
			right = right % chrom.size();
		}
		if (left >= 0) {
			// The left extension covers left..r; the right extension below covers l..right.
			extend(cluster, chromosome, left, left, r);
		}
		if (right < chrom.size()) {
			extend(cluster, chromosome, right, l, right);
		}
	}

	private void extend(NestedCluster cluster, Chromosome chromosome, int pos, int l, int r) {
		int gene = chromosome.getGenes().get(pos);
		// uncertain gene. the cluster ends here
		if (gene == 0) {
			return;
		}
		// The extension is made on a copy, so the cluster already in allClusters stays as it is.
		NestedCluster extended = cluster.clone();
		extended.append(gene);
		processAndExtend(register(extended), chromosome, l, r);
	}

	/**
	 * Drops the clusters smaller than minSize from the list and from every node.
	 */
	public void removeSmall(){
		// Indices are walked downwards, so a removal never shifts an index that is still to be
		// checked. RemoveCluster keeps every node's lists in step with allClusters.
		for (int nc = allClusters.size() - 1; nc >= 0; nc--) {
			if (((NestedCluster) allClusters.get(nc)).size() < minSize) {
				allClusters.remove(nc);
				phyloTree.bottomUp(new RemoveCluster(nc));
			}
		}
	}

	/**
	 * Renews the index sets of the leaves' models, whose cluster numbers
	 * removeSmall has shifted.
	 */
	public void computeLeafIndexSets() {
		phyloTree.bottomUp(new NodeVisitor<Node<ReconstructionInfo>>() {
			public void visit(Node<ReconstructionInfo> node) {
				if (node.isLeaf()) {
					GeneClusterSet set = new GeneClusterSet();
					// The leaf's new index set holds every cluster whose Hartigan value is true at
					// that leaf.
					for (int nc = 0; nc < node.getKey().getHartigan().getList().size(); nc++) {
						if (node.getKey().getHartigan().get(nc).getValue()) {
							set.add(nc);
						}
					}
					node.getKey().getGeneCluster().setIndexSet(set);
				}
			}
		});
	}

	/**
	 * Only leaves are processed: every pair of adjacent non-zero genes in the
	 * first half of the chromosomes forms a cluster that is then extended.
	 */
	public void visit(Node<ReconstructionInfo> node) {

		if (node.isLeaf()) {
			Vector<Chromosome> genome = node.getKey().getGenome().getChromosomes();

			// Only the first half of the chromosome list is scanned; the second half holds the
			// inverses.
			for (int c = 0; c < genome.size() / 2; c++) {
				Chromosome chromosome = genome.get(c);
				Vector<Integer> chrom = chromosome.getGenes();
				// On a circular chromosome the last gene is a neighbour of the first.
				int pairs = chromosome.isCircular() && chrom.size() > 2 ? chrom.size() : chrom.size() - 1;
				for (int pos = 0; pos < pairs; pos++) {
					// Only the last pair of a circular chromosome wraps to position 0.
					int next = (pos + 1) % chrom.size();
					int first = chrom.get(pos);
					int second = chrom.get(next);

					// uncertain gene. it gets ignored
					if (first == 0 || second == 0)
						continue;

					// register relies on NestedCluster.equals, which compares the sorted
					// absolute gene pair, so "3,-2" and "2,3" find the same cluster.
					processAndExtend(register(new NestedCluster(first, second)), chromosome, pos, next);
				}
			}
		}
	}
}
