package de.garvetix.uni.cebitec.gi.roge.controll.viewControll;

import de.garvetix.uni.cebitec.gi.roge.controll.fileControll.Parser;
import de.garvetix.uni.cebitec.gi.roge.controll.programControll.JobController;
import de.garvetix.uni.cebitec.gi.roge.model.random.RandomCreator;
import de.garvetix.uni.cebitec.gi.roge.model.settings.JobSettings;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This class is responsible for converting user input from the gui into the actual objects with their values
 */
public class SettingsController implements PropertyChangeListener
{

	//-------------Attributes-----------	
	private JobSettings jobSettings;
	private RandomCreator randomCreator;
	//--------construtor-----------
	public SettingsController(JobController jobController){
		jobController.addPropertyChangeListener(this);
		jobSettings = jobController.getJobSettings();	
		randomCreator = jobController.getRandomCreator();
	}
	/**
	 * The root genome is set first, so a guide tree built from the input gets this job's root
	 * genome from getRootGenome.
	 */
	public void processInput(){
		if(!jobSettings.isRandomGenome()){
			jobSettings.setRootGenome(Parser.parseToGenome(jobSettings.getGenomeString(), jobSettings.getMapping(), jobSettings.getReverseMapping()));
		}else{
			processRandomGenome();
		}
		//if a tree is given as input 
		if(!jobSettings.isRandomTree()){
			jobSettings.setGuideTreeRoot(Node.constructGuideTree(jobSettings.getTreeInputString(), jobSettings.getRootGenome()));
		}else{
			jobSettings.setGuideTreeRoot(randomCreator.randomGuideTree());
		}
		
	}

	/**
	 * Zero means "not given": each combination of chromosome count and length chooses its own
	 * random genome overload. The four cases exclude each other, so exactly one runs.
	 */
	private void processRandomGenome(){
        	//create a random genome by different parameters
		        //case when numberOfChromosomes and averageChromosomeLength is given
				if(jobSettings.getChromosomeLength() != 0 && jobSettings.getNumberOfChromosomes() != 0)
					jobSettings.setRootGenome(randomCreator.randomGenome(jobSettings.getNumberOfChromosomes(),jobSettings.getChromosomeLength()));
				//case when just the numberOfChromosomes is given
				if(jobSettings.getChromosomeLength() == 0 && jobSettings.getNumberOfChromosomes() != 0)
					jobSettings.setRootGenome(randomCreator.randomGenome(jobSettings.getNumberOfChromosomes(),"numberOfChromosomes"));
				//case when just the averageChromosomeLength is given
				if(jobSettings.getChromosomeLength() != 0 && jobSettings.getNumberOfChromosomes() == 0)
					jobSettings.setRootGenome(randomCreator.randomGenome(jobSettings.getChromosomeLength(),"averageChromosomeLength"));
				//case when everything is random
				if(jobSettings.getChromosomeLength() == 0 && jobSettings.getNumberOfChromosomes() == 0)
					jobSettings.setRootGenome(randomCreator.randomGenome());
		    }
	@Override
    public void propertyChange(PropertyChangeEvent probEvent){
		if ("newJobSettings".equals(probEvent.getPropertyName())){
			jobSettings = (JobSettings) probEvent.getNewValue();
		}
	}
	
					
}
