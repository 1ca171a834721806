/*
 * Checks the view's tree and genome inputs before a job starts, showing a notice dialog for each
 * problem found and returning false if there was any.
 */
package de.garvetix.uni.cebitec.gi.roge.controll.viewControll;

import de.garvetix.uni.cebitec.gi.roge.controll.fileControll.FileInputParser;
import de.garvetix.uni.cebitec.gi.roge.gui.RogeView;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.MultifurcatedTree;

import javax.swing.JOptionPane;

/**
 * This class checks the tree and genome input of the view before a job is started
 */
public class ViewActionController
{   
     private RogeView view;
	 
     public ViewActionController(RogeView view){
    	 this.view = view;
     }

    
	/**
	 * With all-random checked nothing is inspected and true is returned. Otherwise each part not
	 * marked random is checked, and all checks run, so every problem gets its own notice.
	 */
	public boolean securityCheck()
    {
		boolean allRight = true;
		if(!view.getAllRandomCheckBox().isSelected())
		{
			if(!view.getGuideTreeRandomCheckBox().isSelected())
			{
				if(view.getTreeTextInput().getText().length() == 0)
			    {
				     allRight = false;
				     JOptionPane.showMessageDialog(null,"No phylogenetic tree found. Please set random parameter, type in tree or choose tree from file!", "NOTICE", JOptionPane.INFORMATION_MESSAGE);
			    }
		     try{
			      // The parse runs even when the text is empty, so any exception the tree
			      // constructor throws for that text is shown as a further notice; the parsed tree
			      // itself is discarded.
			      new MultifurcatedTree(view.getTreeTextInput().getText());
		     }
		     catch(Exception e){
			        JOptionPane.showMessageDialog(null,e.getMessage(), "NOTICE", JOptionPane.INFORMATION_MESSAGE);
			        allRight = false;
		     }
		    }
		    
			if(!view.getGenomeRandomCheckBox().isSelected()){
		            // Empty genome text gives only the missing-genome notice; the format check
		            // below needs non-empty text.
		            if(view.getGenomeTextInput().getText().length() == 0)
		            {
			         allRight = false;
			         JOptionPane.showMessageDialog(null,"No genome found. Please set random parameter, type in genome or choose genome from file!", "NOTICE", JOptionPane.INFORMATION_MESSAGE);
		            }
		            // A typed genome must have at least one line starting with the '>' header marker,
		            // as the genome reader needs; nothing beyond that is checked here.
		            if(view.getGenomeTextInput().getText().length() != 0
		               && new FileInputParser().parseGenomeFromString(view.getGenomeTextInput().getText()).isEmpty()){
			          allRight = false;
			          JOptionPane.showMessageDialog(null, "Sorry you defined a incorrect genome. Please define something like: \nBefore the genome name you can write anything.\nGenome input format:\n>Genome-name1\ngla -tt1 hem -m/yc )\n"
			    				+"// comment\n"
			    				+"alb b -a can )\n"
			    				+"gla -tt1 |\n"
			    				+" hem alb can a -b m/yc ) \n"
			    				+"// here comes a linear chromosome\n"
			    				+"gla a -b m/yc -tt1 hem |\n"
			    				+"// here comes a cyclic chromosome\n"
			    				+"alb can )\n"
			    				+"// this would be an accepted file", "NOTICE", JOptionPane.INFORMATION_MESSAGE);
		            }
			    
		        }
		}
		return allRight;
    }
}
