/*
 * Keeps a table that joins each gene extremity string to the extremity it is adjacent to, with ""
 * standing for a chromosome end. The constructor fills it from a genome, connect rejoins two
 * extremities and reattaches their old partners, and toGenome walks the joins back into genome
 * text. get turns missing keys into "", which connect uses to test whether two ends are already
 * joined.
 */
package de.garvetix.uni.cebitec.gi.ceged.model;

import java.util.Hashtable;
import java.util.Set;

public class Junctions {
    /**
     * Joins between genes are stored in both directions; a join to "" is stored only under the
     * gene-side key.
     */
    private Hashtable<String, String> junctions = new Hashtable<String, String>();
    
    public Junctions(Genome genome){
        for(Chromosome chromosome : genome.getChromosomes()) {
            // A circular chromosome joins its last gene's end to its first gene's reverse end; a
            // linear one maps both outer ends to "".
            if(chromosome.getCircular()) {
                junctions.put(chromosome.getGene(0).getReverseGeneString(), chromosome.getGene(chromosome.getSize()-1).getGeneString());
                junctions.put(chromosome.getGene(chromosome.getSize()-1).getGeneString(), chromosome.getGene(0).getReverseGeneString());
            } else {
                junctions.put(chromosome.getGene(0).getReverseGeneString(), "");
                junctions.put(chromosome.getGene(chromosome.getSize()-1).getGeneString(), "");
            }
            // Neighbours a then b give a -> reverse(b) and reverse(b) -> a.
            for(int i = 0; i < chromosome.getSize()-1; i++) {
                junctions.put(chromosome.getGene(i).getGeneString(), chromosome.getGene(i+1).getReverseGeneString());
                junctions.put(chromosome.getGene(i+1).getReverseGeneString(), chromosome.getGene(i).getGeneString());
            }
        }
    }
    
    public boolean connect(String gene1, String gene2) {
        // Either end may be "" (a telomere), which has no entry of its own, so both ends are
        // looked up with get.
        if(!get(gene1).equals(gene2) && !get(gene2).equals(gene1)) {
            // Joining an end to "" makes it a chromosome end and also turns its former partner
            // into one.
            if(gene1.equals("")){
                junctions.put(junctions.get(gene2), "");
                junctions.put(gene2, "");
                return true;
            } else if(gene2.equals("")){
                junctions.put(junctions.get(gene1), "");
                junctions.put(gene1, "");
                return true;
            }
            
            // The two ends are joined and their old partners joined to each other: with a-b and
            // c-d, connect(a, c) gives a-c and b-d. An old partner that was "" gets no key, so the
            // other old partner becomes an end.
            String gene1c = junctions.get(gene1);
            String gene2c = junctions.get(gene2);
            junctions.put(gene1, gene2);
            junctions.put(gene2, gene1);
            if(!gene1c.equals("")) {junctions.put(gene1c, gene2c);}
            if(!gene2c.equals("")) {junctions.put(gene2c, gene1c);}
            return true;
        }
        // false means the two were already joined and nothing changed.
        return false;
    }
    
    /**
     * Never returns null, returns "" if there is no content
     */
    public String get(String gene) {
        if(junctions.get(gene) == null) {
            return "";
        } else {
            return junctions.get(gene);
        }
    }
    
    public boolean hasSameContent(Junctions other) {
        // Only the key sets are compared, in both directions; the partners mapped to the keys play
        // no part.
        if(other.keySet().containsAll(junctions.keySet())
                &&junctions.keySet().containsAll(other.keySet())) {
            return true;
        }
        return false;
    }
    
    public Set<String> keySet(){
        return junctions.keySet();
    }
    
    public Genome toGenome() {
        Hashtable<String, Boolean> done = new Hashtable<String, Boolean>();
        // done marks visited extremities; both strings of a gene are marked together, so each
        // chromosome is written once.
        for(String key : junctions.keySet()) done.put(key, false);
        
        String genomeString = ">\n";
        for(String key : junctions.keySet()) {
            if(!done.get(key) && !key.equals("")) {
                String chromosome = "";
                Gene actualGene = new Gene(key);
                // Walks forward from key through joined partners, flipping each partner to keep
                // going along the chromosome, until it meets a gene equal to new Gene() or a
                // visited one.
                while(!actualGene.equals(new Gene()) && !done.get(actualGene.getGeneString())) {
                    chromosome += actualGene.getGeneString()+" ";
                    done.put(actualGene.getGeneString(), true);
                    done.put(actualGene.getReverseGeneString(), true);
                    actualGene = new Gene(junctions.get(actualGene.getGeneString())).changeDirection();
                }
                // Meeting new Gene() is treated as an end: the walk goes back from key's reverse
                // end, prepending genes, and closes with "|"; coming back to a visited gene closes
                // the chromosome with ")".
                if(actualGene.equals(new Gene())) {
                    actualGene = new Gene(junctions.get(new Gene(key).getReverseGeneString()));
                    while(!actualGene.equals(new Gene()) && !done.get(actualGene.getGeneString())) {
                        chromosome = actualGene.getGeneString()+" "+chromosome;
                        done.put(actualGene.getGeneString(), true);
                        done.put(actualGene.getReverseGeneString(), true);
                        actualGene = new Gene(junctions.get(actualGene.getReverseGeneString()));
                    }
                    chromosome += "|";
                } else {
                    chromosome += ")";
                }
                genomeString += chromosome+"\n";
            }
        }
        return new Genome(genomeString);
    }
}
