/*
 * Models conserved intervals of gene orders as consecutive-arrangement constraints on a tree over
 * doubled gene ends, where each gene i becomes the pair 2i, 2i+1. Linear models use a PQTree and
 * circular ones a PCTree. createFromGenome enumerates size-bounded intervals between non-zero
 * genes of each chromosome and passes each to filter on a fresh model. filter records the
 * interval's index and reduces the tree by the interval's inner set, then by the inner set plus
 * each end. A null tree marks the collected intervals as contradictory. The circular flag picks
 * the tree type and the size limits, and selects the branch in getMax, filter and getCARs.
 */
package de.garvetix.uni.cebitec.gi.rococo.geneCluster.conservedInterval;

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

import java.util.List;
import java.util.Vector;

public class ConservedIntervalModel extends GeneClusterModel {

    /**
     * Holds a PQTree when circular is false and a PCTree otherwise; filter and getCARs cast to
     * that type.
     */
    private PermutationTree tree;
    /**
     * A maxSize of -1 means no upper bound, but only the linear constructor branch keeps it; the
     * circular branch turns it into n-2.
     */
    private int maxSize, minSize;
    private boolean circular;

    public ConservedIntervalModel(int n, Vector<GeneCluster> allIntervals, int minSize, int maxSize, boolean circular) {
        super(n, allIntervals);
        // Raised to at least 2, because every interval needs a left and a right end.
        this.minSize = minSize < 2 ? 2 : minSize;
        this.indexSet = new GeneClusterSet();
        this.circular = circular;

        if(circular == false) {
            // Sizes 0 and 1 become 2. As long as n is at least 0, -1 passes both tests and stays
            // as "unbounded".
            if (maxSize < 2 && maxSize > -1) {
                    Main.printVerbose("*** conserved intervals of size smaller 2 not allowed. substituted by 2.");
                    this.maxSize = 2;
            } else if (maxSize > n - 1) {
                    Main.printVerbose("*** conserved intervals of size greater n-1 not useful. substituted by n-1.");
                    this.maxSize = n - 1;
            } else this.maxSize = maxSize;

            try {
                tree = new PQTree(2, 2 * n + 1);

                // Reducing each pair 2i, 2i+1 forces the two ends of every gene to stay
                // consecutive before any interval constraint is added.
                for (int i = 1; i <= n; i++) {
                    Vector<Integer> data = new Vector<Integer>();
                    data.add(2 * i);
                    data.add(2 * i + 1);
                    tree.reductionByValue(data);
                }
            } catch (OutOfMemoryError e) {
                System.out.println("Insufficient memory while creating PQ Tree for set of Conserved Intervals");
                System.exit(1);
            } catch (Exception e) {
                System.out.println("An unexpected error occurred while creating PQ Tree for set of Conserved Intervals");
                System.exit(1);
            }
        } else {
            if(maxSize < 2 && maxSize > -1) {
                Main.printVerbose("*** conserved intervals of size smaller 2 not allowed. substituted by 2.");
                this.maxSize = 2;
            } else if (maxSize > n - 2) {
                Main.printVerbose("*** conserved intervals of size greater n-2 not useful. substituted by n-2.");
                this.maxSize = n-2;
            } else if (maxSize == -1) {
                this.maxSize = n-2;
            } else this.maxSize = maxSize;

            try {
                // Builds the same gene-end pair constraints as the linear branch, but in a PCTree.
                tree = new PCTree(2, 2*n+1);
                for (int i = 1; i <= n; i++) {
                    Vector<Integer> data = new Vector<Integer>();
                    data.add(2 * i);
                    data.add(2 * i + 1);
                    tree.reductionByValue(data);
                }
            } catch (OutOfMemoryError e) {
                System.out.println("Insufficient memory while creating PQ Tree for set of Conserved Intervals");
                System.exit(1);
            } catch (Exception e) {
                System.out.println("An unexpected error occurred while creating PQ Tree for set of Conserved Intervals");
                e.printStackTrace();
                System.exit(1);
            }
        }
    }

    public ConservedIntervalModel(int n, Vector<GeneCluster> allIntervals, int minSize, int maxSize) {
        this(n, allIntervals, minSize, maxSize, false);
    }

    public ConservedIntervalModel(int n, Vector<GeneCluster> allIntervals) {
        this(n, allIntervals, 0, -1);
    }

    @Override
    public ConservedIntervalModel getUniversalSet() {
        // Builds a model with the same limits but no interval indices, so its tree carries only
        // the gene-end pair constraints.
        return new ConservedIntervalModel(this.n, this.allClusters, this.minSize, this.maxSize, this.circular);
    }

    @Override
    public GeneClusterModel createFromGenome(Vector<Chromosome> genome) {
        // A circular model handles exactly one chromosome; anything else ends the program.
        if(circular && genome.size() != 1) {
            System.err.println("*** error: Model of Framed Common Intervals on circular permutation is not defined on multichromosomal gene orders.");
            System.exit(1);
            return null;
        } else {
            GeneClusterModel set = new ConservedIntervalModel(this.getLength(), this.allClusters, this.minSize, this.maxSize, this.circular);
            Vector<Integer> sequence;
            
            for(Chromosome chromosome : genome) {
                sequence = chromosome.getGenes();
                // This local shadows the field: the chromosome's own circularity picks the
                // enumeration, while the model's size limits bound it.
                boolean circular = chromosome.isCircular();
                
                if(circular == false) {
                    for(int i = 0; i < sequence.size(); i++) {
                        // Zero marks a telomere, so an interval never starts or, further down,
                        // ends or continues across one.
                        if(sequence.get(i) == 0) continue; // no beginning from no segment (telomer)
                        SortedList<Integer> inner = new SortedList<Integer>();

                        // inner holds the absolute values of the genes strictly between i and j,
                        // because gene j is added only after the interval ending at j is built.
                        for(int j = i+1; j < sequence.size(); j++) {
                            if(sequence.get(j) == 0) break; // no end in no segment (telomer)
                            // Size is j-i+1. For sequence [0,3,-1,2,0], minSize 2 and maxSize 3,
                            // start i=1 gives (3,-1,{}) at j=2 and (3,2,{1}) at j=3. At j=4 the
                            // zero breaks the loop.
                            if(this.maxSize < 0 || j <= i + this.maxSize - 1) {
                                if(j >= i - 1 + this.minSize) {
                                    // A copy is needed because inner keeps growing for larger j.
                                    SortedList<Integer> inner2 = inner.clone();
                                    ConservedInterval c = new ConservedInterval((i == -1 ? 0 : sequence.get(i)), (j == -1 ? 0 : sequence.get(j)), inner2);
                                    set.filter(c);
                                }
                            }
                            inner.add((sequence.get(j) < 0 ? -sequence.get(j) : sequence.get(j)));
                        }
                    }
                } else { // circular verteilung
                    for(int i = 0; i < sequence.size(); i++) {
                        if(sequence.get(i) == 0) continue; // no beginning from no segment (telomer)
                        SortedList<Integer> inner = new SortedList<Integer>();
                        // j is the distance from i, so the interval spans j+1 genes, and indices
                        // wrap. With five genes, i=4 and j=2 reach index 1.
                        for(int j = 1; j <= this.maxSize - 1; j++) {
                            if(sequence.get((i + j) % sequence.size()) == 0) break; // no end in no segment (telomer)
                            if(j >= this.minSize - 1) {
                                SortedList<Integer> inner2 = inner.clone();
                                ConservedInterval c = new ConservedInterval(sequence.get(i), sequence.get((i + j) % sequence.size()), inner2);
                                set.filter(c);
                            }
                            inner.add(Math.abs(sequence.get((i + j) % sequence.size())));
                        }
                    }
                }
            }
            return set;
        }
    }

    @Override
    public Integer getMax() {
        Integer result = 0;
        if(circular == false) {
            // Counts the windows of each allowed size in n genes: n=5, minSize 2, maxSize 3 gives
            // 4+3=7.
            for(int i = this.minSize; i <= (this.maxSize < 0 ? this.n : this.maxSize); i++) result += (this.n - i + 1);
        }
        else { // circular, wieviele fClusters fuer gleichen Pfad?
            // Every one of the n start positions takes every size: n=6, minSize 2, maxSize 4 gives
            // 6*3=18.
            result = n * (this.maxSize-this.minSize+1);
        }
        return result;

    }

    @Override
    public boolean filter(Integer i) {
        if(circular == false) {
            try {
                PQTree tree = (PQTree) this.tree;
                // The index is recorded before the tree check, so it is kept even when the tree is
                // already null.
                if (!indexSet.contains(i)) indexSet.add(i);
                // No further reduction can revive a null tree, so the result depends only on
                // isConsistent.
                if (tree.isNullTree()) return isConsistent();

                ConservedInterval interval = (ConservedInterval) indexSet.getInterval(i, allClusters);
                interval = interval.getDoubled();
                Vector<Integer> l = new Vector<Integer>();
                l.addAll(interval.getInner());

                if (l.size() > 0) {
                    // In the linear branch, an inner list of one or two entries is not reduced on
                    // its own; the circular branch always reduces it.
                    if (l.size() > 2) {
                        tree.reductionByValue(l);
                        if (tree.isNullTree()) return false;
                    }
                    // The inner set must be consecutive with the right end, and separately with
                    // the left end. After each reduction the added end is removed so l holds only
                    // the inner set again.
                    l.add(interval.getRight());
                    tree.reductionByValue(l);
                    if (tree.isNullTree()) return false;
                    l.remove(l.size() - 1);
                    l.add(interval.getLeft());
                    tree.reductionByValue(l);
                    if (tree.isNullTree()) return false;
                    l.remove(l.size() - 1);
                } else {
                    // With no genes inside, the two ends themselves must be adjacent.
                    List<Integer> l2 = new Vector<Integer>();
                    l2.add(interval.getLeft());
                    l2.add(interval.getRight());
                    tree.reductionByValue(l2);
                    if (tree.isNullTree()) return false;
                }
            } catch(Exception e) {
                System.err.println("Exception while filtering conservedinterval: " + e.getMessage());
                e.printStackTrace();
                System.exit(1);
            }
        } else {
            PCTree tree = (PCTree) this.tree;
            if(!indexSet.contains(i)) indexSet.add(i);
            if(tree.isNullTree()) return isConsistent();

            // Block auf einem Tripel
            ConservedInterval interval = (ConservedInterval) indexSet.getInterval(i, allClusters);
            interval = interval.getDoubled();
            Vector<Integer> l = new Vector<Integer>();
            l.addAll(interval.getInner());
            if(l.size() > 0) {
                tree.reductionByValue(l);
                if(tree.isNullTree()) return false;
                l.add(interval.getRight());
                tree.reductionByValue(l);
                if(tree.isNullTree()) return false;
                l.remove(l.size()-1);
                l.add(interval.getLeft());
                tree.reductionByValue(l);
                if(tree.isNullTree()) return false;
                l.remove(l.size()-1);
            } else {
                List<Integer> l2 = new Vector<Integer>();
                l2.add(interval.getLeft());
                l2.add(interval.getRight());
                tree.reductionByValue(l2);
                if(tree.isNullTree()) return false;
            }
        }
        return isConsistent();
    }

    @Override
    public boolean isEmpty() {
        // True once some reduction found no arrangement satisfying all constraints.
        return this.tree.isNullTree();
    }

    @Override
    public String toString() {
        return this.tree.toContractedString();
    }

    @Override
    public SortedList<Car> getCARs(Vector<String> mapping) {
        // Circular CARs are extracted relative to firstGeneOutsideClusters().
        if(circular == false) return ((PQTree) this.tree).getCARsContracted(mapping);
        else return ((PCTree) this.tree).getCARs(mapping, firstGeneOutsideClusters(), true);
    }

    @Override
    public ConservedIntervalModel clone() {
        ConservedIntervalModel cim = new ConservedIntervalModel(this.n, this.allClusters, this.minSize, this.maxSize,this.circular);
        // The constructor's fresh base tree is discarded: the copy takes clones of this model's
        // index set and tree.
        cim.indexSet = indexSet.clone();
        cim.tree = tree.clone();
        return cim;
    }
}
