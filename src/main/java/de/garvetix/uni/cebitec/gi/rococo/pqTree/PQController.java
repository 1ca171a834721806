package de.garvetix.uni.cebitec.gi.rococo.pqTree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Links a PQTree to either a PQWindow or the console. When showGui is false, window and timer stay
 * null.
 */
public class PQController implements ActionListener, DebugInterface {
	private PQTree pqTree;
	private PQWindow window;
	private boolean showGui;
	private boolean isApplication;
	private Timer timer;

	// animation variables
	private boolean drawAllSteps = INITIAL_DRAW_ALL_STEPS;
	private int delayInSeconds = INITIAL_DELAY_IN_SECONDS;

	// constructor to initialize with Vector
	public PQController(Vector data, boolean showGui, boolean isApplication) throws Exception {
		pqTree = new PQTree(data);
		init(showGui, isApplication);
	}

	// constructor to initialize with universe size
	public PQController(int universeSize, boolean showGui, boolean isApplication) throws Exception {
		pqTree = new PQTree(universeSize);
		init(showGui, isApplication);
	}

	public void init(boolean showGui, boolean isApplication) throws Exception {

		// create the GUI Components and add listeners
		this.showGui = showGui;
		this.isApplication = isApplication;
		if (showGui) {
			// Only reduceTree(Vector), reduceTreeByValue and resetTree check showGui.
			// reduceTree(int) and actionPerformed assume the window exists.
			window = new PQWindow(pqTree, drawAllSteps, delayInSeconds, isApplication);
			window.getReduceButton().addActionListener(this);
			window.getStepButton().addActionListener(this);
			window.getResetButton().addActionListener(this);
			if (isApplication) // add help button to applications
				window.getHelpButton().addActionListener(this);
			// Delay 0 is a placeholder. actionPerformed sets the real delay before each start, and
			// every tick performs one step.
			timer = new Timer(0, this);
		}
	}

	public PQWindow getWindow() {
		return window;
	}

	// get Constraints from GUI components
	private Vector getConstraintsFromGUI() {
		// An empty selection yields an empty vector, never null.
		Object[] reductionArray = window.getReduceList().getSelectedValues();
		Vector constraints = new Vector<>();

		if (reductionArray.length > 0) {
			if (pqTree.isDoneReduction()) {
			}
			for (int i = 0; i < reductionArray.length; i++)
				constraints.addElement(reductionArray[i]);
			return constraints;
		} else { // empty vector passed
			return constraints;
		}
	}

	// tells pqTree to use Vector of constraints to complete tree reduction
	// updates GUI or Console based on previous input
	public void reduceTree(Vector constraints) throws Exception {

		pqTree.reduction(constraints);

		if (showGui) {

			if (pqTree.isNullTree()) {
				window.getReduceButton().setEnabled(false);
				window.getStepButton().setEnabled(false);
			}

			window.refreshTree(pqTree, drawAllSteps);

			window.getOutputArea().append(pqTree.getTemplateMatchString());
			window.getOutputArea().append(pqTree.getReduceString());
			window.getReduceList().setEnabled(true);

		} else { // output matching and reduction string to console without
							// linefeeds
			System.out.print(pqTree.getTemplateMatchString());
			// The console output also prints the template time string, which the GUI never shows.
			System.out.print(pqTree.getTemplateTimeString());
			System.out.println(pqTree.getReduceString());
			System.out.println();
		}
	}

	// tells pqTree to do step number of reductions
	// updates GUI based on previous input
	public void reduceTree(int numSteps) throws Exception {

		// Read before stepping. The template match string is appended unless the tree was reduced
		// both before and after this step.
		boolean wasReduced = pqTree.isReduced();

		// Constraints come from the list only when a new reduction begins. The list stays disabled
		// until the last step, so the selection cannot change mid-reduction.
		if (pqTree.isDoneReduction()) {
			pqTree.setConstraints(getConstraintsFromGUI());
			window.getReduceList().setEnabled(false);
		}

		pqTree.reduction(numSteps); // perform step number of reductions or have
																// already done all of them.

		if (pqTree.isNullTree()) {
			window.getReduceButton().setEnabled(false);
			window.getStepButton().setEnabled(false);
		}

		// redraw tree to reflect new changes
		window.refreshTree(pqTree, drawAllSteps);

		// only output template matching string on first reduce
		if (!(wasReduced && pqTree.isReduced()))
			window.getOutputArea().append(pqTree.getTemplateMatchString());

		if (pqTree.isDoneReduction()) { // are we on last step?
			window.getOutputArea().append(pqTree.getReduceString());
			window.getReduceList().setEnabled(true);
		}
	}

	// tells pqTree to step through reductions via contraints specified in vector
	// with call to reductionByValue
	public void reduceTreeByValue(Vector constraints) throws Exception {

		pqTree.reductionByValue(constraints);

		if (!showGui) // output template matching and reduction string to
										// console without linefeeds
		{
			System.out.print(pqTree.getTemplateMatchString());
			System.out.print(pqTree.getTemplateTimeString());
			System.out.println(pqTree.getReduceString());
			System.out.println();
		} else { // update GUI

			if (pqTree.isNullTree()) {
				window.getReduceButton().setEnabled(false);
				window.getStepButton().setEnabled(false);
			}

			window.refreshTree(pqTree, drawAllSteps);

			// Unlike reduceTree(Vector), this appends a newline between the two strings.
			window.getOutputArea().append(pqTree.getTemplateMatchString() + "\n");
			window.getOutputArea().append(pqTree.getReduceString());
		}
	}

	// resets the tree back to original state with no reductions performed
	public void resetTree() throws Exception {
		pqTree.resetTree();
		if (showGui) {
			window.getReduceList().setEnabled(true);
			window.getReduceButton().setEnabled(true);
			window.getStepButton().setEnabled(true);
			// Passing false queues a repaint instead of painting immediately.
			window.refreshTree(pqTree, false); // call repaint instead of redraw
			window.getOutputArea().setText("");
		}
	}

	// brings up the help dialog
	public void help() {
		if (isApplication) {
			// Only reached for applications, where the root pane's parent is cast to PQFrame.
			new PQHelpDialog((PQFrame) (window.getRootPane().getParent()));
		}
	}

	// returns the leaf at the given index
	public PQNode getLeafAt(int index) {
		return pqTree.getLeafAt(index);
	}

	// returns the number of nodes in the tree
	public int getNumNodes() throws Exception {
		return pqTree.getNumNodes();
	}

	// returns the number of deleted nodes
	public int getNumDeletedNodes() throws Exception {
		return pqTree.getNumDeletedNodes();
	}

	public void actionPerformed(ActionEvent e) {
		try {
			if (e.getSource() == window.getReduceButton()) {
				timer.stop();

				if (window.getPauseBox().isSelected()) {
					drawAllSteps = true;
					try {
						// The delay must parse as an integer of at least 1. For example, "2" gives
						// a timer delay of 2000 ms. Anything else shows a dialog and returns
						// without starting the timer.
						int pauseInSeconds = Integer.valueOf(window.getPauseField().getText()).intValue();
						if (pauseInSeconds < 1)
							throw new NumberFormatException();
						delayInSeconds = pauseInSeconds;
					} catch (NumberFormatException nfe) {
						JOptionPane.showMessageDialog(window, "Please enter a valid postive numeric delay time");
						return;
					}
					// An empty selection blocks animation only when a new reduction would start.
					// Mid-reduction, the steps continue with the constraints already set.
					if (pqTree.isDoneReduction() && window.getReduceList().isSelectionEmpty()) {
						JOptionPane.showMessageDialog(window, "Please select some elements for reduction");
						return;
					}
					timer.setDelay(delayInSeconds * 1000);
					timer.start(); // start delayed iterations
				} else {
					if (window.getReduceList().isSelectionEmpty()) {
						JOptionPane.showMessageDialog(window, "Please select some elements for reduction");
						return;
					}
					// A non-animated reduce turns off step drawing and runs the whole reduction on
					// the current selection.
					drawAllSteps = false;
					delayInSeconds = 0;
					reduceTree(getConstraintsFromGUI());
				}
			} else if (e.getSource() == window.getResetButton()) {
				timer.stop();
				resetTree();
			} else if (e.getSource() == window.getHelpButton()) {
				help();
			} else if (e.getSource() == window.getStepButton()) {

				// Step requires a selection even in the middle of a reduction, although the
				// constraints were already taken.
				if (!window.getReduceList().isSelectionEmpty()) {
					timer.stop();
					reduceTree(1);
				} else
					JOptionPane.showMessageDialog(window, "Please select some elements for reduction");
			} else if (e.getSource() == timer) {
				// Each tick performs one step. The timer stops once the reduction is done.
				reduceTree(1);

				// stop the animation once the reduction is complete
				if (pqTree.isDoneReduction()) {
					timer.stop();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
