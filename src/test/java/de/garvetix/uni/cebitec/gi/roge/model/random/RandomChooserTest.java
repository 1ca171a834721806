package de.garvetix.uni.cebitec.gi.roge.model.random;

import static org.junit.Assert.assertEquals;

import de.garvetix.uni.cebitec.gi.roge.controll.fileControll.Parser;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class RandomChooserTest {

    private static List<Integer> geneContent(Genome genome) {
        List<Integer> genes = new ArrayList<Integer>();
        for (Chromosome chromosome : genome.getChromosomes()) {
            for (Integer gene : chromosome.getGenes()) {
                genes.add(Math.abs(gene));
            }
        }
        Collections.sort(genes);
        return genes;
    }

    /** 20 operations of one kind on each of 300 random genomes; the genes must stay the same. */
    private static void runOnRandomGenomes(RandomChooser.Function function) {
        RandomCreator creator = new RandomCreator();
        RandomChooser chooser = new RandomChooser();
        for (int run = 0; run < 300; run++) {
            Genome genome = creator.randomGenome();
            List<Integer> before = geneContent(genome);
            for (int step = 0; step < 20; step++) {
                chooser.makeGenomeFunction(function, genome);
            }
            assertEquals(before, geneContent(genome));
        }
    }

    @Test(timeout = 20000)
    public void transpositionsOnRandomGenomesComplete() {
        runOnRandomGenomes(RandomChooser.Function.TRANSPOSITION);
    }

    @Test(timeout = 20000)
    public void dcjKeepsTheGenes() {
        runOnRandomGenomes(RandomChooser.Function.DCJ);
    }

    @Test(timeout = 5000)
    public void inversionOnAThreeGeneLinearChromosomeEnds() {
        Genome genome = Parser.parseToGenome(">g\n1 2 3 |\n4 5 |");
        new RandomChooser().makeGenomeFunction(RandomChooser.Function.INVERSION, genome);
        assertEquals(5, geneContent(genome).size());
    }
}
