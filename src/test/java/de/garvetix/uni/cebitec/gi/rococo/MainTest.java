/*
 * Runs rococo's Main on the four-leaf tree ((A,B)X,(C,D)Y)R and checks the report file res and the
 * per-node CAR files res.sparse.<node> and res.dense.<node> written beside it. The static helpers
 * genomes and args build the gene-order text and the argument list, and IntervalModelsTest uses
 * them as well. Tests cover signed and unsigned adjacencies, circular genomes, sentinels, deletion
 * of conflicting adjacencies, the phase and zip options, readGenomes parsing and duplicate
 * handling, and annotations. Runs that end the process go through runProcess in a separate JVM, so
 * their exit status can be checked without stopping the tests.
 */
package de.garvetix.uni.cebitec.gi.rococo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Inner nodes carry the names X, Y and R, which the labeling lines and CAR file names use.
     */
    private static final String TREE = "((A,B)X,(C,D)Y)R;\n";

    /** Gene-order file: "Name:a b -c |" gives genome Name with genes a, b, reversed c and a '|' line. */
    static String genomes(String... specs) {
        StringBuilder s = new StringBuilder();
        for (String spec : specs) {
            // The name is the text before ':', so a name cannot contain a colon; genes are
            // separated by single spaces.
            String[] parts = spec.split(":");
            s.append(parts[0]).append('\n');
            for (String gene : parts[1].trim().split(" ")) {
                // '|', ')' and the sentinel '0' go out unchanged as lines of their own.
                if (gene.equals("|") || gene.equals(")") || gene.equals("0")) {
                    s.append(gene).append('\n');
                } else if (gene.startsWith("-")) {
                    s.append(gene.substring(1)).append("\t-\n");
                } else {
                    // Only forward genes get the x, id_ and func_ columns after '+'; the CAR files
                    // show these as func_a (id_a,...).
                    s.append(gene).append("\t+\tx\tid_").append(gene).append("\tfunc_").append(gene).append('\n');
                }
            }
        }
        return s.toString();
    }

    /** The arguments for Main: options, then the 4-leaf tree, the genomes and the output file res in folder. */
    static List<String> args(File folder, String genomes, String... options) throws Exception {
        // tree.nwk and genomes.txt are overwritten in the folder on each call, so repeated runs in
        // one test reuse the same paths.
        File tree = new File(folder, "tree.nwk");
        Files.writeString(tree.toPath(), TREE);
        File orders = new File(folder, "genomes.txt");
        Files.writeString(orders.toPath(), genomes);
        List<String> args = new ArrayList<String>(List.of(options));
        args.add(tree.getPath());
        args.add(orders.getPath());
        // res is the base name from which the CAR files and the archive take their names, such as
        // res.sparse.R and res.zip.
        args.add(new File(folder, "res").getPath());
        return args;
    }

    /** Runs Main with the options, the 4-leaf tree and the genomes; returns the report. */
    private String run(String genomes, String... options) throws Exception {
        Main.main(args(dir.getRoot(), genomes, options).toArray(new String[0]));
        return read("res");
    }

    private String read(String name) throws Exception {
        return Files.readString(new File(dir.getRoot(), name).toPath());
    }

    /**
     * A has two chromosomes and B three, while C and D have one each.
     */
    private static final String LINEAR = genomes("A: a b -c d | e f", "B: -b -a | -f -e | c -d",
            "C: a b -c d e f", "D: a b -c d e f");

    @Test
    public void signedAdjacenciesOnLinearGenomes() throws Exception {
        String out = run(LINEAR, "-m=s");
        assertTrue(out.contains("cluster model: s\ngenome model: linear genome\napproach: BOTH"));
        // 4 changes over 6 clusters gives 0.67 changes per cluster.
        assertTrue(out.contains("# Reconstruction results of sparse phase:\n\n# Cost: 4 for 6 clusters = 0.67 changes per cluster."));
        assertTrue(out.contains("# Tree:\n\n((A,B)X,(C,D)Y)R;\n\n# Labeling:\n\nR:\t(4 clusters, 2 CARs) \t{(a, b, -c, d),(e, f)};\nX:"));
        assertTrue(out.contains("B:\t(3 clusters, 3 CARs) \t{(a, b),(c, -d),(e, f)};"));
        // d-e is a tie at R: absent in the sparse, present in the dense phase
        assertTrue(out.contains("# Reconstruction results of dense phase:\n\n# Cost: 4 for 6 clusters = 0.67 changes per cluster."
                + "\n\n# Tree:\n\n((A,B)X,(C,D)Y)R;\n\n# Labeling:\n\nR:\t(5 clusters, 1 CARs) \t{(a, b, -c, d, e, f)};"));
        // one CAR file per node and phase, in the layout the compare viewer reads
        String car = read("res.sparse.R");
        // The CAR file lists each CAR, then each of its genes with its function and ids.
        assertTrue(car.contains("# Conserved Ancestral Regions (CARs):\n\n(a, b, -c, d)\n\na\t---\tfunc_a (id_a,id_a,id_a)\n"));
        assertTrue(car.contains("# Deleted Clusters:\n\nnone"));
        // A leaf gets a dense-phase CAR file too.
        assertTrue(new File(dir.getRoot(), "res.dense.D").exists());
    }

    @Test
    public void unsignedAdjacenciesIgnoreOrientation() throws Exception {
        String out = run(LINEAR, "-m=u");
        // Without signs, fewer adjacencies differ: cost 2 over 5 clusters gives 0.40 per cluster.
        assertTrue(out.contains("# Cost: 2 for 5 clusters = 0.40 changes per cluster."));
        assertTrue(out.contains("R:\t(4 clusters, 2 CARs) \t{(a, b, c, d),(e, f)};"));
    }

    @Test
    public void circularChromosomesCloseTheCycle() throws Exception {
        String circ = genomes("A: a b c d e f )", "B: c d e f a b )", "C: a b c -e -d f )", "D: b c d e f a )");
        // -p=s runs the sparse phase only, as sparsePhaseOnly checks.
        String out = run(circ, "-m=s", "-p=s");
        assertTrue(out.contains("genome model: circular genome"));
        assertTrue(out.contains("# Cost: 4 for 8 clusters"));
        assertTrue(out.contains("R:\t(6 clusters, 1 CARs) \t{[a, b, c, d, e, f]};"));
        assertTrue(out.contains("C:\t(6 clusters, 1 CARs) \t{[a, b, c, -e, -d, f]};"));
        out = run(circ, "-m=u", "-p=s");
        assertTrue(out.contains("# Cost: 4 for 8 clusters"));
        // The unsigned model drops signs, so C's -e -d prints as e d.
        assertTrue(out.contains("C:\t(6 clusters, 1 CARs) \t{[a, b, c, e, d, f]};"));
    }

    @Test
    public void identicalGenomesCostNothingAndSentinelsMakeNoAdjacency() throws Exception {
        String same = "A: a b c 0 d e";
        // replace changes only the name letter, since all genes are lower case.
        String out = run(genomes(same, same.replace('A', 'B'), same.replace('A', 'C'), same.replace('A', 'D')), "-m=u");
        // a-b, b-c, d-e: no adjacency with the sentinel
        assertTrue(out.contains("4 sentinal symbols (0) in all genomes in total."));
        // One sentinel per genome gives four, and with all genomes equal both phases cost 0.
        assertTrue(out.contains("sparse phase:\n\n# Cost: 0 for 3 clusters = 0.00 changes per cluster."));
        assertTrue(out.contains("dense phase:\n\n# Cost: 0 for 3 clusters"));
        // The sentinel splits the one chromosome into two CARs.
        assertTrue(out.contains("R:\t(3 clusters, 2 CARs) \t{(a, b, c),(d, e)};"));
    }

    @Test
    public void conflictIsResolvedByDeletion() throws Exception {
        // Parsimony gives X the adjacencies a-b, a-c and a-d: gene a with three neighbours and
        // the cycle a-c-e-d; deleting a-d at X costs one change more.
        String out = run(genomes("A: b a c e d", "B: b a d e c", "C: c a d e b", "D: c a d e b"), "-m=u", "-p=s");
        assertTrue(out.contains("# Cost: 6 for 6 clusters"));
        // The deleted a-d is counted below X's labeling line and listed in X's CAR file as (a,d).
        assertTrue(out.contains("X:\t(4 clusters, 1 CARs) \t{(d, e, c, a, b)};\n(1 deleted clusters)"));
        assertTrue(read("res.sparse.X").contains("# Deleted Clusters:\n\n(a,d)\n\na\t---\tfunc_a"));
    }

    @Test
    public void cycleConflictsOnlyOnLinearGenomes() throws Exception {
        // X gets a-b, b-c and c-a: a cycle, forbidden for linear genomes only
        String cyc = genomes("A: a b c d e", "B: b c a d e", "C: c a b d e", "D: c a b d e");
        assertTrue(run(cyc, "-m=u", "-p=s").contains("# Cost: 7 for 7 clusters"));
        // With -c the cycle is kept, printed in square brackets as [a, b, c], and the cost falls
        // from 7 to 6.
        String out = run(cyc, "-m=u", "-p=s", "-c");
        assertTrue(out.contains("# Cost: 6 for 7 clusters"));
        assertTrue(out.contains("X:\t(4 clusters, 2 CARs) \t{[a, b, c],(d, e)};"));
    }

    @Test
    public void sparsePhaseOnly() throws Exception {
        String out = run(LINEAR, "-m=s", "-p=s");
        assertTrue(out.contains("approach: SPARSE"));
        assertTrue(out.contains("sparse phase"));
        assertFalse(out.contains("dense phase"));
        assertFalse(new File(dir.getRoot(), "res.dense.R").exists());
    }

    @Test
    public void zipCollectsTheCarFiles() throws Exception {
        // -z packs the CAR files into res.zip; only the archive's entries are checked.
        run(LINEAR, "-m=s", "-z", "-v", "-t=1");
        List<String> names = new ArrayList<String>();
        try (ZipFile zip = new ZipFile(new File(dir.getRoot(), "res.zip"))) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                names.add(e.getName());
            }
        }
        // Entries are sorted, so the check does not depend on archive order; the list holds both
        // phases for all seven nodes.
        java.util.Collections.sort(names);
        assertEquals(List.of("res.dense.A", "res.dense.B", "res.dense.C", "res.dense.D", "res.dense.R",
                "res.dense.X", "res.dense.Y", "res.sparse.A", "res.sparse.B", "res.sparse.C", "res.sparse.D",
                "res.sparse.R", "res.sparse.X", "res.sparse.Y"), names);
    }

    private static int[] genes(Chromosome c) {
        // getGenes yields boxed Integers, which are unboxed into an int[] for assertArrayEquals.
        return c.getGenes().stream().mapToInt(Integer::intValue).toArray();
    }

    @Test
    public void readGenomesLineRules() throws Exception {
        File f = dir.newFile("g.txt");
        // The '#' line is skipped, and ',' and ';' separate columns like a tab. The two 0 lines
        // make one sentinel, '|' ends a linear chromosome and ')' ends a circular one.
        Files.writeString(f.toPath(), "# comment\nG1\nfamA\t+\tx\tidA\tkinase\tnameA\nfamB\t-\nfamC,+\n0\n0\nfamD\t+\n|\n"
                + "famE;+\nfamF\t-\n)\nG2\nfamF\t+\nfamA\tx\n");
        Vector<Genome> genomes = new Vector<Genome>();
        Vector<String> mapping = new Vector<String>();
        AnnotationList functions = new AnnotationList();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(Main.readGenomes(f.getPath(), genomes, mapping, functions, new PrintStream(out), false, '0'));
        // Families are numbered from 1 in order of first appearance, leaving 0 for the sentinel:
        // famA is 1, and famB is -2 because it is reversed.
        assertEquals(List.of("famA", "famB", "famC", "famD", "famE", "famF"), mapping);
        assertEquals(2, genomes.size());
        Genome g1 = genomes.get(0);
        assertEquals("G1", g1.getGenomeName());
        assertArrayEquals(new int[] {1, -2, 3, 0, 4}, genes(g1.getChromosomeAt(0)));
        assertFalse(g1.getChromosomeAt(0).isCircular());
        assertArrayEquals(new int[] {5, -6}, genes(g1.getChromosomeAt(1)));
        assertTrue(g1.getChromosomeAt(1).isCircular());
        // later occurrences: anything but '-' is forward; end of file closes a linear chromosome
        assertArrayEquals(new int[] {6, 1}, genes(genomes.get(1).getChromosomeAt(0)));
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("1 sentinal symbols (0) in all genomes in total."));
    }

    @Test
    public void duplicatedFamiliesAreRemovedAlsoAtChromosomeEnds() throws Exception {
        File f = dir.newFile("g.txt");
        // b occurs twice in G1, its second copy ending the chromosome
        Files.writeString(f.toPath(), genomes("G1: a b c d b", "G2: a b c d e"));
        Vector<Genome> genomes = new Vector<Genome>();
        Vector<String> mapping = new Vector<String>();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Unlike readGenomesLineRules, this call passes true, and the duplicated family is
        // removed.
        Main.readGenomes(f.getPath(), genomes, mapping, new AnnotationList(), new PrintStream(out), true, '0');
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("1 genes occur duplicated."));
        assertEquals(List.of("a", "c", "d", "e"), mapping);
        // b is dropped from every genome: each of its places becomes 0, and a, c, d, e are
        // renumbered 1 to 4.
        assertArrayEquals(new int[] {1, 0, 2, 3, 0}, genes(genomes.get(0).getChromosomeAt(0)));
        assertArrayEquals(new int[] {1, 0, 2, 3, 4}, genes(genomes.get(1).getChromosomeAt(0)));
    }

    /** Runs Main in its own JVM, for the paths that end the process. */
    private String runProcess(int expectedStatus, String genomes, String... options) throws Exception {
        File tree = new File(dir.getRoot(), "tree.nwk");
        Files.writeString(tree.toPath(), TREE);
        File orders = new File(dir.getRoot(), "genomes.txt");
        Files.writeString(orders.toPath(), genomes);
        // Unlike args, no output path is appended.
        List<String> cmd = new ArrayList<String>(List.of(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), Main.class.getName()));
        cmd.addAll(List.of(options));
        cmd.add(tree.getPath());
        cmd.add(orders.getPath());
        // redirectErrorStream puts error output into the captured text, and reading it all before
        // waitFor keeps a full pipe from blocking the child.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, expectedStatus, p.waitFor());
        return out;
    }

    @Test
    public void badInputEndsTheRun() throws Exception {
        // An unknown model letter prints the usage text and exits with status 0.
        assertTrue(runProcess(0, LINEAR, "-m=x").startsWith("usage: main [-v] [-z] -m=[cfsun]"));
        // b's first occurrence has orientation 'x', which is an error there, unlike later
        // occurrences in readGenomesLineRules.
        assertTrue(runProcess(1, "A\na\t+\nb\tx\nc\t+\nd\t+\n", "-m=s")
                .contains("*** error in input: orientation for gene b in genome A not well specified."));
        // A holds three genes and B none, so both are too short.
        assertTrue(runProcess(1, "A\na\t+\nb\t+\nc\t+\n|\nB\n", "-m=s")
                .contains("*** error in input: length of gene orders has to be greater than 3."));
    }

    @Test
    public void readErrorEndsTheRun() throws Exception {
        // "b," has one column only: the genome E is lost and no result may be reported
        String out = runProcess(1, LINEAR + "E\na\t+\nb,\nc\t+\n", "-m=s", "-p=s");
        // runProcess has already checked exit status 1.
        assertFalse(out, out.contains("Reconstruction results"));
    }

    @Test
    public void annotationOfAnUnfilledSlotIsEmpty() {
        AnnotationList functions = new AnnotationList();
        functions.addFunction(2, "kinase", "idC", "nameC");
        // Slot 5 was never filled and reads the same as slot 0.
        assertEquals(functions.getAnno(5), functions.getAnno(0));
        // A filled slot reads as name, a tab, then function and id in parentheses.
        assertEquals("nameC\tkinase (idC)", functions.getAnno(2));
    }
}
