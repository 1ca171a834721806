/*
 * Builds a Swing panel that shows a PQTree drawing in a scrollable upper half. The lower half
 * holds a list of the tree's leaves, Reduce, Step and Reset buttons, an optional Help button, a
 * pause field with a Show All Steps check box, and a text output area; a movable vertical split
 * separates the two halves. No listeners are attached here, so callers fetch the components
 * through the getters and wire up the behaviour themselves. After construction the window is
 * updated from outside: refreshTree redraws a new tree state, refreshList reloads the leaves, and
 * the divider methods move the split.
 */
package de.garvetix.uni.cebitec.gi.rococo.pqTree;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This class provides the window for a <code>PQTree</code> to be reduced.
 */
public class PQWindow 
        extends JPanel {
    
    //--- data members ---
    
    private PQPanel pqPanel;
    /**
     * Filled from tree.getLeaves() in the constructor and replaced wholesale by refreshList;
     * callers reach it through getReduceList.
     */
    private JList leafList;
    private JButton reduceButton;
    private JButton stepButton;
    private JButton resetButton;
    /**
     * Stays null unless the constructor was asked for a help button.
     */
    private JButton helpButton;
    /**
     * Starts with the delay argument as text, so a delay of 2 gives "2"; the field is editable, so
     * its text may later be whatever the user types.
     */
    private JTextField pauseField;
    private JCheckBox pauseBox;
    private JTextArea outputArea;
    /**
     * Kept as a field so that the two setDividerLocation overloads can reach the split pane after
     * construction.
     */
    private JSplitPane vSplitPane;
    
    
    //--- accessors ---

    /**
     * Returns <code>reduceButton</code>.
     * @return <code>reduceButton</code>
     */
    public JButton getReduceButton() {
        return reduceButton;
    }
    
    /**
     * Returns <code>stepButton</code>.
     * @return <code>stepButton</code>
     */
    public JButton getStepButton() {
        return stepButton;
    }

    /**
     * Returns <code>leafList</code>.
     * @return <code>leafList</code>
     */
    public JList getReduceList() {
        // Returns the live component rather than a copy, so callers see whatever refreshList has
        // put into it and can attach their own listeners.
        return leafList;
    }
    
    /**
     * Returns <code>resetButton</code>.
     * @return <code>resetButton</code>
     */
    public JButton getResetButton() {
        return resetButton;
    }
    
    /**
     * Returns <code>helpButton</code>.
     * @return <code>helpButton</code>
     */
    public JButton getHelpButton() {
        // Null when the window was built with showHelpButton false, because the button is then
        // neither created nor added.
        return helpButton;
    }
    
    /**
     * Returns <code>pauseField</code>.
     * @return <code>pauseField</code>
     */
    public JTextField getPauseField() {
        return pauseField;
    }
    
    /**
     * Returns <code>pauseBox</code>.
     * @return <code>pauseBox</code>
     */
    public JCheckBox getPauseBox() {
        return pauseBox;
    }
    
    /**
     * Returns <code>outputArea</code>.
     * @return <code>outputArea</code>
     */
    public JTextArea getOutputArea() {
        return outputArea;
    }
    
    
    //--- construction ---
    
    /**
     * Constructs a window to display a <code>PQTree</code>.  Additionally, a 
     * list of selectable leaves and buttons to control the reduction process 
     * are displayed.
     * @param tree the tree to be displayed
     * @param delay the pause between each reduction step in seconds
     * @param showAllSteps <code>true</code> if each reduction step is to be paused
     * @param showHelpButton <code>true</code> if a help button is to be displayed
     */
    public PQWindow(PQTree tree, 
                    boolean showAllSteps, 
                    int delay,
                    boolean showHelpButton) 
    throws Exception {
        // The parameter order is tree, showAllSteps, delay, showHelpButton, so the boolean for
        // pausing comes before the int delay. PQPanel is created first because refreshTree draws
        // into it at the end of the constructor; any exception from PQPanel or refreshTree
        // propagates to the caller.
        this.pqPanel = new PQPanel(tree);
        this.leafList = new JList(tree.getLeaves());
        this.reduceButton = new JButton("Reduce");
        this.stepButton = new JButton("Step");
        this.resetButton = new JButton("Reset");
        // Because this button is created only on a condition, the later layout block must test the
        // same flag, or a null component would be added.
        if (showHelpButton) {
            this.helpButton = new JButton("Help");
        }
        this.pauseField = new JTextField();
        this.pauseField.setText(String.valueOf(delay));
        this.pauseBox = new JCheckBox("Show All Steps");
        this.pauseBox.setSelected(showAllSteps);
        this.outputArea = new JTextArea();
        
        // The outer panel holds only the split pane; the top and bottom halves each get their own
        // GridBagLayout, so each half is laid out independently.
        GridBagLayout super_layout = new GridBagLayout();
        GridBagConstraints super_cons = new GridBagConstraints();
        this.setLayout(super_layout);
        
        //TOP LAYOUT
        GridBagLayout top_layout = new GridBagLayout();
        GridBagConstraints top_cons = new GridBagConstraints();
        JPanel top_panel = new JPanel();
        top_panel.setLayout(top_layout);
        
        // The scroll pane lets a tree larger than the visible area be scrolled instead of clipped,
        // and its scroll bars appear only when needed.
        JScrollPane top_scrollPane = new JScrollPane(
            this.pqPanel, 
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
        );
        
        top_cons.gridx = GridBagConstraints.RELATIVE;
        top_cons.gridy = GridBagConstraints.RELATIVE;
        top_cons.gridwidth = GridBagConstraints.REMAINDER;
        top_cons.gridheight = 300;
        // Fill BOTH with both weights at 1.0 makes the scroll pane take all the space of the top
        // half as the divider moves.
        top_cons.fill = GridBagConstraints.BOTH;
        top_cons.insets = new Insets(3,3,3,3);
        top_cons.anchor = GridBagConstraints.NORTH;
        top_cons.weightx = 1.0;
        top_cons.weighty = 1.0;
        top_layout.setConstraints(top_scrollPane, top_cons);
        top_panel.add(top_scrollPane);
        
        //BOTTOM LAYOUT
        GridBagLayout bottom_layout = new GridBagLayout();
        GridBagConstraints bottom_cons = new GridBagConstraints();
        JPanel bottom_panel = new JPanel();
        bottom_panel.setLayout(bottom_layout);
        
        JScrollPane list_scrollPane = new JScrollPane(
            this.leafList, 
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
        );
        
        bottom_cons.gridx = GridBagConstraints.RELATIVE;
        bottom_cons.gridy = GridBagConstraints.RELATIVE;
        // The leaf list spans 20 columns and, with height REMAINDER, runs down the whole bottom
        // half, so the controls and output area added later sit to its right.
        bottom_cons.gridwidth = 20;
        bottom_cons.gridheight = GridBagConstraints.REMAINDER;
        bottom_cons.fill = GridBagConstraints.BOTH;
        bottom_cons.insets = new Insets(3,3,3,3);
        bottom_cons.anchor = GridBagConstraints.NORTH;
        bottom_cons.weightx = 1.0;
        bottom_cons.weighty = 1.0;
        bottom_layout.setConstraints(list_scrollPane, bottom_cons);
        bottom_panel.add(list_scrollPane);
        
        //bottom_bottom layout
        GridBagLayout bottom_bottom_layout = new GridBagLayout();
        // With gridx and gridy RELATIVE, components are placed in the order they are added, and a
        // gridwidth of REMAINDER ends the current row. Reduce and Step therefore form the first
        // row, the pause panel and Reset the second, and Help, when present, a row of its own.
        GridBagConstraints bottom_bottom_cons = new GridBagConstraints();
        JPanel bottom_bottom_panel = new JPanel();
        bottom_bottom_panel.setLayout(bottom_bottom_layout);
        
        bottom_bottom_cons.gridx = GridBagConstraints.RELATIVE;
        bottom_bottom_cons.gridy = GridBagConstraints.RELATIVE;
	bottom_bottom_cons.gridwidth = 10;
	bottom_bottom_cons.gridheight = 10;
        bottom_bottom_cons.fill = GridBagConstraints.HORIZONTAL;
        bottom_bottom_cons.insets = new Insets(3,3,3,3);
        bottom_bottom_cons.anchor = GridBagConstraints.NORTH;
        bottom_bottom_cons.weightx = 1.0;
        // A weighty of 0.0 keeps the button rows at their preferred height, while horizontal fill
        // with weightx 1.0 lets them widen with the panel.
        bottom_bottom_cons.weighty = 0.0;
	// setConstraints stores a copy of the constraints, which is why the same GridBagConstraints
	// object can be reassigned and reused for the next component.
	bottom_bottom_layout.setConstraints(this.reduceButton, bottom_bottom_cons);
	bottom_bottom_panel.add(this.reduceButton);
        
        bottom_bottom_cons.gridx = GridBagConstraints.RELATIVE;
        bottom_bottom_cons.gridy = GridBagConstraints.RELATIVE;
	bottom_bottom_cons.gridwidth = GridBagConstraints.REMAINDER;
	bottom_bottom_cons.gridheight = 10;
        bottom_bottom_cons.fill = GridBagConstraints.HORIZONTAL;
        bottom_bottom_cons.insets = new Insets(3,3,3,3);
        bottom_bottom_cons.anchor = GridBagConstraints.NORTH;
        bottom_bottom_cons.weightx = 1.0;
        bottom_bottom_cons.weighty = 0.0;
	bottom_bottom_layout.setConstraints(this.stepButton, bottom_bottom_cons);
	bottom_bottom_panel.add(this.stepButton);
        
        //bottom_bottom_bottom layout
        GridBagLayout bottom_bottom_bottom_layout = new GridBagLayout();
        GridBagConstraints bottom_bottom_bottom_cons = new GridBagConstraints();
        JPanel bottom_bottom_bottom_panel = new JPanel();
        bottom_bottom_bottom_panel.setLayout(bottom_bottom_bottom_layout);
        
        // The pause row holds a label, a field and a check box, added left to right. The field
        // gets weightx 1.0 against 0.5 for its neighbours, so it takes more of any extra width.
        JLabel secondsLabel = new JLabel("Pause in Seconds:");
        bottom_bottom_bottom_cons.gridx = GridBagConstraints.RELATIVE;
        bottom_bottom_bottom_cons.gridy = GridBagConstraints.RELATIVE;
	bottom_bottom_bottom_cons.gridwidth = 5;
	bottom_bottom_bottom_cons.gridheight = 10;
        bottom_bottom_bottom_cons.fill = GridBagConstraints.BOTH;
        bottom_bottom_bottom_cons.insets = new Insets(3,3,3,3);
        bottom_bottom_bottom_cons.anchor = GridBagConstraints.NORTH;
        bottom_bottom_bottom_cons.weightx = 0.5;
        bottom_bottom_bottom_cons.weighty = 0.25;
	bottom_bottom_bottom_layout.setConstraints(secondsLabel, bottom_bottom_bottom_cons);
	bottom_bottom_bottom_panel.add(secondsLabel);
        
        bottom_bottom_bottom_cons.gridx = GridBagConstraints.RELATIVE;
        bottom_bottom_bottom_cons.gridy = GridBagConstraints.RELATIVE;
	bottom_bottom_bottom_cons.gridwidth = 10;
	bottom_bottom_bottom_cons.gridheight = 10;
        bottom_bottom_bottom_cons.fill = GridBagConstraints.BOTH;
        bottom_bottom_bottom_cons.insets = new Insets(3,3,3,3);
        bottom_bottom_bottom_cons.anchor = GridBagConstraints.NORTH;
        bottom_bottom_bottom_cons.weightx = 1.0;
        bottom_bottom_bottom_cons.weighty = 0.25;
	bottom_bottom_bottom_layout.setConstraints(this.pauseField, bottom_bottom_bottom_cons);
	bottom_bottom_bottom_panel.add(this.pauseField);
        
        bottom_bottom_bottom_cons.gridx = GridBagConstraints.RELATIVE;
        bottom_bottom_bottom_cons.gridy = GridBagConstraints.RELATIVE;
	bottom_bottom_bottom_cons.gridwidth = GridBagConstraints.REMAINDER;
	bottom_bottom_bottom_cons.gridheight = 10;
        bottom_bottom_bottom_cons.fill = GridBagConstraints.BOTH;
        bottom_bottom_bottom_cons.insets = new Insets(3,3,3,3);
        bottom_bottom_bottom_cons.anchor = GridBagConstraints.NORTH;
        bottom_bottom_bottom_cons.weightx = 0.5;
        bottom_bottom_bottom_cons.weighty = 0.25;
	bottom_bottom_bottom_layout.setConstraints(this.pauseBox, bottom_bottom_bottom_cons);
	bottom_bottom_bottom_panel.add(this.pauseBox);
        
        bottom_bottom_cons.gridx = GridBagConstraints.RELATIVE;
        bottom_bottom_cons.gridy = GridBagConstraints.RELATIVE;
	bottom_bottom_cons.gridwidth = 10;
	bottom_bottom_cons.gridheight = 10;
        bottom_bottom_cons.fill = GridBagConstraints.HORIZONTAL;
        bottom_bottom_cons.insets = new Insets(3,3,3,3);
        bottom_bottom_cons.anchor = GridBagConstraints.NORTH;
        bottom_bottom_cons.weightx = 1.0;
        bottom_bottom_cons.weighty = 0.0;
	// The pause panel is nested into the buttons panel before Reset is added, so it lands ahead of
	// Reset in the second row.
	bottom_bottom_layout.setConstraints(bottom_bottom_bottom_panel, bottom_bottom_cons);
	bottom_bottom_panel.add(bottom_bottom_bottom_panel);
        
        //end bottom_bottom_bottom layout
        
        bottom_bottom_cons.gridx = GridBagConstraints.RELATIVE;
        bottom_bottom_cons.gridy = GridBagConstraints.RELATIVE;
	bottom_bottom_cons.gridwidth = GridBagConstraints.REMAINDER;
	bottom_bottom_cons.gridheight = 10;
        bottom_bottom_cons.fill = GridBagConstraints.HORIZONTAL;
        bottom_bottom_cons.insets = new Insets(3,3,3,3);
        bottom_bottom_cons.anchor = GridBagConstraints.NORTH;
        bottom_bottom_cons.weightx = 1.0;
        bottom_bottom_cons.weighty = 0.0;
	bottom_bottom_layout.setConstraints(this.resetButton, bottom_bottom_cons);
	bottom_bottom_panel.add(this.resetButton);
        
        // This tests the same flag as the creation above, because helpButton is null whenever the
        // flag is false.
        if (showHelpButton) {
            bottom_bottom_cons.gridx = GridBagConstraints.RELATIVE;
            bottom_bottom_cons.gridy = GridBagConstraints.RELATIVE;
            bottom_bottom_cons.gridwidth = GridBagConstraints.REMAINDER;
            bottom_bottom_cons.gridheight = 10;
            bottom_bottom_cons.fill = GridBagConstraints.HORIZONTAL;
            bottom_bottom_cons.insets = new Insets(3,3,3,3);
            bottom_bottom_cons.anchor = GridBagConstraints.NORTH;
            bottom_bottom_cons.weightx = 1.0;
            bottom_bottom_cons.weighty = 0.0;
            bottom_bottom_layout.setConstraints(this.helpButton, bottom_bottom_cons);
            bottom_bottom_panel.add(this.helpButton);
        }
        //END BOTTOM_BOTTOM LAYOUT
        
        bottom_cons.gridx = GridBagConstraints.RELATIVE;
        bottom_cons.gridy = GridBagConstraints.RELATIVE;
        bottom_cons.gridwidth = 20;
        bottom_cons.gridheight = 20;
        bottom_cons.fill = GridBagConstraints.BOTH;
        bottom_cons.insets = new Insets(3,3,3,3);
        bottom_cons.anchor = GridBagConstraints.NORTH;
        bottom_cons.weightx = 1.0;
        // A weighty of 0.0 for the controls and 0.5 for the output area below them sends extra
        // height in this column to the output area rather than to the buttons.
        bottom_cons.weighty = 0.0;
        bottom_layout.setConstraints(bottom_bottom_panel, bottom_cons);
        bottom_panel.add(bottom_bottom_panel);
        
        JScrollPane text_scrollPane = new JScrollPane(
            this.outputArea, 
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
        );
        bottom_cons.gridx = GridBagConstraints.RELATIVE;
        bottom_cons.gridy = GridBagConstraints.RELATIVE;
        // REMAINDER in both directions makes the output area the last cell, placed below the
        // controls and to the right of the leaf list.
        bottom_cons.gridwidth = GridBagConstraints.REMAINDER;
        bottom_cons.gridheight = GridBagConstraints.REMAINDER;
        bottom_cons.fill = GridBagConstraints.BOTH;
        bottom_cons.insets = new Insets(3,3,3,3);
        bottom_cons.anchor = GridBagConstraints.NORTH;
        bottom_cons.weightx = 1.0;
        bottom_cons.weighty = 0.5;
        bottom_layout.setConstraints(text_scrollPane, bottom_cons);
        bottom_panel.add(text_scrollPane);
        
        //VERTICAL SPLIT LAYOUT
        this.vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top_panel, bottom_panel);
        // One-touch expandable adds small arrow buttons to the divider that collapse either half
        // with a single click.
        vSplitPane.setOneTouchExpandable(true);
        super_cons.gridx = GridBagConstraints.RELATIVE;
        super_cons.gridy = GridBagConstraints.RELATIVE;
        super_cons.gridwidth = GridBagConstraints.REMAINDER;
        super_cons.gridheight = GridBagConstraints.REMAINDER;
        super_cons.fill = GridBagConstraints.BOTH;
        // Insets are zero here because the nested panels already pad their own components by 3
        // pixels on each side.
        super_cons.insets = new Insets(0,0,0,0);
        super_cons.anchor = GridBagConstraints.NORTH;
        super_cons.weightx = 1.0;
        super_cons.weighty = 1.0;
        super_layout.setConstraints(vSplitPane, super_cons);
        // Adding the split pane comes before the closing refreshTree call, which draws the tree's
        // starting state with now set to false; that call needs pqPanel and so must stay after its
        // creation.
        this.add(vSplitPane);
	
	//update the window
	refreshTree(tree, false);
    }
    
    //--- methods ---
    
    /**
     * Refreshes display to reflect the new state of a <code>PQTree</code>.
     * 
     * @param tree the tree to be displayed
     * @param now passed on to <code>PQPanel.refreshTree</code>
     * @exception Exception if the panel cannot display <code>tree</code>
     */
    public void refreshTree(PQTree tree, 
                            boolean now) 
    throws Exception {
        // Delegates the drawing to PQPanel and passes the now flag through unchanged, so its
        // meaning is whatever PQPanel.refreshTree gives it.
        this.pqPanel.refreshTree(tree, now);
        // revalidate asks Swing to redo the layout, so the surrounding scroll pane picks up any
        // change in the panel's preferred size, such as a tree that grew wider, and adjusts its
        // scroll bars.
        this.pqPanel.revalidate();
    }
    
    /**
     * Resets the list of selectable leaves with contents of given <code>PQTree</code>.
     */
    public void refreshList(PQTree tree) {
        // setListData swaps in a new list model built from the leaves, so the old entries are
        // dropped rather than merged; call it whenever the tree's leaf set changes.
        this.leafList.setListData(tree.getLeaves());
    }
    
    /**
     * Sets the pixel position of the divider, measured from the top edge 
     * of the split pane.
     * @param location the new divider location, measured from the top
     */
    public void setDividerLocation (int location) {
        // Which overload runs depends on the argument type: setDividerLocation(200) puts the
        // divider 200 pixels from the top, while a double argument such as 0.5 is treated as a
        // fraction.
        this.vSplitPane.setDividerLocation(location);
    }
    
    /**
     * Sets the relative position of the divider, which must be between 
     * 0.0 and 1.0.
     * @param percent the new divider position (between 0.0 and 1.0)
     */
    public void setDividerLocation (double percent) {
        // The fraction is applied to the split pane's current height, so 0.25 on a pane about 400
        // pixels tall gives roughly 100 pixels. It has no effect before the pane has a size on
        // screen, and JSplitPane throws IllegalArgumentException for values outside 0.0 to 1.0.
        this.vSplitPane.setDividerLocation(percent);
    }
}
