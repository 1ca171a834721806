package de.garvetix.uni.cebitec.gi.roge.controll.fileControll;

import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Converts between the genome text format and {@link Genome}s.
 *
 * Format: a '>' header line with the name, then genes separated by white space (leading '-' =
 * reverse orientation); '|' ends a linear chromosome, ')' a circular one; a chromosome may span
 * lines; lines starting with "//" are comments, empty lines are skipped. Genes after the last
 * terminator form a linear chromosome.
 */
public final class Parser {

    private Parser() {
    }

    /**
     * Reads a genome whose genes are signed integers, kept as given (0 included).
     */
    public static Genome parseToGenome(String genomeString) {
        return parse(genomeString, null, null);
    }

    /**
     * Reads a genome with gene names; a name not yet in reverseMapping gets the next number
     * (1, 2, ... in first-seen order) and is put into both maps.
     */
    public static Genome parseToGenome(String genomeString, HashMap<Integer, String> mapping,
            HashMap<String, Integer> reverseMapping) {
        return parse(genomeString, mapping, reverseMapping);
    }

    private static Genome parse(String genomeString, HashMap<Integer, String> mapping,
            HashMap<String, Integer> reverseMapping) {
        Genome genome = new Genome("");
        Vector<Integer> genes = new Vector<Integer>();
        // Genes collect across lines until '|' or ')', so a chromosome may span lines.
        for (String line : genomeString.split("\r?\n|\r")) {
            String trimmed = line.trim();
            if (trimmed.startsWith(">")) {
                // A later header line replaces the name.
                genome.setGenomeName(trimmed.substring(1).trim());
                continue;
            }
            if (trimmed.startsWith("//")) {
                continue;
            }
            // Delimiters come back as tokens, and white-space tokens are dropped below. Example:
            // "1 -2|3 )" gives linear [1, -2] and circular [3].
            StringTokenizer tokenizer = new StringTokenizer(trimmed, " \t\f|)", true);
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                // A terminator right after another one gives a chromosome with no genes.
                if (token.equals("|") || token.equals(")")) {
                    Chromosome chromosome = new Chromosome(genes);
                    chromosome.setCircular(token.equals(")"));
                    genome.addChromosome(chromosome);
                    genes = new Vector<Integer>();
                } else if (!token.isBlank()) {
                    genes.add(geneId(token, mapping, reverseMapping));
                }
            }
        }
        if (!genes.isEmpty()) {
            genome.addChromosome(new Chromosome(genes));
        }
        return genome;
    }

    private static Integer geneId(String token, HashMap<Integer, String> mapping,
            HashMap<String, Integer> reverseMapping) {
        if (mapping == null) {
            // Any token that is not an integer ends the parse with a NumberFormatException.
            return Integer.valueOf(token);
        }
        boolean reverse = token.startsWith("-");
        String name = reverse ? token.substring(1) : token;
        Integer id = reverseMapping.get(name);
        if (id == null) {
            // Assumes reverseMapping holds exactly 1..size, as when it is filled only here. A name
            // seen again keeps its number and takes its sign from this token.
            id = reverseMapping.size() + 1;
            reverseMapping.put(name, id);
            mapping.put(id, name);
        }
        return reverse ? -id : id;
    }

    /**
     * Writes the genome with its integer gene numbers.
     */
    public static String parseGenomeToString(Genome genome) {
        return parseGenomeToString(genome, null);
    }

    /**
     * Writes "&gt;name", then one line per chromosome: the genes separated by single spaces
     * ("-" for reverse), a space and '|' (linear) or ')' (circular). With a mapping the gene
     * names are written instead of the numbers.
     */
    public static String parseGenomeToString(Genome genome, HashMap<Integer, String> mapping) {
        StringBuilder builder = new StringBuilder(">" + genome.getGenomeName() + "\n");
        for (Chromosome chromosome : genome.getChromosomes()) {
            for (Integer gene : chromosome.getGenes()) {
                if (mapping == null) {
                    builder.append(gene);
                } else {
                    // Writes "-" plus the name of the absolute value; a number missing from
                    // mapping prints as null.
                    builder.append(gene < 0 ? "-" : "").append(mapping.get(Math.abs(gene)));
                }
                builder.append(' ');
            }
            // Example: linear [1, -2] is written as "1 -2 |", which parse reads back unchanged.
            builder.append(chromosome.isCircular() ? ")" : "|").append('\n');
        }
        return builder.toString();
    }
}
