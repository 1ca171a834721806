/*
 * Builds the main panel: two combo boxes pick genomes from a shared GenomeSet, and RUN computes
 * four comparisons that fill one result tab each. Every button reaches actionPerformed, which
 * dispatches to clear, load, run, save or the editor. Property changes reported by the GenomeSet
 * rebuild the combo boxes through refreshSelections. The arrays results, graphicResult and
 * textResult share an index that follows the order of ButtonPanel.getButtonNames(). run assumes
 * that order is DCJ, Inversion, Translocation, Show only.
 */
package de.garvetix.uni.cebitec.gi.ceged.gui;

import de.garvetix.uni.cebitec.gi.ceged.model.Comparison;
import de.garvetix.uni.cebitec.gi.ceged.model.DcjComparison;
import de.garvetix.uni.cebitec.gi.ceged.model.GenomeSet;
import de.garvetix.uni.cebitec.gi.ceged.model.InversionComparison;
import de.garvetix.uni.cebitec.gi.ceged.model.TranslocationComparison;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CEGeD extends JPanel implements ActionListener, PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	/**
	 * The same set is passed to EditorGUI, so edits made there reach this panel through
	 * propertyChange.
	 */
	private GenomeSet genomeSet;
	private String[] genomeNames;
	private EditorGUI editor;

	private JComboBox selection1;
	private JComboBox selection2;
	/**
	 * The three arrays are parallel: index i belongs to comparison tab i and to ButtonPanel name
	 * i.
	 */
	private JTextArea[] textResult;
	private ResultGUI[] graphicResult;
	private JTabbedPane[] results;
	private JTabbedPane comparisonPanel;

	private JButton runButton;
	private JButton clearButton;
	private JButton loadButton;
	private JButton exampleButton;
	private JButton editorButton;
	private JButton exitButton;
	private JButton saveButton;

	/**
	 * Diese Klasse erstellt ein GUI aus einem GenomeSet.
	 * 
	 * @param genomeSet
	 *            ein {@link GenomeSet}
	 */
	public CEGeD(GenomeSet genomeSet) {

		setName("CEGeD - Calculate Evolutionary Genome Distances");

		// <selection panel>
		this.genomeSet = genomeSet;
		// Registering here means any change the set reports rebuilds the combo boxes, whether it
		// comes from this panel or the editor.
		this.genomeSet.addPropertyChangeListener(this);
		genomeNames = genomeSet.getGenomeNames();
		selection1 = new JComboBox<String>(genomeNames);
		selection2 = new JComboBox<String>(genomeNames);
		runButton = new JButton("RUN");
		// RUN stays disabled until refreshSelections finds at least one genome name.
		runButton.setEnabled(false);
		runButton.addActionListener(this);
		JPanel selectionPanel = new JPanel();
		selectionPanel.add(selection1);
		selectionPanel.add(runButton);
		selectionPanel.add(selection2);

		// </selection panel>

		// <button panel>
		exitButton = new JButton("Exit");
		exitButton.addActionListener(this);
		loadButton = new JButton("Load Genomes");
		loadButton.setToolTipText("Load Genomes from File.");
		loadButton.addActionListener(this);
		exampleButton = new JButton("Example Genomes");
		exampleButton.addActionListener(this);
		saveButton = new JButton("Save Results");
		saveButton.setEnabled(false);
		saveButton.setToolTipText("Open the save window.");
		saveButton.addActionListener(this);
		clearButton = new JButton("Clear");
		clearButton.setEnabled(false);
		clearButton.setToolTipText("Clear all Values.");
		clearButton.addActionListener(this);
		editorButton = new JButton("Editor");
		editorButton.setToolTipText("Open the editor window.");
		editorButton.addActionListener(this);
		JPanel bottomPanel = new JPanel();
		bottomPanel.add(clearButton);
		bottomPanel.add(loadButton);
		bottomPanel.add(exampleButton);
		bottomPanel.add(editorButton);
		bottomPanel.add(saveButton);
		bottomPanel.add(exitButton);
		// </button panel>

		// <comparison panel>
		comparisonPanel = new JTabbedPane();
		// The number of comparison tabs follows the ButtonPanel name list, so adding a name adds a
		// tab.
		int n = ButtonPanel.getButtonNames().length;
		results = new JTabbedPane[n];
		graphicResult = new ResultGUI[n];
		textResult = new JTextArea[n];
		for (int i = 0; i < n; i++) {
			results[i] = new JTabbedPane();
			graphicResult[i] = new ResultGUI();
			textResult[i] = new JTextArea();
			results[i].addTab("Graphic result", new JScrollPane(graphicResult[i]));
			results[i].addTab("Text result", new JScrollPane(textResult[i]));
			// Keeps the inner tabs in step: choosing "Graphic result" or "Text result" in one
			// comparison switches every sibling in comparisonPanel to the same index. The nested
			// setSelectedIndex calls fire these listeners again, but they stop once every tab
			// already holds that index.
			results[i].addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent event) {
					int n = ((Component) event.getSource()).getParent().getComponentCount();
					int selectedTab = ((JTabbedPane) event.getSource()).getSelectedIndex();
					for (int tab = 0; tab < n; tab++) {
						((JTabbedPane) ((Component) event.getSource()).getParent().getComponents()[tab])
								.setSelectedIndex(selectedTab);
					}
				}
			});
			// Titles start as the bare name; run appends ": distance", and clear restores this
			// form.
			comparisonPanel.addTab(ButtonPanel.getButtonNames()[i], results[i]);
		}
		// </comparison panel>

		// <frame>
		this.setLayout(new BorderLayout());
		this.add(selectionPanel, BorderLayout.NORTH);
		this.add(comparisonPanel, BorderLayout.CENTER);
		this.add(bottomPanel, BorderLayout.SOUTH);
		// </frame>

	}

	/**
	 * Diese Methode leert die Felder.
	 */
	private void clear() {
		// Empties the shared set first, then resets the local widgets, so the panel matches an
		// empty set.
		genomeSet.clear();
		genomeNames = new String[0];
		selection1.removeAllItems();
		selection2.removeAllItems();

		for (int i = 0; i < graphicResult.length; i++) {
			graphicResult[i].clear();
			textResult[i].setText("");
			// Resetting the title drops any distance suffix added by run, for example "DCJ: 3"
			// back to "DCJ".
			comparisonPanel.setTitleAt(i, ButtonPanel.getButtonNames()[i]);
		}
		runButton.setEnabled(false);
		saveButton.setEnabled(false);
		repaint();
	}

	/**
	 * Diese Methode wird genutzt um die Genome aus Dateien zu laden.
	 */
	private void load() {
		JFileChooser openDialog = new JFileChooser();
		openDialog.setMultiSelectionEnabled(true);
		int selection;
		File[] files;

		// The result is checked only after the chosen files are read, so Cancel adds nothing.
		selection = openDialog.showOpenDialog(null);
		files = openDialog.getSelectedFiles();

		if (selection != JFileChooser.APPROVE_OPTION) {
			return;
		}
		for (File file : files) {
			genomeSet.addFile(file);
		}
		// Refreshes explicitly after loading, in addition to any property change the set may send.
		refreshSelections();
	}

	/**
	 * Diese Methode packt die Genome in die Dropdown Boxen.
	 */
	private void refreshSelections() {
		genomeNames = genomeSet.getGenomeNames();
		selection1.removeAllItems();
		selection2.removeAllItems();

		// The boxes are rebuilt from scratch, so the previous selection is lost on every refresh.
		for (String item : genomeNames) {
			selection1.addItem(item);
			selection2.addItem(item);
		}

		// Defaults to comparing the first genome with the second. With a single genome, selection2
		// is left on the only item that addItem selected.
		if (selection1.getItemCount() > 0) {
			selection1.setSelectedIndex(0);
		}
		if (selection2.getItemCount() > 1) {
			selection2.setSelectedIndex(1);
		}
		// RUN and Clear are enabled only when there is at least one genome; with none, both are
		// disabled.
		if (selection1.getItemCount() > 0) {
			runButton.setEnabled(true);
		}

		if (selection1.getItemCount() > 0) {
			clearButton.setEnabled(true);
		} else {
			clearButton.setEnabled(false);
			runButton.setEnabled(false);
		}
	}

	/**
	 * Diese Methode handhabt die Vergleiche.
	 */
	private void run() {
		int n = ButtonPanel.getButtonNames().length;
		Comparison[] c = new Comparison[n];

		// The slot order must match the tab order from ButtonPanel. Slot 3, "Show only", uses the
		// plain Comparison.
		c[0] = new DcjComparison(genomeSet.getGenome((String) selection1.getSelectedItem()), genomeSet.getGenome((String) selection2.getSelectedItem()));

		c[1] = new InversionComparison(genomeSet.getGenome((String) selection1.getSelectedItem()), genomeSet.getGenome((String) selection2.getSelectedItem()));

		c[2] = new TranslocationComparison(genomeSet.getGenome((String) selection1.getSelectedItem()), genomeSet.getGenome((String) selection2.getSelectedItem()));

		c[3] = new Comparison(genomeSet.getGenome((String) selection1.getSelectedItem()), genomeSet.getGenome((String) selection2.getSelectedItem()));

		// Save starts disabled and is enabled only if at least one comparison yields a distance of
		// 0 or more.
		saveButton.setEnabled(false);
		for (int i = 0; i < n; i++) {
			int distance = c[i].getDistance();
			if (distance > -1) {
				saveButton.setEnabled(true);
			}
			// A distance of -1 or less leaves the bare name as the title; otherwise it is
			// appended, for example "Inversion: 5".
			comparisonPanel.setTitleAt(i, ButtonPanel.getButtonNames()[i]
					+ (distance > -1 ? ": " + distance : ""));
			// Each tab draws its comparison's step genomes and lists the same steps as text.
			graphicResult[i].setGenomes(c[i].getSteps());
			graphicResult[i].setTitle(selection1.getSelectedItem() + " vs "
					+ selection2.getSelectedItem() + " (" + ButtonPanel.getButtonNames()[i] + ")");
			textResult[i].setText(c[i].getStepsString());
		}
		repaint();
	}

	/**
	 * Main Methode von CEGeD. Es wird ein {@link GenomeSet} und ein {@link JFrame} erstellt.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		GenomeSet g = new GenomeSet();
		// Set before the JFrame is created so that the frame gets the look-and-feel decorations.
		JFrame.setDefaultLookAndFeelDecorated(true);
		CEGeD panel = new CEGeD(g);

		JFrame frame = new JFrame();
		frame.setTitle("CEGeD - Calculate Evolutionary Genome Distances");
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.add(panel);
		frame.pack();
		// Keeps the packed width, which the button row needs, and a height of 400.
		frame.setSize(new Dimension(frame.getWidth(), 400));
		frame.setVisible(true);
	}

	/**
	 * ActionListener
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// Compares exact classes, so only plain JButton sources go through this dispatch; any
		// other source class starts run directly.
		if (e.getSource().getClass().equals(JButton.class)) {
			if (e.getSource().equals(runButton)) {
				run();
			}
			if (e.getSource().equals(clearButton)) {
				clear();
			}
			if (e.getSource().equals(loadButton)) {
				load();
			}
			if (e.getSource().equals(exampleButton)) {
				// Adds a fixed block of example genomes in the set's text format, with a ">" line
				// naming each genome. The combo boxes are not refreshed here, only through a
				// property change from the set.
				genomeSet.addGenomeString(">GenomeI-01\n" +
						"1 2 -6 -5 -4 -3 7 8 9 10 |\n" +
						">GenomeI-02\n" +
						"1 6 -2 -5 -4 -3 7 8 9 10 |\n" +
						">GenomeI-03\n" +
						"1 -9 5 7 -2 6 8 -4 -3 10 |\n" +
						">Genome name 1\n" +
						"gla -tt1 hem -m/yc ) alb b -a can )\n" +
						">Genome name 2\n" +
						"gla -tt1 | hem alb can a -b m/yc )\n" +
						">Genome name 3\n" +
						"gla a -b m/yc -tt1 hem | alb can )\n" +
						">TGenome 1\n" +
						"a b c | d e f g | h i j k |\n" +
						">TGenome 2\n" +
						"a -e -d | -c -b f g | h i j k |\n" +
						">TGenome 3\n" +
						"a -e -d | h i c | -g -f b j k |\n" +
						">TGenome 4\n" +
						"h -e -f g | a k | -c b -i j -d |\n");
			}
			if (e.getSource().equals(saveButton)) {
				save();
			}
			if (e.getSource().equals(exitButton)) {
				// Asks for confirmation and ends the whole JVM only on Yes.
				if (JOptionPane.showConfirmDialog(null,
						"Do you really want to quit?", "Exit",
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
					System.exit(0);
			}
			if (e.getSource().equals(editorButton)) {
				// The editor is created once; its constructor shows it, and later clicks re-show
				// the same hidden frame, keeping its state.
				if (editor == null) {
					editor = new EditorGUI(genomeSet);
				} else {
					editor.setVisible(true);
				}
			}
		} else {
			run();
		}
	}

	/**
	 * PropertyChangeListener
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Any property, whatever its name, triggers a full rebuild of both combo boxes.
		refreshSelections();
	}

	/**
	 * Diese Methode sorgt dafuer, dass der Save-Dialog angezeigt wird.
	 */
	private void save() {
		// Passes the live result arrays, so the save dialog sees whatever the last run or clear
		// left in them.
		new SaveGUI(textResult, graphicResult);
	}
}
