/*
 * Separate frame for viewing and editing one genome of the shared GenomeSet at a time. The combo
 * box picks a genome, whose text fills the text area and whose drawing appears in a ResultGUI
 * below. Add passes the text to the set and selects the name it returns; Remove deletes the
 * selected genome. Property changes from the set rebuild the combo box. Closing the frame or
 * pressing Exit only hides it, and the overridden setVisible reloads the selected genome each time
 * the frame is shown again.
 */
package de.garvetix.uni.cebitec.gi.ceged.gui;

import de.garvetix.uni.cebitec.gi.ceged.model.Genome;
import de.garvetix.uni.cebitec.gi.ceged.model.GenomeSet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class EditorGUI extends JFrame implements ActionListener, PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	private GenomeSet genomeSet;
	private JTextArea textArea;

	private JButton newGenomeButton;
	private JButton addButton;
	private JButton removeButton;
	private JButton exitButton;

	private JComboBox selection;
	private ResultGUI result;

	/**
	 * Diese Klasse ist der Editor.
	 * 
	 * @param genomeSet
	 *            ein {@link GenomeSet}
	 */
	public EditorGUI(GenomeSet genomeSet) {
		super();
		setTitle("CEGeD - Editor");
		this.genomeSet = genomeSet;
		this.genomeSet.addPropertyChangeListener(this);

		JFrame.setDefaultLookAndFeelDecorated(true);
		// Hiding rather than disposing lets CEGeD keep one instance and show it again later.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setLayout(new BorderLayout());

		selection = new JComboBox<String>(this.genomeSet.getGenomeNames());
		// Selection changes arrive in actionPerformed's JComboBox branch, which loads the chosen
		// genome.
		selection.addActionListener(this);
		textArea = new JTextArea();
		result = new ResultGUI();
		newGenomeButton = new JButton("New Genome");
		newGenomeButton.setToolTipText("Clear Text Area.");
		newGenomeButton.addActionListener(this);
		addButton = new JButton("Add");
		addButton.addActionListener(this);
		removeButton = new JButton("Remove");
		// Remove is usable only while the box holds at least one genome.
		removeButton.setEnabled(selection.getItemCount() > 0);
		removeButton.addActionListener(this);
		exitButton = new JButton("Exit");
		exitButton.addActionListener(this);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(newGenomeButton);
		buttonPanel.add(removeButton);
		buttonPanel.add(addButton);
		buttonPanel.add(exitButton);

		JPanel centerPane = new JPanel(new BorderLayout());
		centerPane.add(textArea, BorderLayout.CENTER);
		centerPane.add(new JScrollPane(result), BorderLayout.SOUTH);

		add(selection, BorderLayout.NORTH);
		add(centerPane, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);

		this.pack();
		// The fixed size replaces the packed size.
		this.setSize(new Dimension(450, 380));
		// This calls the overridden setVisible, which needs selection, textArea and result, so it
		// must come after they are all built.
		this.setVisible(true);
	}

	public EditorGUI() {
		this(new GenomeSet());
	}

	/**
	 * ActionListener
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Genome[] genome;
		if (e.getSource().getClass().equals(JButton.class)) {
			if (e.getSource().equals(addButton)) {
				// setSelectedItem on a non-editable combo box ignores names not in its list, so
				// the returned name is selected only if the box already contains it.
				selection.setSelectedItem(genomeSet.addGenome(textArea.getText()));
			}
			if (e.getSource().equals(newGenomeButton)) {
				textArea.setText("");
				// Replaces the drawing with a genome built from the empty string instead of
				// leaving the previous genome on screen.
				genome = new Genome[] { new Genome("") };
				result.setGenomes(genome);
				repaint();
			}
			if (e.getSource().equals(exitButton)) {
				setVisible(false);
			}
			if (e.getSource().equals(removeButton)) {
				genomeSet.removeGenome((String) selection.getSelectedItem());
				// The box is checked after removal, since the set's property change may already
				// have rebuilt it empty; the editor then resets as for New Genome.
				if (selection.getItemCount() == 0) {
					removeButton.setEnabled(false);
					textArea.setText("");
					genome = new Genome[] { new Genome("") };
					result.setGenomes(genome);
					repaint();
				}
			}
		} else {
			if (e.getSource().getClass().equals(JComboBox.class)) {
				if (e.getSource().equals(selection)) {
					// Guards against an empty box, whose selected item is null, before looking the
					// genome up.
					if (selection.getItemCount() > 0) {
						genome = new Genome[] { genomeSet.getGenome((String) selection.getSelectedItem()) };
						textArea.setText(genome[0].getGenomeString());
						result.setGenomes(genome);
						repaint();
					}
				}
			}
		}
	}

	/**
	 * PropertyChangeListener
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		refreshSelection();
	}

	/**
	 * Diese Methode laedt die Genomnamen in die Auswahlbox.
	 */
	private void refreshSelection() {
		// Rebuilds from the set on every change; the Remove button state follows the item count.
		selection.removeAllItems();
		for (String item : genomeSet.getGenomeNames()) {
			selection.addItem(item);
		}
		if (selection.getItemCount() == 0) {
			removeButton.setEnabled(false);
		} else {
			removeButton.setEnabled(true);
		}
		repaint();
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.Component#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean visible) {
		Genome[] genome;
		// Reloads only when becoming visible with a selection, so hiding never touches the text
		// area or the drawing.
		if (visible && selection.getItemCount() > 0) {
			genome = new Genome[] { genomeSet.getGenome((String) selection.getSelectedItem()) };
			textArea.setText(genome[0].getGenomeString());
			result.setGenomes(genome);
		}
		super.setVisible(visible);
	}

}
