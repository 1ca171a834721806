package de.garvetix.uni.cebitec.gi.roge.model.treeModel;

import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.random.RandomChooser;
import de.garvetix.uni.cebitec.gi.roge.model.settings.JobSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Computes the genomes of a job's guide tree: every node but the root gets a copy of its
 * parent's genome changed by operations chosen by the {@link JobSettings} (twin of
 * {@link ExternalVisitor}). Parents must be visited before their children.
 */
public class TreeFunctionVisitor implements NodeVisitor<Node>, PropertyChangeListener {

    private JobSettings jobSettings;
    private RandomChooser randomChooser;

    public TreeFunctionVisitor(JobSettings jobSettings) {
        this.jobSettings = jobSettings;
        this.randomChooser = new RandomChooser();
    }

    @Override
    public void visit(Node node) {
        if (!node.isRoot()) {
            // Reads the parent's key as a Genome, so the parent must already hold one; the root
            // keeps the key it has.
            Genome newGenome = ((Genome) node.getParent().getKey()).cloneGenome();
            // Edge lengths of 0 or 1 still give one operation.
            int numberOfOperations = Math.max(1, node.getIncomingEdgeLength());
            // An edge of length n gives n operations, each one drawn anew.
            for (int i = 1; i <= numberOfOperations; i++) {
                makeGenomeOperation(chooseGenomeOperation(), newGenome);
            }
            node.setKey(newGenome);
        }
    }

    /**
     * Uniform over the six operations when random operations are set; otherwise the slot of
     * getFunctionArray (cumulative start offsets in the order dcj, fis, fus, inv, trl, trp) that
     * a draw below getPercentageSum falls into.
     */
    private int chooseGenomeOperation() {
        if (jobSettings.isRandomInUse() || jobSettings.isRandomFunctions()) {
            return (int) (Math.random() * 6);
        }
        double[] array = jobSettings.getFunctionArray();
        double randomNumber = Math.random() * jobSettings.getPercentageSum();
        // Counts down from 5 once for every start offset above the draw. With offsets {0, 20, 40,
        // 60, 80, 90} and a draw of 50, the offsets 90, 80 and 60 lie above it, giving 2 (fusion),
        // the slot [40, 60).
        int genomeOperationNumber = 5;
        // array[0] is never read: a draw below array[1] ends at 0.
        for (int i = 5; i > 0; i--) {
            if (randomNumber < array[i]) {
                genomeOperationNumber--;
            }
        }
        return genomeOperationNumber;
    }

    /**
     * 0 = DCJ, 1 = fission, 2 = fusion, 3 = inversion, 4 = translocation, 5 = transposition
     * (the order of {@link RandomChooser.Function}).
     */
    private void makeGenomeOperation(int functionNumber, Genome genome) {
        // The index must lie within RandomChooser.Function.values(), which holds 0 to 5 here.
        randomChooser.makeGenomeFunction(RandomChooser.Function.values()[functionNumber], genome);
    }

    /**
     * Takes up the settings of a new job.
     */
    @Override
    public void propertyChange(PropertyChangeEvent pcEvent) {
        if (pcEvent.getPropertyName().equals("newJobSettings")) {
            // The event's new value must be a JobSettings, or the cast throws.
            this.jobSettings = (JobSettings) pcEvent.getNewValue();
        }
    }
}
