/*
 * Turns the genomes of a visited tree into text and broadcasts them as property-change events. A
 * non-root node fires "genomeString" and the root fires "rootString". Whether the gene mapping is
 * used depends on the current JobSettings. The visitor takes these from the JobController at
 * construction and replaces them whenever the controller fires "newJobSettings".
 */
package de.garvetix.uni.cebitec.gi.roge.model.treeModel;

import de.garvetix.uni.cebitec.gi.roge.controll.fileControll.Parser;
import de.garvetix.uni.cebitec.gi.roge.controll.programControll.JobController;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.settings.JobSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * To Output the genomes as strings to the registered listeners
 *
 * This class will use the genome mapping order
 *
 *
 */
public class GenomeOutputVisitor implements NodeVisitor<Node>, PropertyChangeListener {

    private JobSettings jobSettings;
    private PropertyChangeSupport propSupport;

    public GenomeOutputVisitor(JobController jobController) {
        this.propSupport = new PropertyChangeSupport(this);
        this.jobSettings = jobController.getJobSettings();
        jobController.addPropertyChangeListener(this);
    }

    // to visit one node at a time
    @Override
    public void visit(Node node) {

        if (!node.isRoot()) {
            Genome genome = (Genome) node.getKey();
            // Sets the name on the node's genome before parsing, so node "root C1 " yields "genome
            // root C1 ". The root keeps its existing name.
            genome.setGenomeName("genome " + node.getName());
            String genomeString;
            // Random genomes are parsed without a mapping, all others with the gene mapping
            if (this.jobSettings.isRandomGenome()) {
                genomeString = Parser.parseGenomeToString(genome);
            } else {
                genomeString = Parser.parseGenomeToString(genome, this.jobSettings.getMapping());
            }
            // With a null old value, PropertyChangeSupport fires even when the same string is sent
            // twice.
            this.propSupport.firePropertyChange("genomeString", null, genomeString);
        }

        //Also the root Genome will need to be added
        if (node.isRoot()) {
            Genome genomeRoot = (Genome) node.getKey();
            String rootGenomeString;
            if (this.jobSettings.isRandomGenome()) {
                rootGenomeString = Parser.parseGenomeToString(genomeRoot);
            } else {
                rootGenomeString = Parser.parseGenomeToString(genomeRoot, this.jobSettings.getMapping());
            }
            this.propSupport.firePropertyChange("rootString", null, rootGenomeString);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener propListener) {
        this.propSupport.addPropertyChangeListener(propListener);
    }

    public void deletePropertyChangeListener(PropertyChangeListener propListener) {
        this.propSupport.removePropertyChangeListener(propListener);
    }

    @Override
    public void propertyChange(PropertyChangeEvent pcEvent) {
        // Other property names are ignored. The new value is cast, so it must be a JobSettings.
        if (pcEvent.getPropertyName().equals("newJobSettings")) {
            this.jobSettings = (JobSettings) pcEvent.getNewValue();
        }
    }
}
