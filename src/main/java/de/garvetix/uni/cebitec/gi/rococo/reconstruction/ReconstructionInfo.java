package de.garvetix.uni.cebitec.gi.rococo.reconstruction;

import de.garvetix.uni.cebitec.gi.rococo.AnnotationList;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.SetOfGeneClusterSets;
import de.garvetix.uni.cebitec.gi.rococo.hartigan.MultiInfo;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.DeepCopiable;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Diese Klasse beinhaltet alle notwendigen, f\u00FCr die
 * Rekonstruktion notwendigen Informationen:
 * <ul>
 *  <li>Hartigan: Informationen \u00fcber das Genecluster
 *  <li>geneCluster: alle inkludierten bzw. exkludierten Genclustersets
 *  <li>coverage
 * </ul>
 */
public class ReconstructionInfo implements DeepCopiable<ReconstructionInfo>,
		Comparable<ReconstructionInfo> {

	/**
	 * Die eigentliche Hartigan-informationen \u00FCber die auftretenden und
	 * abwesenden Gene
	 */
	private MultiInfo hartigan;

	/**
	 *  enth\u00E4lt alle In- und Exklusionen f\u00FCr ein fixiertes Genclusterset
	 */
	private GeneClusterModel geneCluster;

	/**
	 * Die Menge der i-Cluster in denen die Sets vorkommen
	 */
	private Vector<Integer> coverage;

	/**
	 * enth\u00E4lt alle Genclustersets
	 */
	private SetOfGeneClusterSets conflictings;

	/**
	 * enth\u00E4lt das echte Genom
	 */
	private Genome realGenome;

	/**
	 * Indizes der gel\u00F6schten Cluster
	 */
	private Vector<Integer> deletedClusters;

	/**
	 * Ist gesetzt, wenn die Konflikte richtig erkannt wurden und
	 * noch in der geneCluster-Variable gespeichert sind.
	 */
	protected boolean conflExact = false;

	/**
	 * Erzeugt eine leere ReconstructionInfo
	 */
	public ReconstructionInfo() {
		// Leaves geneCluster, hartigan, coverage and realGenome null; clone() builds on this and
		// then sets every field itself.
		conflictings = new SetOfGeneClusterSets();
		deletedClusters = new Vector<Integer>();
	}

	/**
	 * Erzeugt eine ReconstructionInfo mit Genclustermodell und
	 * Hartigan-Informationen, ohne echtes Genom
	 *
	 * @param clusterModel
	 *            das Genclustermodell
	 * @param multiInfo
	 *            die Hartigan-Informationen
	 *
	 */

	public ReconstructionInfo(GeneClusterModel clusterModel, MultiInfo multiInfo) {

		this(clusterModel, multiInfo, null);
	}

	/**
	 * Erzeugt eine ReconstructionInfo mit Genclustermodell und
	 * Hartigan-Informationen; die Coverage jedes Clusters beginnt bei 0
	 *
	 * @param clusterModel
	 *            das Genclustermodell
	 * @param multiInfo
	 *            die Hartigan-Informationen
	 * @param realGenome
	 *            das echte Genom
	 *
	 */
	public ReconstructionInfo(GeneClusterModel clusterModel,
			MultiInfo multiInfo, Genome realGenome) {

		this.geneCluster = clusterModel;
		this.hartigan = multiInfo;
		coverage = new Vector<Integer>();

		// One counter per cluster of the model, all starting at 0, so incCoverage(i) accepts every
		// cluster index i. Replacing the model later with setGeneCluster does not resize this
		// vector.
		for (int i = 0; i < clusterModel.getAllClusters().size(); i++) {

			coverage.add(0);
		}
		// May be null, which is what the two-argument constructor passes.
		this.realGenome = realGenome;
		this.deletedClusters = new Vector<Integer>();
	}

	/**
	 * @return the realGenome
	 */
	public Genome getGenome() {

		return realGenome;

	}

	/**
	 * @param g
	 *            the realGenome to set
	 */
	public void setGenome(Genome g) {

		this.realGenome = g;
	}

	/**
	 * @return the geneClusterModel
	 */
	public GeneClusterModel getGeneCluster() {

		return geneCluster;
	}

	/**
	 * @param geneCluster
	 *            the geneClusterModel to set
	 */

	public void setGeneCluster(GeneClusterModel geneCluster) {

		this.geneCluster = geneCluster;

	}

	/**
	 * @return the hartigan
	 */
	public MultiInfo getHartigan() {
		return hartigan;
	}

	/**
	 * @return the coverage
	 */
	public Vector<Integer> getCoverage() {
		// Returns the field itself, so changes made by the caller change this object.
		return coverage;
	}

	/**
	 * @param coverage
	 *            the coverage to set
	 */
	public void setCoverage(Vector<Integer> coverage) {
		this.coverage = coverage;
	}

	/**
	 * Adds one to a single cluster counter. An index outside the vector throws
	 * ArrayIndexOutOfBoundsException. After the no-argument constructor, coverage is null until
	 * setCoverage is called.
	 */
	public void incCoverage(int index) {

		coverage.set(index, coverage.get(index) + 1);

	}

	/**
	 * @return the conflictings
	 */
	public SetOfGeneClusterSets getConflictings() {
		return conflictings;
	}

	/**
	 * @param conflictings
	 *            the conflictings to set
	 */
	public void setConflictings(SetOfGeneClusterSets conflictings) {
		this.conflictings = conflictings;
	}

	/**
	 * @param hartigan
	 *            the hartigan to set
	 */
	public void setHartigan(MultiInfo hartigan) {
		this.hartigan = hartigan;
	}

	/**
	 * Duplicates are kept; each stored index is later looked up in getAllClusters() of the current
	 * model.
	 */
	public void addDeletedCluster(Integer index) {
		/** Index des Clusters */
		this.deletedClusters.add(index);
	}

	public Iterator<Integer> getAllDeleted() {
		return deletedClusters.iterator();
	}

	public Vector<Integer> getDeleted() {
		return deletedClusters;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.garvetix.uni.cebitec.gi.roge.model.treeModel.DeepCopiable#clone()
	 */
	@Override
	@SuppressWarnings("unchecked")
	public ReconstructionInfo clone() {

		// Each field is cloned separately and null stays null.
		ReconstructionInfo ri = new ReconstructionInfo();
		if (geneCluster == null) {

			ri.geneCluster = null;
		} else {

			ri.geneCluster = geneCluster.clone();
		}
		if (hartigan == null) {

			ri.hartigan = null;
		} else {

			ri.hartigan = hartigan.clone();
		}

		if (coverage == null) {

			ri.coverage = null;
		} else {

			// Vector.clone copies only the element references, which is enough because Integer
			// values cannot change.
			ri.coverage = (Vector<Integer>) coverage.clone();
		}

		if (conflictings == null) {

			ri.conflictings = null;
		} else {

			ri.conflictings = conflictings.clone();
		}

		if (realGenome == null) {

			ri.realGenome = null;
		} else {

			ri.realGenome = realGenome.clone();
		}

		if (deletedClusters == null) {

			ri.deletedClusters = null;
		} else {

			ri.deletedClusters = (Vector<Integer>) deletedClusters.clone();
		}

		ri.conflExact = conflExact;

		return ri;
	}

	public String getDeletedClusters(Vector<String> mapping,
			AnnotationList functions) {

		String deleted = "\n# Deleted Clusters:\n\n";

		// With no deleted cluster the text ends in "none".
		if (deletedClusters.size() != 0) {

			for (Integer i : getDeleted()) {
				// The true flag returns the brackets, parentheses and commas as tokens, so the
				// cluster layout is rebuilt around the translated genes.
				StringTokenizer tokenizer = new StringTokenizer(
						getGeneCluster().getAllClusters().get(i)
								.toString(), "{}[](),", true);

				String clusterTrans = "";
				String clusterDetails = "";

				while (tokenizer.hasMoreTokens()) {

					int j;
					String token = tokenizer.nextToken();
					try {
						// Numeric tokens are signed 1-based gene numbers: j = -3 uses entry 2 of
						// mapping and functions and is written as "-" plus that name. 0 is written
						// as "X". Non-numeric tokens are copied unchanged.
						j = Integer.parseInt(token);
						String function = j != 0 ? functions.getAnno(Math
								.abs(j) - 1) : "X";

						String gene = j != 0 ? mapping.elementAt(Math.abs(j)
								- 1) : "X";

						// The detail list has one line per gene, name and annotation separated by
						// a tab, with the sign dropped.
						clusterDetails = clusterDetails + gene;
						clusterDetails = clusterDetails + "\t" + function
								+ "\n";

						clusterTrans = clusterTrans + (j < 0 ? "-" + gene : gene);

					} catch (NumberFormatException e) {
						clusterTrans = clusterTrans + token;
					}
				}
				deleted = deleted + clusterTrans + "\n\n"
						+ clusterDetails + "\n\n";
			}
		} else
			deleted += "none";

		return deleted;
	}

	public String toString(Vector<String> mapping) {
		// The count of deleted clusters is added only when it is non-zero.
		return geneCluster.toCarString(mapping)
				+ (getDeleted().size() == 0 ? "" : ("\n("
						+ getDeleted().size() + " deleted clusters)"));
	}

	public String toString() {

		return geneCluster.toString();

	}

	public int compareTo(ReconstructionInfo o) {

		// Ordering depends on the Hartigan information alone.
		return hartigan.compareTo(o.hartigan);
	}
}
