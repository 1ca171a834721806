/*
 * Runs the console job end to end, with a ProgramState driven by a ConsolCommandController that
 * reads command-line style options. The job runs on its own thread and fires a "stopJob" property
 * change when it ends. runConsole blocks on that event, so each test reads the saved file or the
 * job settings only after the job has finished. One test simulates genomes over a Newick tree read
 * from files and checks the saved genomes. The other checks how operation weights become the
 * settings' sum and function array.
 */
package de.garvetix.uni.cebitec.gi.roge.controll.viewControll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.garvetix.uni.cebitec.gi.roge.controll.programControll.ProgramState;
import de.garvetix.uni.cebitec.gi.roge.model.settings.JobSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The console job, with ProgramState and ConsolCommandController joined as RogeStartUp does.
 */
public class ConsolCommandControllerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Runs the console with args and waits for the job thread to end; returns the job's settings. */
    private static JobSettings runConsole(String... args) throws Exception {
        ProgramState programState = new ProgramState();
        // The listener is added before startCommando, so the stop event cannot fire before anyone
        // is listening, and the latch hands it to the test thread.
        CountDownLatch stopped = new CountDownLatch(1);
        programState.addPropertyChangeListener(e -> {
            if ("stopJob".equals(e.getPropertyName())) {
                stopped.countDown();
            }
        });
        new ConsolCommandController(programState).startCommando(args);
        // The wait is capped at 20 seconds, so a job that never stops fails the test instead of
        // hanging it.
        assertTrue("job did not end", stopped.await(20, TimeUnit.SECONDS));
        return programState.getJobController().getJobSettings();
    }

    private static List<String> sortedGenes(String genome) {
        List<String> genes = new ArrayList<String>();
        // Starting at the first newline skips the header. Dropping the end signs and minus signs,
        // then sorting, makes two genomes equal whenever they hold the same genes, whatever their
        // order, orientation or chromosomes.
        for (String token : genome.substring(genome.indexOf('\n')).trim().split("\\s+")) {
            if (!token.equals("|") && !token.equals(")")) {
                genes.add(token.replace("-", ""));
            }
        }
        Collections.sort(genes);
        return genes;
    }

    @Test
    public void consoleJobWritesOneGenomePerTreeNodeRootFirst() throws Exception {
        File genomeFile = folder.newFile("g.txt");
        // The file has prose before the first header, a comment, a blank line, a chromosome spread
        // over two lines and a second record. The genes checked below come only from the first
        // record, ">rootG".
        Files.writeString(genomeFile.toPath(), "header text\n>rootG\n// comment\nalb b -a can )\n\ngla -tt1 hem\n m/yc x y |\n>other\nq |\n");
        File treeFile = folder.newFile("t.nwk");
        Files.writeString(treeFile.toPath(), "((A:2,B:1)C:1,D:3)root;\n");
        File out = new File(folder.getRoot(), "out.txt");

        runConsole("-genomeFile", genomeFile.getPath(), "-treeFile", treeFile.getPath(),
                "-inv", "1", "-trl", "1", "-dcj", "2", "-savePath", out.getPath());

        // Genomes in the saved file are separated by a blank line, so splitting on "\n\n" yields
        // one entry per tree node.
        String[] genomes = Files.readString(out.toPath()).trim().split("\n\n");
        assertEquals(5, genomes.length);
        List<String> headers = new ArrayList<String>();
        for (String genome : genomes) {
            headers.add(genome.substring(0, genome.indexOf('\n')));
            assertEquals(sortedGenes(genomes[0]), sortedGenes(genome));
        }
        // The root keeps its own header, and every other node is written as "genome <node name>"
        // in parent-before-children order: C, then its children A and B, then D.
        assertEquals(Arrays.asList(">rootG", ">genome C", ">genome A", ">genome B", ">genome D"), headers);
        assertEquals(Arrays.asList("a", "alb", "b", "can", "gla", "hem", "m/yc", "tt1", "x", "y"), sortedGenes(genomes[0]));
    }

    @Test
    public void weightsThatSumToZeroCountOneEachAndNoWeightsDrawAnyOperation() throws Exception {
        File out = new File(folder.getRoot(), "out.txt");
        JobSettings settings = runConsole("-dcj", "0", "-inv", "0", "-cn", "2", "-acl", "6", "-savePath", out.getPath());

        // Both given weights are 0, yet the sum is 2, so each zero weight is counted as 1.
        assertEquals(2.0, settings.getPercentageSum(), 0.0);
        assertTrue(Arrays.equals(new double[] {0, 1, 1, 1, 2, 2}, settings.getFunctionArray()));
        assertFalse(settings.isRandomFunctions());

        // no operation option: all six are drawn at random, not transposition alone
        assertTrue(runConsole("-cn", "2", "-acl", "6", "-savePath", out.getPath()).isRandomFunctions());
    }
}
