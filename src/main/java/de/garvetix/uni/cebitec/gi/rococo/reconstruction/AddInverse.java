package de.garvetix.uni.cebitec.gi.rococo.reconstruction;

import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

import java.util.Vector;

/**
 * This class is used to add Inverse Permutations to a tree.
 */
public class AddInverse implements NodeVisitor<Node<Genome>>{
        private int permutationSize;

        public AddInverse(int permutationSize) {
            this.permutationSize = permutationSize;
        }

        /**
        * For each Chromosome of a node inverse Chromosome is calculated and added
        * to the list of chromosomes.
        * The inverse of a chromosome is defined in such a way that:
        * For any gene at index i in the original chromosome the value at
        * index abs(of gene_i) is i. All other values are -1.
        * @param inode the node whose genome gets the inverse chromosomes
        */
        @Override
	public void visit(Node<Genome> inode) 
	{
		
            if(inode.getKey() != null){
                Vector<Chromosome> chroms = inode.getKey().getChromosomes();
                int oldSize = chroms.size();

                // The bound is fixed before the loop because inverses are appended to the same
                // vector; iterating to the live size would also invert the new inverses.
                for(int i = 0; i < oldSize; i++){
                    Vector<Integer> gens = chroms.get(i).getGenes();
                    Vector<Integer> inverse = new Vector<Integer>(permutationSize);
                    // Fills permutationSize + 1 slots so index permutationSize is valid; with
                    // genes 1..n, slot 0 stays -1.
                    for(int j = 0; j <= permutationSize; j++){
                        inverse.add(-1);
                    }
                    int pos = 0;
                    for(Integer gen : gens){
                        // Gene sign is dropped, so 3 and -3 map to the same slot; a gene with
                        // absolute value above permutationSize throws.
                        inverse.set(Math.abs(gen), pos);
                        pos++;
                    }
                    // Each inverse is appended after all original chromosomes, in their order.
                    chroms.add(new Chromosome(inverse));
                }


            }

        }
    }
