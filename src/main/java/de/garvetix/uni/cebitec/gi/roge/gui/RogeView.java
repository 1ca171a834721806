/*
 * Builds and shows the main Swing window for setting up a rearrangement job. The window holds
 * genome and tree text inputs with file-chooser buttons, operation checkboxes each paired with a
 * quantity spinner, random-mode options, start and clear buttons, and a tabbed area for results.
 * The constructor stores the ProgramState and creates the controllers, handing each this view.
 * createAndShow then builds the frame once through createComponents and doLayout. The cached
 * Actions pass clicks to InputController, ViewActionController and ProgramState, and the getters
 * give the controllers the live widgets. Widget fields stay null until createComponents has run,
 * and addRearrangementPanel needs the tabbed pane that doLayout creates.
 */
package de.garvetix.uni.cebitec.gi.roge.gui;

import de.garvetix.uni.cebitec.gi.roge.controll.programControll.ProgramState;
import de.garvetix.uni.cebitec.gi.roge.controll.viewControll.InputController;
import de.garvetix.uni.cebitec.gi.roge.controll.viewControll.ViewActionController;
import de.garvetix.uni.cebitec.gi.roge.controll.viewControll.ViewController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Class containing the components of the GUI elements (GenomeText-, TreeTextInput, start-, clearButton),
 * all model objects for spinner.
 */
public class RogeView {

    /**
     * Registered as the item listener on every checkbox in doLayout; it is created in the
     * constructor, so it already exists when layout runs.
     */
    private ViewController viewController;
    /**
     * Stays null until createAndShow builds it, so getFrame returns null before then.
     */
    private JFrame frame;                   //rahmen von GUI
    /**
     * Set only by addRearrangementPanel; clearRearrangementPanel and newSaveGui dereference it and
     * fail with a NullPointerException if it was never set.
     */
    private RearrangementPanel rearrangementPanel;     //Panel in dem die Aenderungen ablaufen
    private GenomePanel genomePanel;

    /*
     * Hauptpanel des Frames
     */
    private JPanel mainPanel;

    /*
     * Panels, die in mainPanel beinhaltet sind:
     */
    private JPanel headPanel;
    private JPanel filePanel;
    private JPanel paramPanel;
    private JPanel tabPanel;
    /*
     * Panels, die in filePanel beinhaltet sind:
     */
    private JPanel genomeFilePanel;
    private JPanel treeFilePanel;
    private JPanel genomeTextPanel;         //Panel, welches den Dateiauswahlbutton enthaelt
    private JPanel treeTextPanel;

    /*
     * Panels, die in paramPanel beinhaltet sind:
     */
    private JPanel operationsPanel;         //spaltet paramPanel, enthaelt mutation-CheckBoxes und Spinner
    private JPanel randomPanel;             //spaltet paramPanel, enthaelt genomRandButtonPanel
    /*
     * Panels, die in randomPanel beinhaltet sind:
     */
    private JPanel  treeRandomPanel;
    private JPanel genomeRandomPanel;       //enthaelt alle parameter zum generieren des random genoms
    private JPanel genomRandButtonPanel;    //enthaelt genomeRandomPanel

    /*
     * TextInput felder
     */
    private JTextArea genomeTextInput;
    private JTextArea treeTextInput;

    /*
     * Dateiauswahlsbuttons,start, und AbbrechenButton
     */
    private JButton chooseGenomeFileButton;
    private JButton chooseTreeFileButton;
    private JButton startButton;
    private JButton cancelButton;
    /*
     * scrollPanen
     */
    private JTabbedPane tabbedPane;
    private JScrollPane treeScroll;
    private JScrollPane genomeScroll;
    private JScrollPane printScroll;

    /**
     * Panel inclusing file and parametersPanel
     */
    private JSplitPane headSplit;

    /**
     * Panel including headPanel and tabPanel
     */
    private JSplitPane spHorizontal;
    /**
     * Panels including the used files
     */
    private JSplitPane spFile;


    /*
     * CheckBoxes fuer mutations
     */
    private JCheckBox inversion;
    private JCheckBox translocation;
    private JCheckBox fusion;
    private JCheckBox fission;
    private JCheckBox transposition;
    private JCheckBox dcj;

    /**checkbox for random genome and random guidetree*/
    private JCheckBox genomeRandomCheckBox;
    private JCheckBox allRandomCheckBox;
    private JCheckBox guideTreeRandomCheckBox;
    private JCheckBox randomFunc;

    private JLabel chromosomLengthLabel;
    private JLabel numberOfChromosomesLabel;

    /*
     * Aktionen die zum ActionPerformed werden:
     */
    private Action chooseGenomeAction;
    private Action chooseTreeAction;
    private Action startAction;
    private Action clearAction;
    /**
     * Supplied by the constructor and never reassigned; the start and clear actions call into it
     * directly.
     */
    private ProgramState programState;     //Anwendungslogik mit allen Daten
    private InputController inputController;

    /*
     * Models fuer die Spinner
     */
    private SpinnerNumberModel dcjModel;
    private SpinnerNumberModel fissionModel;
    private SpinnerNumberModel fusionModel;
    private SpinnerNumberModel translModel;
    private SpinnerNumberModel transpModel;
    private SpinnerNumberModel inversionModel;
    private SpinnerNumberModel numberChromModel;
    private SpinnerNumberModel numberChromLenModel;
    private SpinnerNumberModel numberGenomeModel;

    /*
     * Spinner zu den einzelnen mutationen
     */
    private JSpinner chromLenSpinner;
    private JSpinner chromSpinner;
    private JSpinner genomeSpinner;
    private JSpinner dcjSpinner;
    private JSpinner fisSpinner;
    private JSpinner fusSpinner;
    private JSpinner invSpinner;
    private JSpinner translSpinner;
    private JSpinner transpSpinner;

    /**
     * Empty panel shown under the "Rearrangement view" tab until addRearrangementPanel swaps that
     * tab's content for a scroll pane.
     */
    private JPanel tabPanelRearrangement;

    private ViewActionController viewActionController;

    /**
     * Initializes all JComponents to store them and gives the comp. to the controller classes
     * @param programState the ProgramState to store the values
     */
    public RogeView(ProgramState programState) {

        // Assigned first, so it is already set when the controllers below are constructed with a
        // reference to this view.
        this.programState = programState;  //zuweisen
        this.inputController = new InputController(this); //Vergeben
        this.genomePanel = new GenomePanel(this);

        // The controllers receive this view before any widget exists, so every widget getter
        // returns null until createComponents has run.
        this.viewController = new ViewController(this);

        this.viewActionController = new ViewActionController(this);

    }

    /**
     * Creates the widgets that doLayout reads from fields, then returns doLayout's finished main
     * panel. Every call makes new components and overwrites the fields; createAndShow calls it
     * only once, guarded by frame being null.
     */
    public Container createComponents() {

        this.tabPanelRearrangement = new JPanel(new BorderLayout());

        // Rahmen:
        this.genomeTextInput = new JTextArea("", 8, 8);
        this.treeTextInput = new JTextArea("", 8, 8);
        // The button takes its text and handler from the lazily cached Action, so later calls to
        // getChooseGenomeAction return the same instance this button uses.
        this.chooseGenomeFileButton = new JButton(getChooseGenomeAction());
        chooseGenomeFileButton.setSize(40, 20);
        chooseGenomeFileButton.setAlignmentX(Component.RIGHT_ALIGNMENT);
        this.chooseTreeFileButton = new JButton(getChooseTreeAction());
        chooseTreeFileButton.setSize(40, 20);
        chooseTreeFileButton.setAlignmentX(Component.RIGHT_ALIGNMENT);

        this.cancelButton = new JButton(getClearAction());
        cancelButton.setSize(40, 20);
        this.cancelButton.setEnabled(false); //disable cancel button
        // The start button's label "Start Job" and its behaviour come from getSubmitAction.
        this.startButton = new JButton(getSubmitAction());
        startButton.setSize(40, 20);
        this.headPanel = new JPanel(new BorderLayout());
        this.paramPanel = new JPanel(new GridLayout(0, 2));
        // Ende Rahmen

        // TabbedPlane
        this.tabPanel = new JPanel(new BorderLayout()); // tabbedPanel

        //Random Panel enthaelt ZufallsfensterOptionen
        /*
         * Initialisieren
         */
        this.genomRandButtonPanel = new JPanel();
        // Created here, unlike the other random checkboxes; doLayout only configures it and adds
        // it to the random panel.
        this.allRandomCheckBox = new JCheckBox("Random Job");

        return doLayout();

    }

    /**
     * Assembles the component tree. mainPanel holds spHorizontal, which puts headPanel above
     * tabPanel. headPanel holds headSplit, with filePanel on the left and paramPanel on the right.
     * filePanel holds spFile, with the genome input above the tree input. This method expects
     * createComponents to have filled its fields first; otherwise the first add of a null
     * component throws.
     */
    private Container doLayout() {


        genomeTextPanel = new JPanel(new BorderLayout()); //eingabe label
        genomeTextPanel.add(chooseGenomeFileButton, BorderLayout.EAST); //eingabelabel und button
        treeTextPanel = new JPanel(new BorderLayout());
        treeTextPanel.add(chooseTreeFileButton, BorderLayout.EAST);

        treeFilePanel = new JPanel(new BorderLayout()); //TreeFile Panel
        this.treeFilePanel.setPreferredSize(new Dimension(350, 135));
        treeFilePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        treeScroll = new JScrollPane(treeTextInput, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        treeFilePanel.add(treeScroll, BorderLayout.CENTER);//Scrollbare TextBox
        treeFilePanel.add(treeTextPanel, BorderLayout.PAGE_END);

        genomeFilePanel = new JPanel(new BorderLayout()); //GenomeFile Panel
        this.genomeFilePanel.setPreferredSize(new Dimension(350, 135));
        genomeFilePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        genomeScroll = new JScrollPane(genomeTextInput, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        genomeFilePanel.add(genomeScroll, BorderLayout.CENTER); //Scrollbare TextBox
        genomeFilePanel.add(genomeTextPanel, BorderLayout.PAGE_END); //genome label

        filePanel = new JPanel(new BorderLayout());
        this.filePanel.setBorder(new TitledBorder(""));
        filePanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        this.filePanel.setPreferredSize(new Dimension(350, 275));

        // Genome input goes on top and tree input below; the one-touch arrows let either be
        // collapsed completely.
        spFile = new JSplitPane(JSplitPane.VERTICAL_SPLIT, genomeFilePanel, treeFilePanel);
        spFile.setContinuousLayout(true);
        spFile.setOneTouchExpandable(true);
        filePanel.add(spFile, BorderLayout.CENTER);

        this.dcj = new JCheckBox("DCJ");
        dcj.setMnemonic(KeyEvent.VK_D);
        dcj.setSelected(false);
        dcj.addItemListener(viewController);

        // All six operation spinners share these bounds: they start at 0 and range from 0 to 100
        // in steps of 1. Each spinner gets its own model, so their values are kept apart.
        Integer value = 0;
        Integer min = 0;
        Integer max = 100;
        Integer step = 1;

        dcjModel = new SpinnerNumberModel(value, min, max, step);
        fissionModel = new SpinnerNumberModel(value, min, max, step);
        fusionModel = new SpinnerNumberModel(value, min, max, step);
        inversionModel = new SpinnerNumberModel(value, min, max, step);
        translModel = new SpinnerNumberModel(value, min, max, step);
        transpModel = new SpinnerNumberModel(value, min, max, step);

        JLabel percentage = new JLabel("Quantum: ");

        dcjSpinner = new JSpinner(dcjModel);
        // Every operation spinner starts disabled. Its checkbox reports changes to viewController,
        // and the spinner is reachable through its getter.
        dcjSpinner.setEnabled(false);
        percentage.setLabelFor(dcjSpinner);
        fisSpinner = new JSpinner(fissionModel);
        fisSpinner.setEnabled(false);
        percentage.setLabelFor(fisSpinner);
        fusSpinner = new JSpinner(fusionModel);
        fusSpinner.setEnabled(false);
        percentage.setLabelFor(fusSpinner);
        invSpinner = new JSpinner(inversionModel);
        invSpinner.setEnabled(false);
        percentage.setLabelFor(invSpinner);
        translSpinner = new JSpinner(translModel);
        translSpinner.setEnabled(false);
        percentage.setLabelFor(translSpinner);
        transpSpinner = new JSpinner(transpModel);
        transpSpinner.setEnabled(false);
        percentage.setLabelFor(transpSpinner);

        fission = new JCheckBox("Fission");
        fission.setSelected(false);
        fission.addItemListener(viewController);

        fusion = new JCheckBox("Fusion");
        fusion.setSelected(false);
        fusion.addItemListener(viewController);

        inversion = new JCheckBox("Inversion");
        inversion.setSelected(false);
        inversion.addItemListener(viewController);

        translocation = new JCheckBox("Translocation");
        translocation.setSelected(false);
        translocation.addItemListener(viewController);

        transposition = new JCheckBox("Transpositions");
        transposition.setSelected(false);
        transposition.addItemListener(viewController);

        // A single-column grid fills rows in the order the components are added, so each checkbox
        // sits directly above its spinner, making twelve rows in total.
        operationsPanel = new JPanel(new GridLayout(0, 1));//operations panel
        operationsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        operationsPanel.setPreferredSize(new Dimension(55, 275));
        operationsPanel.add(dcj);
        operationsPanel.add(dcjSpinner);
        operationsPanel.add(fission);
        operationsPanel.add(fisSpinner);
        operationsPanel.add(fusion);
        operationsPanel.add(fusSpinner);
        operationsPanel.add(inversion);
        operationsPanel.add(invSpinner);
        operationsPanel.add(translocation);
        operationsPanel.add(translSpinner);
        operationsPanel.add(transposition);
        operationsPanel.add(transpSpinner);

        this.randomPanel = new JPanel();
        randomPanel.setPreferredSize(new Dimension(55, 275));


        /*
         * Random Panel in zwei Panels unterteilen:
         */
        this.genomRandButtonPanel.setLayout(new GridLayout(0, 1));
        // Single-column grid. Rows fill in add order: four checkboxes, two label and spinner
        // pairs, then the start and cancel buttons.
        genomeRandomPanel = new JPanel(new GridLayout(0, 1));
        genomRandButtonPanel.add(genomeRandomPanel, BorderLayout.CENTER);
        this.genomeRandomPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        genomeRandomPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        this.treeRandomPanel = new JPanel();
        this.treeRandomPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        this.treeRandomPanel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        this.genomeRandomPanel.setSize(225, 225);
        this.treeRandomPanel.setSize(225, 25);
        /*
         * Die CheckBoxes dem Random Panel hinzufuegen
         */
        /*
         * FunctionRandomBox
         */
        this.randomFunc = new JCheckBox("Operations random");
        randomFunc.setSelected(false);
        randomFunc.addItemListener(viewController);

        /*
         * AllRandomCheckbox
         */
        allRandomCheckBox.setSelected(false);
        allRandomCheckBox.addItemListener(viewController);

        // These two are built here, while allRandomCheckBox already exists from createComponents.
        // All four random checkboxes share viewController as their listener.
        genomeRandomCheckBox = new JCheckBox("Genome random");
        guideTreeRandomCheckBox = new JCheckBox("Guidetree random");
        guideTreeRandomCheckBox.setSelected(false);
        guideTreeRandomCheckBox.addItemListener(viewController);
        genomeRandomCheckBox.setSelected(false);
        genomeRandomCheckBox.addItemListener(viewController);


        genomeRandomPanel.add(allRandomCheckBox);
        genomeRandomPanel.add(randomFunc);
        genomeRandomPanel.add(guideTreeRandomCheckBox);
        genomeRandomPanel.add(genomeRandomCheckBox);

        /*
         * RandomGenomeSettings:
         */
        Integer value2 = 0;
        Integer min2 = 0;
        Integer max2 = 1000;
        Integer step2 = 1;

        numberChromModel = new SpinnerNumberModel(value2, min2, max2, step2);
        numberChromLenModel = new SpinnerNumberModel(value2, min2, max2, step2);
        numberGenomeModel = new SpinnerNumberModel(value2, min2, max2, step2);

        chromSpinner = new JSpinner(numberChromModel);
        chromLenSpinner = new JSpinner(numberChromLenModel);
        genomeSpinner = new JSpinner(numberGenomeModel);

        // The random-genome spinners start disabled, like the operation spinners.
        chromSpinner.setEnabled(false);
        chromLenSpinner.setEnabled(false);
        genomeSpinner.setEnabled(false);

        numberOfChromosomesLabel = new JLabel("Number of chromosomes: ");
        genomeRandomPanel.add(numberOfChromosomesLabel);
        genomeRandomPanel.add(chromSpinner);

        chromosomLengthLabel = new JLabel("Average chromosomelength: ");
        genomeRandomPanel.add(chromosomLengthLabel);
        genomeRandomPanel.add(chromLenSpinner);

        /*
         * Start- und Clear-Button:
         */
        this.genomRandButtonPanel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        this.genomRandButtonPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        this.startButton.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        // Re-applies the cached Action. It is the same instance the button got in
        // createComponents, so the label stays "Start Job".
        this.startButton.setAction(startAction);
        this.cancelButton.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        this.cancelButton.setAction(clearAction);

        genomeRandomPanel.add(startButton);
        genomeRandomPanel.add(cancelButton);

        randomPanel.setBorder(new TitledBorder("Random"));
        randomPanel.add(genomRandButtonPanel);
        // GridLayout(0, 2) gives two equal columns: operations on the left, random options on the
        // right, in add order.
        paramPanel.setPreferredSize(new Dimension(350, 280)); //paramPanel

        operationsPanel.setBorder(new TitledBorder("Operations"));
        paramPanel.add(operationsPanel);
        paramPanel.add(randomPanel);

        this.headPanel.setPreferredSize(new Dimension(750, 280)); //headPanel
        this.headPanel.setBorder(new TitledBorder(""));


        // Horizontal split with the file inputs on the left and the parameter panels on the right.
        headSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, filePanel, paramPanel);
        headSplit.setContinuousLayout(true);
        headSplit.setOneTouchExpandable(true);
        headPanel.add(headSplit, BorderLayout.CENTER);

        headPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        headPanel.setAlignmentY(Component.TOP_ALIGNMENT);

        /*
         * TabbedPane hinzufuegen
         */
        tabbedPane = new JTabbedPane();
        tabPanel.setPreferredSize(new Dimension(750, 340));
        tabPanel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        tabPanel.setBorder(new TitledBorder(""));
        tabPanel.add(tabbedPane, BorderLayout.CENTER);//Tabs ziehen sich
        //bis ans Panelfenster
        this.tabbedPane.addTab("Rearrangement view", tabPanelRearrangement);
        // genomePanel was built in the constructor; its components are created only now, when the
        // tab is added.
        this.tabbedPane.addTab("Genomes", genomePanel.createComponents());

        /*
         * MainPanel:
         */
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setPreferredSize(new Dimension(800, 750));
        mainPanel.setBorder(new TitledBorder("GEvolutionS"));

        // Despite the field name, this is a vertical split: the input area is on top and the
        // result tabs are below.
        spHorizontal = new JSplitPane(JSplitPane.VERTICAL_SPLIT, headPanel, tabPanel);
        spHorizontal.setContinuousLayout(true);
        spHorizontal.setOneTouchExpandable(true);


        /*
         * SplitPane in MainPanel
         */
        mainPanel.add(spHorizontal, BorderLayout.CENTER);

        return mainPanel;
    }

    /**
     * Creates and shows the JFrame and Main-Panel, which contains the mutations and final Tree
     * Sets the main properties like size, location and close operation
     */
    public void createAndShow() {
        // The frame is built only once; later calls just make the existing frame visible again,
        // without rebuilding any widgets.
        if (frame == null) {
            // This setting affects only frames created afterwards, so it has to come before the
            // JFrame is constructed.
            JFrame.setDefaultLookAndFeelDecorated(true);
            this.frame = new JFrame("GEvolutionS");//Frame erzeugen
            this.frame.setLocation(180, 0);
            this.frame.setPreferredSize(new Dimension(800, 750));
            frame.setContentPane(createComponents());//Content
            this.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setIconImage(new ImageIcon(RogeView.getFDImage()).getImage());
            // pack sizes the frame from the preferred sizes, here 800 by 750 for both the frame
            // and the main panel.
            frame.pack();
        }
        frame.setVisible(true);
    }

    /**
     * Gets the image called via path for the JFrame
     * @return the Image at path
     */
    protected static Image getFDImage() {
        // A relative name resolves against the package directory of RogeView, so the image has to
        // sit beside this class on the classpath. If it is absent, getResource returns null and so
        // does this method.
        URL imgURL = RogeView.class.getResource("gevolutions.jpg");
        if (imgURL != null) {
            return (new ImageIcon(imgURL)).getImage();

        } else {
            return null;
        }
    }

    /**
     * The action to choose a genome input file
     */
    public Action getChooseGenomeAction() {
        // Created lazily and cached, so the button built in createComponents and any later caller
        // share one Action instance.
        if (this.chooseGenomeAction == null) {
            this.chooseGenomeAction = new AbstractAction("Choose Genome-File") {

                public void actionPerformed(ActionEvent e) {

                    try {
                        // The text returned by the controller replaces the whole content of the
                        // genome text area. Only a NullPointerException is turned into the dialog
                        // below; any other exception reaches the event dispatch thread.
                        RogeView.this.getGenomeTextInput().setText(inputController.readGenomeStringFromFile());
                    } catch (NullPointerException exc) {
                        // A null parent component makes the dialog appear on a default frame,
                        // centered on the screen.
                        JOptionPane.showMessageDialog(null, "File could not be found, please choose another file", "NOTICE",
                                JOptionPane.ERROR_MESSAGE);

                    }

                }
            };
        }
        return this.chooseGenomeAction;
    }
    /**
     * The action to choose a tree input file
     */
    public Action getChooseTreeAction() {
        if (this.chooseTreeAction == null) {
            this.chooseTreeAction = new AbstractAction("Choose Tree-File") {

                public void actionPerformed(ActionEvent e) {

                    try {
                        // Same pattern as the genome action: the returned tree text replaces the
                        // text area's content, and only a NullPointerException is reported.
                        RogeView.this.getTreeTextInput().setText(inputController.readTreeFromFile());
                    } catch (NullPointerException exc) {
                        JOptionPane.showMessageDialog(null, "File could not be found, please choose another file", "NOTICE",
                                 JOptionPane.ERROR_MESSAGE);

                     }
                 }
            };
        }
        return this.chooseTreeAction;
    }
    /**
     * The action to start a job
     */
    public Action getSubmitAction() {

        if (this.startAction == null) {
            this.startAction = new AbstractAction("Start Job") {

                public void actionPerformed(ActionEvent e) {

                    // The job starts only when securityCheck returns true; otherwise this method
                    // does nothing further.
                    if (viewActionController.securityCheck()) {
                        RogeView.this.programState.startJob();
                    }
                }
            };
        }
        return this.startAction;
    }
    /**
     * The action clear the input fields to create a new job
     */
    public Action getClearAction() {

        if (this.clearAction == null) {
            this.clearAction = new AbstractAction("Clear Job") {

                public void actionPerformed(ActionEvent e) {

                    // Clearing is handed entirely to ProgramState; this method changes none of the
                    // view's widgets itself.
                    RogeView.this.programState.clearJob();
                }
            };
        }
        return this.clearAction;
    }

    /**
     * Package-private accessor; it returns null until createAndShow has run.
     */
    JFrame getFrame() {
        return this.frame;
    }

    /**
     * Wraps the given panel in a new scroll pane and puts it in place of the tab titled
     * "Rearrangement view". tabbedPane must already exist, so doLayout must have run. If no tab
     * has that title, indexOfTab returns -1 and remove throws. addTab appends at the end, so after
     * the first call the tab order becomes Genomes, then Rearrangement view.
     */
    public void addRearrangementPanel(RearrangementPanel rearrangementPanel) {

        this.rearrangementPanel = rearrangementPanel;
        this.rearrangementPanel.setDoubleBuffered(false);

        this.printScroll = new JScrollPane(rearrangementPanel);
        
        int indexTab = this.tabbedPane.indexOfTab("Rearrangement view");
        this.tabbedPane.remove(indexTab);
        this.tabbedPane.addTab("Rearrangement view", printScroll);

    }
    
    /**
     * Renders the current rearrangement panel into an RGB image at the panel's preferred size and
     * saves it as a PNG to a file the user picks. It requires addRearrangementPanel to have been
     * called.
     */
    public void newSaveGui()    
    {
    	
    	
        // getGraphics returns null while the panel is not displayable, so this step only works
        // once the panel is on screen. It repaints the panel in place before the off-screen copy
        // is made.
        Graphics panelGraphics = this.rearrangementPanel.getGraphics();
        this.rearrangementPanel.paint(panelGraphics);
        panelGraphics.dispose();
       
        // The image uses the preferred size rather than the visible size, so parts scrolled out of
        // view are captured too. A preferred width or height of 0 makes the BufferedImage
        // constructor throw IllegalArgumentException.
        BufferedImage imag = new BufferedImage(this.rearrangementPanel.getPreferredSize().width, this.rearrangementPanel.getPreferredSize().height, BufferedImage.TYPE_INT_RGB);
        Graphics imageGraphics = imag.getGraphics();
        this.rearrangementPanel.paint(imageGraphics);
        imageGraphics.dispose();
        
    	JFileChooser openDialog = new JFileChooser();
    	// Shows only names ending in .png, case-insensitively, plus directories so the user can
    	// still navigate; all other files are hidden.
    	openDialog.setFileFilter(new FileFilter(){
            @Override
            public boolean accept(File file) {
                if (file.getAbsolutePath().toLowerCase().endsWith(".png")){
                    return true;
                } else {
                    // Der Benutzer soll Verzeichnisse waehlen
                    // duerfen, damit er dann ggf. Datei
                    // waehlen kann.
                    if (file.isDirectory()){
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            @Override
            public String getDescription() {
                return "PNG";
            }
        });
        // Suggests genomes.png in the chooser's current directory.
        openDialog.setSelectedFile(new File("genomes.png"));
    	 // Blocks until the dialog closes. Cancelling, closing or an error returns something other
    	 // than APPROVE_OPTION, and then nothing is written.
    	 int selection = openDialog.showSaveDialog( null);
    	 if (selection == JFileChooser.APPROVE_OPTION)
    	 {
    		 File file = openDialog.getSelectedFile();
    		 // Adds the extension only when it is missing: "out" becomes "out.png", while "X.PNG"
    		 // is kept as it is. No overwrite confirmation is asked.
    		 if (!file.getName().toLowerCase().endsWith(".png")){
                 file = new File(file.getAbsolutePath() + ".png");
             }
    		 try{
    			 ImageIO.write(imag, "PNG", file);
    		 }
    		 catch (IOException e1) {
    			 // Any IOException from writing is shown to the user with its message, and the
    			 // method then returns normally.
    			 JOptionPane.showMessageDialog(null, "The image could not be saved: " + e1.getMessage(), "NOTICE",
    					 JOptionPane.ERROR_MESSAGE);
    		 }
    		    			 
    	 }
    	
    	
    }

    /**
     * Delegates to the panel itself and throws a NullPointerException if no rearrangement panel
     * has been added yet.
     */
    public void clearRearrangementPanel() {
        this.rearrangementPanel.clear();
    }

    /**
     * Returns null until addRearrangementPanel has been called.
     */
    public RearrangementPanel getRearrangementPanel() {
        return this.rearrangementPanel;
    }

    /**
     * This and the following getters return the live components and models, so changes made
     * through them show directly in the window. They return null before createComponents has run.
     */
    public JTextArea getGenomeTextInput() {
        return this.genomeTextInput;
    }

    public JTextArea getTreeTextInput() {
        return this.treeTextInput;
    }

    /**
     * Never null after construction; it is the instance passed to the constructor.
     */
    public ProgramState getProgramState() {
        return this.programState;
    }

    public JCheckBox getDcj() {
        return dcj;
    }

    public JCheckBox getFission() {
        return fission;
    }

    public JCheckBox getFusion() {
        return fusion;
    }

    public JCheckBox getGenomeRandomCheckBox() {
        return genomeRandomCheckBox;
    }

    public JCheckBox getGuideTreeRandomCheckBox() {
        return guideTreeRandomCheckBox;
    }

    public JCheckBox getInversion() {
        return inversion;
    }

    public JCheckBox getTranslocation() {
        return translocation;
    }

    public JCheckBox getTransposition() {
        return transposition;
    }

    public SpinnerNumberModel getDcjModel() {
        return dcjModel;
    }

    public SpinnerNumberModel getFissionModel() {
        return fissionModel;
    }

    public SpinnerNumberModel getFusionModel() {
        return fusionModel;
    }

    public SpinnerNumberModel getInversionModel() {
        return inversionModel;
    }

    public SpinnerNumberModel getTranslModel() {
        return translModel;
    }

    public SpinnerNumberModel getTranspModel() {
        return transpModel;
    }

    public SpinnerNumberModel getNumberChromLenModel() {
        return numberChromLenModel;
    }

    public SpinnerNumberModel getNumberChromModel() {
        return numberChromModel;
    }

    public SpinnerNumberModel getNumberGenomeModel() {
        return numberGenomeModel;
    }

    public JButton getChooseTreeFileButton() {
        return chooseTreeFileButton;
    }

    public JButton getChooseGenomeFileButton() {
        return chooseGenomeFileButton;
    }

    public JSpinner getChromLenSpinner() {
        return chromLenSpinner;
    }

    public JSpinner getChromSpinner() {
        return chromSpinner;
    }

    public JSpinner getGenomeSpinner() {
        return genomeSpinner;
    }

    public JSpinner getDcjSpinner() {
        return dcjSpinner;
    }

    public JSpinner getFisSpinner() {
        return fisSpinner;
    }

    public JSpinner getFusSpinner() {
        return fusSpinner;
    }

    public JSpinner getInvSpinner() {
        return invSpinner;
    }

    public JSpinner getTranslSpinner() {
        return translSpinner;
    }

    public JSpinner getTranspSpinner() {
        return transpSpinner;
    }

    public JCheckBox getRandomFunc() {
        return randomFunc;
    }

    /**
     * Unlike most widgets, this panel exists from the constructor onward, before the window is
     * built.
     */
    public GenomePanel getGenomePanel() {
        return genomePanel;
    }

    /**
     * Set in createComponents rather than in doLayout.
     */
    public JCheckBox getAllRandomCheckBox() {
        return allRandomCheckBox;
    }

    public JLabel getChromosomLengthLabel() {
        return chromosomLengthLabel;
    }

    public JLabel getNumberOfChromosomesLabel() {
        return numberOfChromosomesLabel;
    }

    public InputController getInputController() {
        return inputController;
    }



    public ViewController getViewController() {
        return viewController;
    }



    public JButton getCancelButton() {
        return cancelButton;
    }

    public JButton getStartButton() {
        return startButton;
    }

    /**
     * Created in doLayout; addRearrangementPanel depends on it being non-null.
     */
    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }
}
