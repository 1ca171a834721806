/*
 * Shows genome, root and guide-tree text produced by running jobs in a read-only text area, with
 * buttons to save genomes, save the view and clear the output. The constructor registers this
 * panel for property changes on the job controller and on its genome output visitor, and
 * propertyChange appends each matching event's string to the area. The caller must run
 * createComponents before any event arrives, because the text area and buttons are built only
 * there. Clearing empties the text area and also asks the owning view to clear its rearrangement
 * panel.
 */
package de.garvetix.uni.cebitec.gi.roge.gui;

import de.garvetix.uni.cebitec.gi.roge.controll.fileControll.FileOpener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class GenomePanel extends JPanel implements PropertyChangeListener{

	private FileOpener fileOpen;
	private JTextArea genomeArea;
	private JButton saveButton;
	private JButton clearButton;
	private JButton savePrint;
	private JScrollPane genomeScroll;
	private JPanel buttonPanel;
	private JPanel nothingPanel;
	private Action savePrintAction;
	private Action saveAction;
	private Action clearAction;
	private RogeView rogeView;
	private static final long serialVersionUID = 1L;
	
	public GenomePanel(RogeView rogeView){
		super();
		this.rogeView = rogeView;
		// Events from both the genome output visitor and the job controller reach propertyChange
		// below, so one panel collects output from both.
		this.rogeView.getProgramState().getJobController().getGenomeOutputVisitor().addPropertyChangeListener(this);
		this.fileOpen = rogeView.getInputController().getFileOpener();
		this.rogeView.getProgramState().getJobController().addPropertyChangeListener(this);
		this.setFont(new Font("Arial", Font.PLAIN, 20));
	}
	
	public Container createComponents(){
		this.nothingPanel = new JPanel();
		this.genomeArea = new JTextArea();
		genomeArea.setEditable(false);
		this.genomeScroll = new JScrollPane(genomeArea,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.buttonPanel = new JPanel();
        this.saveButton = new JButton(this.getSaveAction());
        saveButton.setAction(saveAction);
        this.clearButton = new JButton(this.getClearAction());
        clearButton.setAction(clearAction);
        this.savePrint = new JButton(this.getSavePrintAction());
        savePrint.setAction(savePrintAction);
        return makeLayout();
	}
	
	private Container makeLayout(){
		setLayout(new BorderLayout());
		add(genomeScroll,BorderLayout.CENTER);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		// The empty panel is added first, so it sits to the left of the three right-aligned
		// buttons.
		buttonPanel.add(nothingPanel);
		buttonPanel.add(saveButton);
		buttonPanel.add(savePrint);
		buttonPanel.add(clearButton);
		add(buttonPanel,BorderLayout.SOUTH);
		setVisible(true);
		return this;
	}
	
	public void printGenome(String genomeString){
    	// Each string is preceded by a newline, so every appended block starts on its own line and
    	// the area begins with one blank line.
    	genomeArea.append("\n");
    	genomeArea.append(genomeString);
    }
	
	public Action getSaveAction() {
		// Each action is built once, on first request, and the same instance is returned
		// afterwards, so a button and any other user of the getter share it.
		if(this.saveAction == null){
			this.saveAction = new AbstractAction("Save Genomes"){
                public void actionPerformed(ActionEvent e) {
                	fileOpen.saveFileChooser();
                }
            };
		}
		return saveAction;
	}

	public Action getClearAction() {
		if(this.clearAction == null){
			this.clearAction = new AbstractAction("Clear Genomes"){
                public void actionPerformed(ActionEvent e) {
                	genomeArea.setText("");
                	rogeView.clearRearrangementPanel();
                }
            };
		}
		return clearAction;
	}

	public Action getSavePrintAction() {
		if(this.savePrintAction == null){
			this.savePrintAction = new AbstractAction("Save View"){
                public void actionPerformed(ActionEvent e) {
                	rogeView.newSaveGui();
                }
            };
		}
		return savePrintAction;
	}

	/**
	 * Does the same work as the clear action, for callers that have no button event.
	 */
	public void clearJobPrints(){
		this.genomeArea.setText("");
		this.rogeView.clearRearrangementPanel();
	}
	
	public JTextArea getGenomeArea() {
		return genomeArea;
	}

	public JButton getSaveButton() {
		return saveButton;
	}

	public JButton getClearButton() {
		return clearButton;
	}

	/**
	 * The three checks are independent, and only these property names add text. The new value must
	 * be a String, or the cast throws. For a treeString event, a "Guide-Tree:" header line is
	 * appended before the tree text.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if(evt.getPropertyName().equals("genomeString")){
    		this.printGenome((String)evt.getNewValue());
    	}if(evt.getPropertyName().equals("rootString")){
    		this.printGenome((String)evt.getNewValue());
    	}if(evt.getPropertyName().equals("treeString")){
    		this.printGenome("Guide-Tree:");
    		this.printGenome((String)evt.getNewValue());
    	}
	}
	
}
