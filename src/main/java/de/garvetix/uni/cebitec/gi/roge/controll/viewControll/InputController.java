/*
 * Reads the job inputs from the view into the shared JobSettings when a "handleInput" property
 * change arrives, then fires a "job" change to the JobController it registered as its own
 * listener. checkWhichInput first sets the random flags from the check boxes. handleInput then
 * reads only the parts not marked random: function weights, genome text, tree text or the
 * chromosome spinners. The JobSettings object is taken from the JobController at construction and
 * swapped on each "newJobSettings" event, so reads and writes go to the latest one. The file
 * methods parse a file the user picks into the same settings.
 */
package de.garvetix.uni.cebitec.gi.roge.controll.viewControll;

import de.garvetix.uni.cebitec.gi.roge.controll.fileControll.FileInputParser;
import de.garvetix.uni.cebitec.gi.roge.controll.fileControll.FileOpener;
import de.garvetix.uni.cebitec.gi.roge.controll.programControll.JobController;
import de.garvetix.uni.cebitec.gi.roge.controll.programControll.ProgramState;
import de.garvetix.uni.cebitec.gi.roge.gui.RogeView;
import de.garvetix.uni.cebitec.gi.roge.model.settings.JobSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.NoSuchElementException;

/**
 * This class is responsible for readin input and create 
 * an output string for the JobSettings accordingly. 
 * It fires the propertychange method if a job should be startet
 */
public class InputController implements PropertyChangeListener
{
	private RogeView rogeView;
	private ProgramState programState;
	/**
	 * Replaced by the value of each "newJobSettings" event; every method writes into whichever
	 * object this holds at call time.
	 */
	private JobSettings jobSettings;
	private FileInputParser fileInputParser;
	private FileOpener fileOpener;
	private JobController jobController;
	//component for fireing changes if there is a job wanted
	private PropertyChangeSupport propSupport;


	public InputController(RogeView rogeView)
	{

		this.rogeView = rogeView;
		fileOpener = new FileOpener(rogeView);
		fileInputParser = new FileInputParser();
		programState = rogeView.getProgramState();
		jobController = programState.getJobController();
		jobSettings = jobController.getJobSettings();
		// Listens on both ProgramState and JobController; propertyChange tells their events apart
		// only by property name.
		programState.addPropertyChangeListener(this);
		jobController.addPropertyChangeListener(this);
		// propSupport must exist before the next line, because addPropertyChangeListener hands the
		// listener to it; the JobController then receives each "job" event this class fires.
		propSupport = new PropertyChangeSupport(this);
		addPropertyChangeListener(jobController);
	}

	/**
	 * Sets the random flags from the check boxes and must run before handleInput, which reads only
	 * these flags. With all-random selected, all three flags and randomInUse become true.
	 * Otherwise each flag ends as its own check box state, and randomInUse is true only when all
	 * three boxes are checked.
	 */
	public void checkWhichInput()
	{
		//update all related attributes for job(if randomInput)
		boolean isRandom;
		if (checkAllRandom())
		{
			isRandom = true;
			jobSettings.setRandomFunctions(true);
			jobSettings.setRandomGenome(true);
			jobSettings.setRandomTree(true);
		} else
		{
			isRandom = false;
			jobSettings.setRandomFunctions(checkFunctionsRandom());
			if (rogeView.getGenomeTextInput().getText().length() == 0)
			{
				jobSettings.setRandomGenome(true);
			}
			jobSettings.setRandomGenome(checkGenomeRandom());
			if (rogeView.getTreeTextInput().getText().length() == 0)
			{
				jobSettings.setRandomTree(true);
			}
			jobSettings.setRandomTree(checkTreeRandom());
			//sets the JobSettings Attribute randomInUse to true if all Settings are random
			if (checkFunctionsRandom() && checkGenomeRandom() && checkTreeRandom())
			{
				isRandom = true;
			}
		}
		jobSettings.setRandomInUse(isRandom);
	}

	/**
	 * With randomInUse only the chromosome spinners are read. Otherwise function weights are read
	 * unless functions are random, the genome text is parsed unless the genome is random (then the
	 * spinners are read instead), and the tree text is copied unless the tree is random.
	 */
	public void handleInput()
	{
		//if everything is random only the parameters for the random genome are read
		if (jobSettings.isRandomInUse())
		{
			getRandomSettings();
		} //else the user input is read
		else
		{
			if (!jobSettings.isRandomFunctions())
				getFunctionInput();
			if (!jobSettings.isRandomGenome())
			{
				readGenomeString();
			}else{
				//else -genome is randomly created in RandomCreator
			    getRandomSettings();
			}
			if (!jobSettings.isRandomTree())
			{
				readGuideTreeString();
			}
		}
	}

	/**
	 * Fills the first six entries of the shared function array with cumulative start offsets in
	 * the order dcj, fission, fusion, inversion, translocation, transposition. Entry i is the sum
	 * of the weights of the selected functions before i, and percentageSum gets the total.
	 * Example: dcj 30 and fusion 20, the rest unselected, give 0,30,30,50,50,50 and sum 50. The
	 * array must hold at least six entries.
	 */
	public void getFunctionInput()
	{
		double[] functionArray = jobSettings.getFunctionArray();
		double actualPercentage = 0;
		int functionInt = 0;
		if (rogeView.getDcj().isSelected())
		{
			double dcjPercentage = rogeView.getDcjModel().getNumber().doubleValue();
			// The offset is stored before this function's weight is added, so an unselected
			// function gets an empty range equal to the next start.
			functionArray[functionInt] = actualPercentage;
			actualPercentage = actualPercentage + dcjPercentage;
		} else
		{
			functionArray[functionInt] = actualPercentage;
		}
		functionInt++;

		if (rogeView.getFission().isSelected())
		{
			double fissionPercentage = rogeView.getFissionModel().getNumber().doubleValue();
			functionArray[functionInt] = actualPercentage;
			actualPercentage = actualPercentage + fissionPercentage;
		} else
		{
			functionArray[functionInt] = actualPercentage;
		}
		functionInt++;

		if (rogeView.getFusion().isSelected())
		{
			double fusionPercentage = rogeView.getFusionModel().getNumber().doubleValue();
			functionArray[functionInt] = actualPercentage;
			actualPercentage = actualPercentage + fusionPercentage;
		} else
		{
			functionArray[functionInt] = actualPercentage;
		}
		functionInt++;

		if (rogeView.getInversion().isSelected())
		{
			double inversionPercentage = rogeView.getInversionModel().getNumber().doubleValue();
			functionArray[functionInt] = actualPercentage;
			actualPercentage = actualPercentage + inversionPercentage;
		} else
		{
			functionArray[functionInt] = actualPercentage;
		}
		functionInt++;

		if (rogeView.getTranslocation().isSelected())
		{
			double translocationPercentage = rogeView.getTranslModel().getNumber().doubleValue();
			functionArray[functionInt] = actualPercentage;
			actualPercentage = actualPercentage + translocationPercentage;
		} else
		{
			functionArray[functionInt] = actualPercentage;
		}
		functionInt++;

		if (rogeView.getTransposition().isSelected())
		{
			double transpositionPercentage = rogeView.getTranspModel().getNumber().doubleValue();
			functionArray[functionInt] = actualPercentage;
			actualPercentage = actualPercentage + transpositionPercentage;
		} else
		{
			functionArray[functionInt] = actualPercentage;
		}

		//if all function percentages together are 0 all selected functions are set to 1
		if (actualPercentage == 0)
		{

			// When the selected weights total 0, the pass is repeated with weight 1 for each
			// selected function; dcj and inversion selected at 0 give 0,1,1,1,2,2 and sum 2.
			functionInt = 0;
			if (rogeView.getDcj().isSelected())
			{
				double dcjPercentage = 1;
				functionArray[functionInt] = actualPercentage;
				actualPercentage = actualPercentage + dcjPercentage;
			} else
			{
				functionArray[functionInt] = actualPercentage;
			}
			functionInt++;

			if (rogeView.getFission().isSelected())
			{
				double fissionPercentage = 1;
				functionArray[functionInt] = actualPercentage;
				actualPercentage = actualPercentage + fissionPercentage;
			} else
			{
				functionArray[functionInt] = actualPercentage;
			}
			functionInt++;

			if (rogeView.getFusion().isSelected())
			{
				double fusionPercentage = 1;
				functionArray[functionInt] = actualPercentage;
				actualPercentage = actualPercentage + fusionPercentage;
			} else
			{
				functionArray[functionInt] = actualPercentage;
			}
			functionInt++;

			if (rogeView.getInversion().isSelected())
			{
				double inversionPercentage = 1;
				functionArray[functionInt] = actualPercentage;
				actualPercentage = actualPercentage + inversionPercentage;
			} else
			{
				functionArray[functionInt] = actualPercentage;
			}
			functionInt++;

			if (rogeView.getTranslocation().isSelected())
			{
				double translocationPercentage = 1;
				functionArray[functionInt] = actualPercentage;
				actualPercentage = actualPercentage + translocationPercentage;
			} else
			{
				functionArray[functionInt] = actualPercentage;
			}
			functionInt++;

			if (rogeView.getTransposition().isSelected())
			{
				double transpositionPercentage = 1;
				functionArray[functionInt] = actualPercentage;
				actualPercentage = actualPercentage + transpositionPercentage;
			} else
			{
				functionArray[functionInt] = actualPercentage;
			}
			functionInt++;
			jobSettings.setPercentageSum(actualPercentage);
	
			// if there is no function selected at all => all get random created 
			if(actualPercentage==0){
				// A sum still at 0 means no function is selected, so functions switch to random;
				// percentageSum has already been stored as 0.
				jobSettings.setRandomFunctions(true);
			}
		} else
		{
			jobSettings.setPercentageSum(actualPercentage);
		}
	}

	public void readGenomeString()
	{
		//get input text and parse it - even if its a file and sets it in the jobSettings
		String string = rogeView.getGenomeTextInput().getText(); 
		// Only the first genome parsed from the text is kept; an empty parse result makes
		// firstElement throw NoSuchElementException, which is not caught here.
		String genomeString = fileInputParser.parseGenomeFromString(string).firstElement();
		jobSettings.setGenomeString(genomeString);

	}

	public String readGenomeStringFromFile()
	{
		String genomeString = null;
		try
		{
		
			// When the chosen file yields no genome, firstElement throws and the trace is printed,
			// so null is stored in the settings and returned.
			genomeString = fileInputParser.parseGenomeFromFile(fileOpener.openFileChooser("Open genome file")).firstElement();
		} catch (NoSuchElementException exc)
		{
			exc.printStackTrace();
		}
		jobSettings.setGenomeString(genomeString);
		return genomeString;
	}

	public void readGuideTreeString()
	{	
		//gets the string from the treeTextInput and sets it in the JobSettings
		jobSettings.setTreeInputString(rogeView.getTreeTextInput().getText());
	}

	public String readTreeFromFile()
	{
		//opens a fileChooser and parses the file chosen by the user and sets the String to jobSettings
		String treeString = fileInputParser.parseTreeFromFile(fileOpener.openFileChooser("Open tree file"));
		jobSettings.setTreeInputString(treeString);
		return treeString;
	}

	public void getRandomSettings()
	{
		// Spinner values are cut to int by intValue; SettingsController treats 0 for either value
		// as not given and picks its random genome variant by that.
		jobSettings.setNumberOfChromosomes(rogeView.getNumberChromModel().getNumber().intValue());
		jobSettings.setChromosomeLength(rogeView.getNumberChromLenModel().getNumber().intValue());

	}

	//checkers if one of the fields is set on random
	private boolean checkGenomeRandom()
	{
		return rogeView.getGenomeRandomCheckBox().isSelected();
	}

	private boolean checkTreeRandom()
	{
		return rogeView.getGuideTreeRandomCheckBox().isSelected();

	}

	private boolean checkFunctionsRandom()
	{
		return rogeView.getRandomFunc().isSelected();
	}

	private boolean checkAllRandom()
	{
		return rogeView.getAllRandomCheckBox().isSelected();
	}

	public FileOpener getFileOpener(){
		return fileOpener;
	}
	
	public void addPropertyChangeListener(PropertyChangeListener propListener)
	{
		propSupport.addPropertyChangeListener(propListener);
	}

	public void deletePropertyChangeListener(PropertyChangeListener propListener)
	{
		propSupport.removePropertyChangeListener(propListener);
	}

	@Override
	/**
	 * respond to a handleInput firing by reading the input and fire a job change afterwards
	 */
	public void propertyChange(PropertyChangeEvent pce)
	{
		// For "handleInput", the flags are set before the input is read. The "job" event carries
		// null old and new values, which PropertyChangeSupport still delivers, so the
		// JobController is notified on every such call.
		if ("handleInput".equals(pce.getPropertyName()))
		{
			checkWhichInput();
			handleInput();
			propSupport.firePropertyChange("job", null, null);
		}
		if ("newJobSettings".equals(pce.getPropertyName()))
		{
			// Later reads and writes go to this new settings object.
			jobSettings = (JobSettings) pce.getNewValue();
		}
	}
		   
}
