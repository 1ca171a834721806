/*
 * Keeps the enabled state of the Swing view's controls in step with the check boxes and with job
 * progress, and writes genome output into the genome panel. itemStateChanged reacts to check-box
 * toggles by enabling the matching text inputs, file buttons and spinners. propertyChange reacts
 * to events from ProgramState, the JobController and its genome output visitor. A "startJob" event
 * clears the output area and locks the inputs, "stopJob" unlocks them, and "rearrangementGenomes"
 * adds a RearrangementPanel built from the event's PrintGenome array.
 */
package de.garvetix.uni.cebitec.gi.roge.controll.viewControll;

import de.garvetix.uni.cebitec.gi.roge.gui.GenomePanel;
import de.garvetix.uni.cebitec.gi.roge.gui.PrintStuff.PrintGenome;
import de.garvetix.uni.cebitec.gi.roge.gui.RearrangementPanel;
import de.garvetix.uni.cebitec.gi.roge.gui.RogeView;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This class represents the connection between the user interface and the controller changes.
 */
public class ViewController implements PropertyChangeListener, ItemListener
{  
	// -----------attributes------------	
	private RogeView rogeView; 
	private GenomePanel genomePanel;


	//----------Constructor--------
	public ViewController(RogeView rogeView){
		this.rogeView = rogeView;
		genomePanel = rogeView.getGenomePanel();
		// Registers on three sources; propertyChange tells their events apart only by property
		// name, not by source.
		this.rogeView.getProgramState().addPropertyChangeListener(this);
		this.rogeView.getProgramState().getJobController().getGenomeOutputVisitor().addPropertyChangeListener(this);
		this.rogeView.getProgramState().getJobController().addPropertyChangeListener(this);
	}
     
	// sets hole tree for User to enter data as plain text possible true or false
	public void setEnabledForRandomTree(boolean bool){
		rogeView.getTreeTextInput().setEnabled(bool);
		rogeView.getChooseTreeFileButton().setEnabled(bool);	
	}

	// sets the spinners for the random genome parameters enabled or disabled
	public void setSpinnerEnableForRandomGenome(boolean bool) {
		rogeView.getChromLenSpinner().setEnabled(bool);
		rogeView.getChromSpinner().setEnabled(bool);
		rogeView.getGenomeSpinner().setEnabled(bool);	
	}

	//sets hole genome for User to enter data as plain text - possible is true or false
	public void setEnabledForRandomGenome(boolean bool) {
		rogeView.getGenomeTextInput().setEnabled(bool);
		rogeView.getChooseGenomeFileButton().setEnabled(bool);
	}

	//sets RandomCheckbox for actions with buttons as enabled or disabled 
	public void setEnabledCheckBoxenForRandom(boolean bool) {
		rogeView.getGenomeRandomCheckBox().setEnabled(bool);
		rogeView.getGuideTreeRandomCheckBox().setEnabled(bool);
		rogeView.getRandomFunc().setEnabled(bool);		
	}

	//sets Tree and Genome Input in TextBox enabled or disabled
	public void setEnabledForRandom(boolean bool)
	{
		// Called with false when all-random is checked. Each part whose own random box is
		// unchecked gets its text input and file button disabled, and for the genome the random
		// spinners are enabled instead. Parts already marked random are left as they are, the
		// three random boxes are disabled, and function controls change only when random functions
		// is off.
		if(!rogeView.getGenomeRandomCheckBox().isSelected()){
			setEnabledForRandomGenome(bool);
			setSpinnerEnableForRandomGenome(!bool);
		}
		if(!rogeView.getGuideTreeRandomCheckBox().isSelected()){
			setEnabledForRandomTree(bool);	
		}
		setEnabledCheckBoxenForRandom(bool);
		if(!rogeView.getRandomFunc().isSelected()){
			setEnableSpinnerFunc(bool);
		}
	}

	//sets Spinner of functions as enabled or disabled
	public void setEnableSpinnerFunc(boolean bool){ 
		rogeView.getDcj().setEnabled(bool);
		// A spinner changes only if its function is selected; an unselected function's spinner
		// keeps its current state.
		if(rogeView.getDcj().isSelected()){
			rogeView.getDcjSpinner().setEnabled(bool);}
		rogeView.getFission().setEnabled(bool);
		if(rogeView.getFission().isSelected()){
			rogeView.getFisSpinner().setEnabled(bool);}
		rogeView.getFusion().setEnabled(bool);
		if(rogeView.getFusion().isSelected()){
			rogeView.getFusSpinner().setEnabled(bool);}
		rogeView.getInversion().setEnabled(bool);
		if(rogeView.getInversion().isSelected()){
			rogeView.getInvSpinner().setEnabled(bool);}
		rogeView.getTranslocation().setEnabled(bool);
		if(rogeView.getTranslocation().isSelected()){
			rogeView.getTranslSpinner().setEnabled(bool);}
		rogeView.getTransposition().setEnabled(bool);
		if(rogeView.getTransposition().isSelected()){
			rogeView.getTranspSpinner().setEnabled(bool);}
	}

	//grays out GUI parts for a job 
	public void enableForRunningJob(boolean bool){
		// Locks (false) or unlocks (true) each input control listed here at once, whatever the
		// random boxes show; the cancel button always gets the opposite state, so it is usable
		// only while a job runs.
		setEnabledForRandomGenome(bool);
		setEnabledForRandomTree(bool);
		setEnableSpinnerFunc(bool);
		setEnabledCheckBoxenForRandom(bool);
		rogeView.getAllRandomCheckBox().setEnabled(bool);
		rogeView.getChromosomLengthLabel().setEnabled(bool);
		rogeView.getNumberOfChromosomesLabel().setEnabled(bool);
		genomePanel.getSaveButton().setEnabled(bool);
		genomePanel.getClearButton().setEnabled(bool);
		rogeView.getStartButton().setEnabled(bool);
		rogeView.getCancelButton().setEnabled(!bool);
	}

	public void printGenomesInTab(String genomeString){	
		// Replaces the whole output text, while setGenomeOutput appends to it.
		rogeView.getGenomePanel().getGenomeArea().setText(genomeString);
	}

	public void setGenomeString(String genomeString){
              	rogeView.getGenomeTextInput().setText(genomeString);
	}

	public void itemStateChanged(ItemEvent ie){
		// Each branch compares the event source by reference with one view component. The random
		// genome box swaps between the text input and the genome spinners, each function box
		// enables only its own spinner, and the all-random box passes on to setEnabledForRandom.
		Object checkBoxSource = ie.getItemSelectable();
		if(checkBoxSource == rogeView.getGuideTreeRandomCheckBox()){
			if(rogeView.getGuideTreeRandomCheckBox().isSelected()){
				setEnabledForRandomTree(false);}
			else{
				setEnabledForRandomTree(true);}
		}
		if(checkBoxSource == rogeView.getGenomeRandomCheckBox()){
			if(rogeView.getGenomeRandomCheckBox().isSelected()){ 
				setEnabledForRandomGenome(false);
				setSpinnerEnableForRandomGenome(true);}
			else{
				setEnabledForRandomGenome(true);
				setSpinnerEnableForRandomGenome(false);}
		}
		if(checkBoxSource == rogeView.getDcj()){
			if(rogeView.getDcj().isSelected()){
				rogeView.getDcjSpinner().setEnabled(true);}
			else{
				rogeView.getDcjSpinner().setEnabled(false);}
		}
		if(checkBoxSource == rogeView.getFission()){
			if(rogeView.getFission().isSelected()){
				rogeView.getFisSpinner().setEnabled(true);}
			else{
				rogeView.getFisSpinner().setEnabled(false);}
		}
		if(checkBoxSource == rogeView.getFusion()){
			if(rogeView.getFusion().isSelected()){
				rogeView.getFusSpinner().setEnabled(true);}
			else{
				rogeView.getFusSpinner().setEnabled(false);}
		}
		if(checkBoxSource == rogeView.getInversion()){
			if(rogeView.getInversion().isSelected()){
				rogeView.getInvSpinner().setEnabled(true);}
			else{
				rogeView.getInvSpinner().setEnabled(false);}
		}
		if(checkBoxSource == rogeView.getTranslocation()){
			if(rogeView.getTranslocation().isSelected()){
				rogeView.getTranslSpinner().setEnabled(true);}
			else{
				rogeView.getTranslSpinner().setEnabled(false);}
		}
		if(checkBoxSource == rogeView.getTransposition()){
			if(rogeView.getTransposition().isSelected()){
				rogeView.getTranspSpinner().setEnabled(true);}
			else{
				rogeView.getTranspSpinner().setEnabled(false);}
		}
		if(checkBoxSource == rogeView.getRandomFunc()){
			if(rogeView.getRandomFunc().isSelected()){ 
				setEnableSpinnerFunc(false);}
			else{
				setEnableSpinnerFunc(true);}
		}
		if(checkBoxSource == rogeView.getAllRandomCheckBox()){
			if(rogeView.getAllRandomCheckBox().isSelected()){
				setEnabledForRandom(false);}
			else{
				setEnabledForRandom(true);}
		}

	}
	
	public void setGenomeOutput(String genomeString){
		genomePanel.getGenomeArea().append(genomeString);
	}

	@Override
	public void propertyChange(PropertyChangeEvent propEvent){
		

		//change the view to receive no more commands from the user because start is clicked
		//if jobController has a job to do
		if(propEvent.getPropertyName().equals("startJob")){
			// The output area is cleared first so that output appended during the new job starts
			// empty.
			rogeView.getGenomePanel().getGenomeArea().setText("");
			enableForRunningJob(false);
		}
		//if job exceptionalt or terminated by cancel clicking on cancel
		if(propEvent.getPropertyName().equals("stopJob")){
			enableForRunningJob(true);
		}
		if(propEvent.getPropertyName().equals("rearrangementGenomes")){
			// The event's new value must be a PrintGenome array; the cast throws otherwise.
			RearrangementPanel rearrangementPanel = new RearrangementPanel((PrintGenome[])propEvent.getNewValue());
			rogeView.addRearrangementPanel(rearrangementPanel);
		}
	}	    



}
