package de.garvetix.uni.cebitec.gi.roge.controll.programControll;

import de.garvetix.uni.cebitec.gi.roge.controll.viewControll.SettingsController;
import de.garvetix.uni.cebitec.gi.roge.gui.PrintStuff.PrintGenome;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.settings.JobSettings;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.GenomeOutputVisitor;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.TreeFunctionVisitor;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.TreeOutputVisitor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Is responsible for the processing of the given input
 * and controlling the output of the programm
 */
public class Job extends Thread implements PropertyChangeListener {

    /**
     * Instance of the logger.
     */
    private static Logger logger =
            Logger.getLogger("roge.controll.programControll.Job");
    /**
     * {@link PropertyChangeSupport} for handling new settings.
     */
    private PropertyChangeSupport propSupport;
    /**
     * The name of the job {@link Thread}.
     */
    private static final String THREAD_NAME = "Job";
    /**
     * Holds the current job settings.
     */
    private JobSettings jobSettings;
    /**
     * An instance of the {@link SettingsController}.
     */
    private SettingsController settingsController;
    /**
     * The instance of the {@link TreeFunctionVisitor}.
     */
    private TreeFunctionVisitor treeFuncVis;
    /**
     * The instance of the {@link GenomeOutputVisitor}.
     */
    private GenomeOutputVisitor outputVis;
    /**
     * The instance of the {@link TreeOutputVisitor}.
     */
    private TreeOutputVisitor treeOutVis;
    /**
     * Vector of genomes from the {@link GenomeOutputVisitor}.
     */
    private Vector<PrintGenome> genomesVec;
    /**
     * Array of genomes as output.
     */
    private PrintGenome[] genomes;
    /**
     * The root string passed to the {@link TreeOutputVisitor}.
     */
    private String rootString;
    /**
     * The guide tree string.
     */
    private String treeString;
    /**
     * An instance of the {@link JobController}.
     */
    private JobController jobControll;
    /**
     * An helping {@link String} to gether the({@link Genome}) result.
     */
    private String genomesString;

    /**
     * Constructor
     * @param jobControll
     * @param jobSettings
     */
    public Job(JobController jobControll, JobSettings jobSettings) {
        // Names the worker thread "Job".
        super(THREAD_NAME);

        this.jobSettings = jobSettings;

        // Must be created before the listener registrations below, which add to it.
        propSupport = new PropertyChangeSupport(this);
        addPropertyChangeListener(jobControll);
        this.jobControll = jobControll;

        // processJob passes the controller's own settings, so this and the parameter refer to the
        // same object there. run() reads this field.
        this.jobSettings = jobControll.getJobSettings();
        settingsController = jobControll.getSettingsController();
        treeFuncVis = jobControll.getTreeFunctionVisitor();
        treeOutVis = jobControll.getTreeOutVis();
        outputVis = jobControll.getGenomeOutputVisitor();


        this.addPropertyChangeListener(treeOutVis);
        // Events the output visitor fires during the traversal in run() come back to
        // propertyChange on the job thread, since PropertyChangeSupport delivers synchronously.
        outputVis.addPropertyChangeListener(this);
    }

    /**
     * Traverses the guide tree with the {@link TreeFunctionVisitor} and the
     * {@link GenomeOutputVisitor} and publishes the results.
     *
     * Used by the {@link JobController} with the start() method.
     */
    @Override
    public void run() {

        // resetting both strings for the tree and genome output
        rootString = "";
        treeString = "";
        treeOutVis.setRootString(rootString);
        treeOutVis.setTreeString(treeString);

        // The null old value makes PropertyChangeSupport always deliver the event, even though the
        // map is empty.
        HashMap<String, Integer> childMap = new HashMap<String, Integer>();

        // make an empty tree frame
        propSupport.firePropertyChange("childMap", null, childMap);

        // make a new empty Vector<PrintGenome> for the rearrangement results
        genomesVec = new Vector<PrintGenome>();
        // Both must be reset before the output traversal, because propertyChange appends to them.
        // A null vector there would throw.
        genomesString = "";


        logger.entering("Job", "run");

        //Input processing
        settingsController.processInput();

        //visit guide tree nodes and compute genome operations on the way
        Node<Genome> rootNode = jobSettings.getGuideTreeRoot();
        // The root genome is set as the root node's key before the function traversal starts from
        // it.
        rootNode.setKey(jobSettings.getRootGenome());
        rootNode.traverse(treeFuncVis);
        // Fired after the function traversal so listeners get the computed tree. JobController
        // forwards it as "tree".
        propSupport.firePropertyChange("root", null, rootNode);

        //visit operation nodes and output genomes
        rootNode.traverse(outputVis);

        // converting the outputVector to an output array
        genomes = new PrintGenome[genomesVec.size()];
        // Copies in vector order, so the array keeps the report order.
        for (int sizeInt = 0; sizeInt < genomesVec.size(); sizeInt++) {
            genomes[sizeInt] = genomesVec.get(sizeInt);
        }

        // firig a PropertyChangeEvent for the genome view and program state
        propSupport.firePropertyChange("rearrangementGenomes", genomesString, genomes);

        //build and send string with guide tree
        treeString = jobSettings.getGuideTreeRoot().toString() + ';';
        treeOutVis.setTreeString(treeString);

        // firig the final PropertyChangeEvent for the tree view and program state
        propSupport.firePropertyChange("treeString", rootString, treeString);
        // Sets the state to STOPPED_JOB and fires "stopJob". JobController then interrupts this
        // same thread, which is still alive. Its own clearJob call then fires nothing, because the
        // state has already changed.
        jobControll.getProgramState().clearJob();

        logger.exiting("Job", "run");
    }


    /**
     * Adds a {@link PropertyChangeListener} to the {@link PropertyChangeSupport}.
     * @param propListener
     */
    public void addPropertyChangeListener(PropertyChangeListener propListener) {
        propSupport.addPropertyChangeListener(propListener);
    }

    /**
     * Deletes a {@link PropertyChangeListener} from the {@link PropertyChangeSupport}.
     * @param propListener
     */
    public void deletePropertyChangeListener(PropertyChangeListener propListener) {
        propSupport.removePropertyChangeListener(propListener);
    }

    /**
     * Process the {@link PropertyChangeEvent} from the
     * {@link GenomeOutputVisitor}.
     * @param propChangeEvent the incomming {@link PropertyChangeEvent}.
     */
    public void propertyChange(PropertyChangeEvent propChangeEvent) {

        // New values must be Strings or the casts throw. Each genome is prefixed with a newline,
        // so "A" then "B" give "\nA\nB".
        if ("genomeString".equals(propChangeEvent.getPropertyName())) {
            genomesVec.add(new PrintGenome((String) propChangeEvent.getNewValue()));
            genomesString = genomesString + "\n" + propChangeEvent.getNewValue();
        }
        if ("rootString".equals(propChangeEvent.getPropertyName())) {
            genomesVec.add(new PrintGenome((String) propChangeEvent.getNewValue()));
            genomesString = genomesString + "\n" + propChangeEvent.getNewValue();
        }
        if ("treeString".equals(propChangeEvent.getPropertyName())) {
            treeString = treeString + (String) propChangeEvent.getNewValue();
        }
    }
}
