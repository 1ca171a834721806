/*
 * Checks the genome text format. FileInputParser splits raw text into one record per ">" header,
 * and Parser turns a record into a Genome and back. For named genes, Parser fills a number-to-name
 * map and a name-to-number map while reading, and the forward map is needed again for writing. The
 * numbered test keeps numbers as written and checks that the written text can also be read by the
 * PrintGenome view.
 */
package de.garvetix.uni.cebitec.gi.roge.controll.fileControll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvetix.uni.cebitec.gi.roge.gui.PrintStuff.PrintChromosome;
import de.garvetix.uni.cebitec.gi.roge.gui.PrintStuff.PrintGene;
import de.garvetix.uni.cebitec.gi.roge.gui.PrintStuff.PrintGenome;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;

import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.Test;

public class ParserTest {

    /**
     * The text holds prose before the first header, a name after extra spaces, a "//" comment, a
     * blank line, a chromosome broken over lines, a name containing "/", and a "tail" line with no
     * end sign before the next header.
     */
    private static final String TEXT = "before the first record\n"
            + ">  Genome-name1\n"
            + "gla -tt1 hem -m/yc )\n"
            + "// comment\n"
            + "\n"
            + "alb b -a can )\n"
            + "gla -tt1 |\n"
            + " hem alb\n"
            + "can a -b m/yc )\n"
            + "tail\n"
            + ">second\n"
            + "x |\n";

    @Test
    public void namedGenomeRoundTrip() {
        Vector<String> records = new FileInputParser().parseGenomeFromString(TEXT);
        assertEquals(2, records.size());
        // Joining the two records and splitting again must give the same records, so splitting is
        // stable on its own output.
        assertEquals(records, new FileInputParser().parseGenomeFromString(records.get(0) + "\n" + records.get(1)));

        HashMap<Integer, String> mapping = new HashMap<Integer, String>();
        HashMap<String, Integer> reverse = new HashMap<String, Integer>();
        Genome genome = Parser.parseToGenome(records.firstElement(), mapping, reverse);

        assertEquals("Genome-name1", genome.getGenomeName());
        // Each "|" or ")" closes a chromosome; the dangling "tail" becomes a fifth, linear one,
        // written back below as "tail |".
        assertEquals(5, genome.getChromosomes().size());
        // Names are numbered in order of first appearance (gla 1, tt1 2, hem 3, m/yc 4), and a
        // leading "-" negates the number.
        assertEquals(Arrays.asList(1, -2, 3, -4), genome.getChromosomeAt(0).getGenes());
        // Later names continue the count (alb 5, b 6, a 7, can 8), so "hem alb can a -b m/yc"
        // reads 3 5 8 7 -6 4, and ")" marks it circular.
        assertEquals(Arrays.asList(3, 5, 8, 7, -6, 4), genome.getChromosomeAt(3).getGenes());
        assertTrue(genome.getChromosomeAt(3).isCircular());
        assertEquals(Arrays.asList(9), genome.getChromosomeAt(4).getGenes());
        assertTrue(!genome.getChromosomeAt(4).isCircular());
        assertEquals("m/yc", mapping.get(4));
        assertEquals(Integer.valueOf(6), reverse.get("b"));

        String written = Parser.parseGenomeToString(genome, mapping);
        // Writing drops the prose, the comment and the blank line, removes the space after ">",
        // and puts each chromosome on one line.
        assertEquals(">Genome-name1\ngla -tt1 hem -m/yc )\nalb b -a can )\ngla -tt1 |\nhem alb can a -b m/yc )\ntail |\n",
                written);
        assertEquals(written, Parser.parseGenomeToString(Parser.parseToGenome(written, mapping, reverse), mapping));
    }

    @Test
    public void numberedGenomeKeepsGivenNumbersAndIsReadableByTheView() {
        // Numbers are kept as given, 0 included, and "5" and "-4 )" on two lines form one circular
        // chromosome.
        Genome genome = Parser.parseToGenome("> g\n3 -1 0 2 |\n5\n-4 )");

        assertEquals(Arrays.asList(3, -1, 0, 2), genome.getChromosomeAt(0).getGenes());
        assertEquals(Arrays.asList(5, -4), genome.getChromosomeAt(1).getGenes());
        String written = Parser.parseGenomeToString(genome);
        assertEquals(">g\n3 -1 0 2 |\n5 -4 )\n", written);
        // the view ends a chromosome only at a standalone '|' or ')'
        TreeSet<String> names = new TreeSet<String>();
        int circular = 0;
        // The view's gene names carry no sign, so "-1" and "-4" are collected as "1" and "4", and
        // only the ")" chromosome counts as circular.
        for (PrintChromosome chromosome : new PrintGenome(written).getChromosomes()) {
            for (PrintGene gene : chromosome.getGenes()) {
                names.add(gene.getName());
            }
            circular += chromosome.getCircular() ? 1 : 0;
        }
        assertEquals(new TreeSet<String>(Arrays.asList("0", "1", "2", "3", "4", "5")), names);
        assertEquals(1, circular);
    }
}
