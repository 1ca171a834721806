package de.garvetix.uni.cebitec.gi.roge.controll.programControll;

import de.garvetix.uni.cebitec.gi.roge.controll.viewControll.SettingsController;
import de.garvetix.uni.cebitec.gi.roge.model.random.RandomCreator;
import de.garvetix.uni.cebitec.gi.roge.model.settings.JobSettings;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.GenomeOutputVisitor;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.TreeFunctionVisitor;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.TreeOutputVisitor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Routes requests between calculation and visualization
 */
public class JobController implements PropertyChangeListener {
     /**
     * The {@link ProgramState}.
     */
    private ProgramState programState;
    /**
     * Settings for a new job.
     */
    private JobSettings jobSettings;
    /**
     * Used by the {@link Job}. Creates random numbers.
     */
    private RandomCreator randomCreator;
    /**
     * Used for property change support.
     */
    private PropertyChangeSupport propSupport = new PropertyChangeSupport(this);
    /**
     * Instance of the {@link TreeFunctionVisitor}.
     */
    private TreeFunctionVisitor treeFuncVis;
    /**
     * Instance of the {@link GenomeOutputVisitor}.
     */
    private GenomeOutputVisitor outputVis;
    /**
     * Instance of the {@link SettingsController}.
     */
    private SettingsController settingsControl;
    /**
     * Instance of the {@link TreeOutputVisitor}.
     */
    private TreeOutputVisitor treeOutVis;
    /**
     * Instance of the {@link Job}.
     */
    private Job job;

    /**
     * Constructor
     * @param programState this is the overall {@link ProgramState} needed
     * for the {@link PropertyChangeListener} interface
     */
    public JobController(ProgramState programState) {
        this.programState = programState;
        jobSettings = new JobSettings();
        outputVis = new GenomeOutputVisitor(this);
        randomCreator = new RandomCreator();
        treeFuncVis = new TreeFunctionVisitor(jobSettings);
        treeOutVis = new TreeOutputVisitor(this);

        // treeFuncVis was built with the first settings. Registering it here lets it receive
        // "newJobSettings" each time a job replaces them.
        this.addPropertyChangeListener(treeFuncVis);

        // Created last, after every object the getters hand out exists.
        settingsControl = new SettingsController(this);

    }

    /**
     * Prepares the program for doing a new job.
     *
     * All existing job settings are resetted
     * and the methode notifies the listeners.
     *
     * @return true if everything worked
     */
    private boolean prepareForNewJob() {

        // creating some new JobSettings
        JobSettings oldSettings = jobSettings;
        // A fresh settings object per job keeps values from the previous run out of the next one,
        // as long as listeners swap their reference on the event below.
        jobSettings = new JobSettings();

        // passing the new JobSettings to the listeners
        propSupport.firePropertyChange("newJobSettings", oldSettings, jobSettings);

        // Always true, so the caller's check always passes.
        return true;

    }

    /**
     * Ends the set {@link Job}.
     */
    private void endJob() {
        // Only a live thread is interrupted. A finished or unstarted job is left alone.
        if ((job != null) && (job.isAlive()) ) {
            job.interrupt();
        }
    }

    /**
     * Processes the {@link Job} with the actual {@link JobSettings}.
     */
    private void processJob() {
        // A previous job that is still running is interrupted before its reference is replaced.
        // Nothing waits for it to end.
        if ((job != null) && (job.isAlive()) ) {
            job.interrupt();
        }
        // The new Job reads the settings through getJobSettings(), so this must run after
        // prepareForNewJob in the event chain.
        job = new Job(this, jobSettings);
        job.start();
    }

    /**
     * Method getter for the {@link GenomeOutputVisitor}.
     * @return the {@link GenomeOutputVisitor}
     */
    public GenomeOutputVisitor getGenomeOutputVisitor() {
        return outputVis;
    }

    /**
     * Method getter for the {@link JobSettings}.
     * @return settings the {@link JobSettings}
     */
    public JobSettings getJobSettings() {
        return jobSettings;
    }

    /**
     * Method getter for the {@link ProgramState}.
     * @return the current {@link ProgramState}
     */
    public ProgramState getProgramState() {
        return programState;
    }

    /**
     * Method getter for the {@link RandomCreator}.
     * @return the {@link RandomCreator}
     */
    public RandomCreator getRandomCreator() {
        return randomCreator;
    }

    /**
     * Method getter for the {@link SettingsController}.
     * @return the {@link SettingsController}
     */
    public SettingsController getSettingsController() {
        return settingsControl;
    }

    /**
     * Method getter for the {@link TreeFunctionVisitor}.
     * @return the {@link TreeFunctionVisitor}
     */
    public TreeFunctionVisitor getTreeFunctionVisitor() {
        return treeFuncVis;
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
     * Handles all incoming {@link PropertyChangeEvent}s and
     * processes them depending on the {@link PropertyChangeEvent} itself.
     * @param evt the incoming {@link PropertyChangeEvent}
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Each branch checks a distinct name, so at most one runs per event. The "tree" event uses
        // a null old value, so it is always delivered.
        if (evt.getPropertyName().equals("root")) {
            //send tree structure to visuals
            propSupport.firePropertyChange("tree", null, evt.getNewValue());
        }

        // Chain for a new job: "startJob" from ProgramState, then fresh settings and
        // "newJobSettings", then "handleInput" to ConsolCommandController, which applies its
        // options and fires "job", which leads to processJob. All of it runs synchronously on the
        // thread that called startJob.
        if (evt.getPropertyName().equals("startJob")) {
            // preparing for a new job and starting analysis
            if (prepareForNewJob()) {
                // telling the listeners that the new job settings are set
                propSupport.firePropertyChange("handleInput", null, null);
            }
        }

        if (evt.getPropertyName().equals("job") ) {
            processJob();
        }

        // Also reached from Job.run() through clearJob. By then the state is already STOPPED_JOB,
        // so the clearJob call here fires nothing.
        if (evt.getPropertyName().equals("stopJob") ) {
            endJob();
            programState.clearJob();
        }

        // The old value is passed on unchanged because ConsolCommandController saves it.
        if (evt.getPropertyName().equals("rearrangementGenomes")) {
            //send rearrangement results to the visuals
            propSupport.firePropertyChange("rearrangementGenomes", evt.getOldValue(), evt.getNewValue());
        }

        if (evt.getPropertyName().equals("treeString")) {
            //send rearrangement results to the visuals
            propSupport.firePropertyChange("treeString", evt.getOldValue(), evt.getNewValue());
        }
    }

    /**
     * Method getter for the {@link TreeOutputVisitor}.
     * @return the {@link TreeOutputVisitor}
     */
    public TreeOutputVisitor getTreeOutVis() {
        return treeOutVis;
    }
}
