package de.garvetix.uni.cebitec.gi.roge.model.treeModel;

import de.garvetix.uni.cebitec.gi.roge.controll.programControll.JobController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Holds the root genome text and the guide tree text of the current job for a tree view;
 * no view reads them in this version, so the job's events are not used.
 */
public class TreeOutputVisitor implements PropertyChangeListener {

    /**
     * Both fields are only set; nothing here reads them.
     */
    private String rootString;
    private String treeString;

    /**
     * The controller is neither stored nor used.
     */
    public TreeOutputVisitor(JobController jobController) {
    }

    public void setRootString(String rootString) {
        this.rootString = rootString;
    }

    public void setTreeString(String treeString) {
        this.treeString = treeString;
    }

    /**
     * Every event is ignored, whatever its name.
     */
    @Override
    public void propertyChange(PropertyChangeEvent pcEvent) {
    }
}
