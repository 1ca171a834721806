package de.garvetix.uni.cebitec.gi.roge.controll.programControll;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Controls the state of the programm / a job.
 */
public class ProgramState {

    /**
     * The only two states. startJob acts only from STOPPED_JOB and clearJob only from RUNNING_JOB.
     */
    public enum State {

        RUNNING_JOB, STOPPED_JOB
    }
    /**
     * The current {@link State} of job- execution.
     */
    private State state;
    /**
     * An instance of the {@link JobController}.
     */
    private JobController jobController;
    /**
     * Instance of the {@link PropertyChangeSupport}.
     */
    private PropertyChangeSupport propSupport = new PropertyChangeSupport(this);

    /**
     * Constructor
     */
    public ProgramState() {
        // no job is running at the start
        state = State.STOPPED_JOB;
        // set up the job controller
        jobController = new JobController(this);
        // Lets the JobController receive "startJob" and "stopJob".
        this.addPropertyChangeListener(jobController);
    }

    /**
     * Starts a job.
     */
    public void startJob() {
        // A start request while a job is running is ignored. Listeners run synchronously, so the
        // whole setup and the start of the job thread happen inside this call.
        State oldstate = state;
        if (oldstate == State.STOPPED_JOB) {
            state = State.RUNNING_JOB;
            // making a PropertyChangeEvent for tellin the JobController he can start
            propSupport.firePropertyChange("startJob", oldstate, state);
        }
    }

    /**
     * Stopps a job.
     */
    public void clearJob() {
        State oldstate = state;

        // The state changes before the event fires, so a clearJob call made by a listener while
        // handling "stopJob" finds STOPPED_JOB and returns without firing again.
        if (oldstate == State.RUNNING_JOB) {
            state = State.STOPPED_JOB;

            propSupport.firePropertyChange("stopJob", oldstate, state);
        }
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
     * Method getter for the {@link JobController}.
     * @return the {@link JobController}
     */
    public JobController getJobController() {
        return jobController;
    }

    public State getState() {
        return state;
    }

}
