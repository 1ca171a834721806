/*
 * Shows several CAR result files side by side so their conserved ancestral regions can be
 * compared. Each FilePanel reads the CAR section of one URL into a list sorted by gene count. The
 * panel whose radio button is selected becomes the shared reference. Its CARs are cut down by the
 * size and name/function filters, and every other panel is narrowed to the CARs that share at
 * least one gene with the reference's current CAR. Panel buttons, Ctrl+arrow keys, filter changes
 * and file loading all end in FilePanel.actionPerformed, which updates refPanel and the match
 * lists, then redraws every panel's text and the detail area.
 */
package de.garvetix.uni.cebitec.gi.rococo.gui;

import de.garvetix.uni.cebitec.gi.rococo.geneCluster.Pair;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Gui to show (compare) multiple Car input files-
 *
 */
public class CompareGui extends JFrame implements ActionListener, KeyListener {

    /**
     * Read in the constructor after init, so it is set before the open button can reach
     * chooseFile; only the "lastFile" key is stored.
     */
    private Preferences prefs;   // for remembering the working directory
    private JButton openButton;
    private JButton closeAllButton;
    @SuppressWarnings("unused")
    private File lastDir;
    /**
     * Shared by all FilePanels so that only one radio button, the reference, is selected at a
     * time; init and "close all" replace it, and panels always read the current group through
     * their owner.
     */
    private ButtonGroup group = new ButtonGroup();  // for radio buttons
    /**
     * Holds only FilePanel children; the loops in FilePanel cast every component to FilePanel.
     */
    private JPanel compareGrid;
    /**
     * The panel whose selected CAR drives matching and the detail area; null before the first load
     * and after "close all".
     */
    private FilePanel refPanel = null;
    private JPanel filePanel;
    private JSplitPane splitPane;
    private JTextArea carDetails;
    /**
     * The text fields take effect only while their checkbox is ticked; toggling a checkbox reruns
     * the reference panel's filter.
     */
    private JCheckBox sizeFilterButton;
    private JCheckBox textFilterButton;
    private JTextField sizeFilterText;
    private JTextField textFilterText;
    /*
     * for getting Cars out of the input file
     */
    private final String carIndicatorString = "# Conserved Ancestral Regions (CARs):";
    /**
     * Both markers must equal a whole line: CARs are read from the line after the first marker up
     * to the second, or to the end of input.
     */
    private final String delIndicatorString = "# Deleted Clusters:";
    /**
     * A CAR line starts with an opening round, square or curly bracket; any other non-empty line
     * inside a CAR block counts as detail.
     */
    private final String clusterRegExp =  "^[\\[\\(\\{].*";
    /**
     * Splitting a CAR on non-word characters yields gene names without brackets, commas or signs,
     * so "(a,-b)" gives "", "a", "", "b".
     */
    private final String splitRegExp = "\\W";
    /**
     * Delimiters for StringTokenizer with returned delimiters, so brackets, commas, semicolons,
     * spaces and minus signs come back as one-character tokens between gene names.
     */
    private final String splitCarSymbols = "(){}[],; -";


    /**
     * The entry point.
     *
     */
    public static void main(String[] args) {
        // The frame builds and shows itself in its constructor; the arguments are file paths or
        // http URLs to open.
        new CompareGui(args);
    }

    /**
     * An Panel to Display a input file.
     *
     */
    private class FilePanel extends JPanel implements ActionListener {

        private JRadioButton button;
        private JTextPane textArea;
        private JPanel navPanel;
        private JButton prevButton, nextButton;
        private JButton revButton;
        private JButton closeButton;
        private JLabel carNumber;
        private CompareGui gui;
        /**
         * Pairs of CAR text (spaces removed) and its detail lines, ordered by falling gene count;
         * reverseCurrCar rewrites entries in place.
         */
        private Vector<Pair<String, String>> carList;
        /**
         * A position within matchingCars, not within carList; -1 until the panel is first filtered
         * or matched.
         */
        private Integer currCar = -1;
        /**
         * Indices into carList of the CARs shown: for the reference, those passing the filters;
         * for other panels, those sharing a gene with the reference CAR. It stays null until first
         * set, and updateTextFields needs it set.
         */
        private Vector<Integer> matchingCars = null;

        /**
         * Appends a String text in a Color at the end of this entity's textArea.
         *
         *
         */
        private void appendToTextArea(Color color, String text) {
            // Only the foreground colour is added, with replace false so other attributes stay;
            // with the caret at the end and no selection, setCharacterAttributes sets the input
            // attributes that replaceSelection then uses for the inserted text.
            StyleContext styleContext = StyleContext.getDefaultStyleContext();
            AttributeSet attributes = styleContext.addAttribute(SimpleAttributeSet.EMPTY,
                    StyleConstants.Foreground, color);
            int len = textArea.getDocument().getLength();
            textArea.setCaretPosition(len);
            textArea.setCharacterAttributes(attributes, false);
            textArea.replaceSelection(text);
        }

        /**
         * Compares two Cars in respect to the number of genes/clusters.
         *
         */
        private Integer compareCars(String car1, String car2) {

            // Counts comma-separated tokens in each CAR and returns the difference, positive when
            // car1 is longer; e.g. "(a,b,c)" against "[d]" gives 3 - 1 = 2. Brackets stay attached
            // to genes, which does not change the count.
            int length1 = 0, length2 = 0;

            StringTokenizer tokenizer = new StringTokenizer(car1, ",", false);
            while (tokenizer.hasMoreTokens()) {
                tokenizer.nextToken();
                length1++;
            }

            tokenizer = new StringTokenizer(car2, ",", false);
            while (tokenizer.hasMoreTokens()) {
                tokenizer.nextToken();
                length2++;
            }

            return length1 - length2;
        }

        /*
         * Reads all Cars from a file into a Vector of Pairs
         * first := car String
         * second := details
         */
        private Vector<Pair<String, String>> readCarsFromFile(URL url) {

            // Any exception ends reading, is reported by stack trace and dialog, and leaves the
            // CARs read so far, without the placeholder entry.
            Vector<Pair<String, String>> carList = new Vector<Pair<String, String>>();

            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

                String line;
                String car = null;
                String carDetails = null;

                // skip everything up to the CAR section
                while (((line = in.readLine()) != null) && !(line.equals(carIndicatorString))) {
                }

                // If the marker was never found, line is null here, the loop below is skipped and
                // only the placeholder is added.
                line = in.readLine();
                // Each branch reads ahead itself: the CAR branch stops on the next CAR header or
                // the end marker, so the outer loop must not read again or it would skip that
                // header.
                while ((line != null) && !(line.equals(delIndicatorString))) {
                    if (line.length() > 0 && line.matches(clusterRegExp)) {
                        // Spaces are removed so later token and substring comparisons treat
                        // "(a,b)" and "( a, b )" alike.
                        car = line.replaceAll(" ", "");
                        carDetails = "";

                        line = in.readLine();
                        while ((line != null) && !(line.matches(clusterRegExp))
                                && !(line.equals(delIndicatorString))) {
                            if (line.length() > 0) {
                                // Empty lines are dropped; each kept line ends with a newline,
                                // which the detail view later splits on.
                                carDetails += line + "\n";
                            }

                            line = in.readLine();
                        }

                        // Insertion keeps the list sorted by falling gene count, with ties in file
                        // order: with lengths 5, 3, 3 already present, a new 3-gene CAR passes all
                        // three (differences 2, 0, 0) and lands at index 3.
                        int i = 0;
                        while ((i < carList.size())
                                && (compareCars(carList.get(i).getFirst(), car) >= 0)) {
                            i++;
                        }

                        carList.add(i, new Pair<String, String>(car, carDetails));

                    } else {
                        line = in.readLine();
                    }
                }

                // When reading finds no CAR header, one placeholder entry is added so the panel
                // still has a CAR to show.
                if (carList.isEmpty()) {
                    System.err.println("File " + url.toString() + " contains no Cars!");
                    carList.add(new Pair<String, String>("no CARs inFile", ""));
                }

                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                gui.errorAlert("Can not read " + url + ": " + e.getMessage());
            }

            return carList;
        }

        /**
         * Creates a panel showing the Cars of the given file.
         *
         */
        public FilePanel(CompareGui owner, URL url) {
            // The CARs are read before any widget is built, and the radio button joins the owner's
            // group; adding the panel to compareGrid is left to loadFiles.
            super();

            gui = owner;
            carList = readCarsFromFile(url);

            JPanel leftPanel = new JPanel(new GridLayout(1, 0));
            // Long paths are cut to their last 20 characters after "...", e.g. a 35-character path
            // shows "..." plus characters 16 to 35; the tooltip keeps the whole path.
            String name = url.getFile();
            if (name.length() > 20) {
                name = "..." + name.substring(name.length() - 20);
            }
            button = new JRadioButton(name);
            button.setToolTipText(url.getFile());
            button.addActionListener(this);
            leftPanel.add(button);
            owner.group.add(button);

            textArea = new JTextPane();

            // Putting the text pane in a BorderLayout panel keeps it at its preferred width, so a
            // long CAR scrolls sideways instead of wrapping.
            JPanel noWrapPanel = new JPanel();
            noWrapPanel.setLayout(new BorderLayout());
            noWrapPanel.add(textArea);

            JScrollPane scrollPane = new JScrollPane(noWrapPanel);
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
            scrollPane.setPreferredSize(new Dimension(20, 40));

            FlowLayout navLayout = new FlowLayout();
            navPanel = new JPanel(navLayout);
            prevButton = new JButton("<<");
            navPanel.add(prevButton);
            prevButton.addActionListener(this);
            carNumber = new JLabel("-/-");
            carNumber.setPreferredSize(new Dimension(50, 10));
            carNumber.setHorizontalAlignment(SwingConstants.CENTER);
            navPanel.add(carNumber);
            nextButton = new JButton(">>");
            navPanel.add(nextButton);
            nextButton.addActionListener(this);
            revButton = new JButton("+/-");
            navPanel.add(revButton);
            revButton.addActionListener(this);
            closeButton = new JButton("X");
            navPanel.add(closeButton);
            closeButton.addActionListener(this);

            BorderLayout filePanelLayout = new BorderLayout();
            // The radio button sits at the start of the line, the CAR text takes the remaining
            // width and the navigation buttons sit at the end.
            setLayout(filePanelLayout);
            add(leftPanel, BorderLayout.BEFORE_LINE_BEGINS);
            add(scrollPane, BorderLayout.CENTER);
            add(navPanel, BorderLayout.AFTER_LINE_ENDS);
        }

        /**
         * Identifies the Cars of all other panels matching the refPanel's selected car.
         *
         */
        private void findMatches() {

            // Run on the reference panel: it skips itself and rebuilds matchingCars from scratch
            // for every other panel. With no reference CAR left after filtering, geneList stays
            // null, so the other panels get empty lists and keep their old currCar.
            FilePanel fp = gui.refPanel;
            String[] geneList = null;
            if (!fp.matchingCars.isEmpty()) {
                geneList = fp.carList.get(fp.matchingCars.get(fp.currCar)).getFirst().split(splitRegExp);
            }

            Integer car;
            String[] pGeneList;
            boolean found;
            Integer oldCar;
            // iterate over all panels

            for (Component component : gui.compareGrid.getComponents()) {
                FilePanel panel = (FilePanel) component;
                if (panel != this) {
                    // remember the previously shown car
                    oldCar = null;
                    if (panel.currCar != null) {
                        if (panel.matchingCars != null && panel.matchingCars.size() > 0) {
                            oldCar = panel.matchingCars.get(panel.currCar);
                        }
                    }
                    panel.matchingCars = new Vector<Integer>();

                    if (geneList != null) {
                        car = 0;
                        // A CAR matches when any of its gene names equals any non-empty gene name
                        // of the reference CAR. Signs are split off, so "-b" and "b" match, and
                        // found stops at the first hit, so each CAR index is added at most once.
                        for (Pair<String, String> pair : panel.carList) {
                            pGeneList = pair.getFirst().split(splitRegExp);
                            found = false;
                            for (int i = 0; i < pGeneList.length && !found; i++) {
                                for (int j = 0; j < geneList.length && !found; j++) {
                                    if (pGeneList[i].equals(geneList[j]) && geneList[j].length() > 0) {
                                        panel.matchingCars.add(car);
                                        found = true;
                                    }
                                }
                            }
                            car++;
                        }

                        // The CAR shown before is kept when it still matches: if it was carList
                        // index 7 and 7 is now third in the new list, currCar becomes 2; if 7 is
                        // gone, indexOf gives -1 and max picks 0.
                        if (oldCar != null) {
                            panel.currCar = Math.max(0, panel.matchingCars.indexOf(oldCar));
                        } else {
                            panel.currCar = 0;
                        }

                    }
                }
            }
        }

        /*
         * updating TextPane for each Panel
         */
        private void updateTextFields() {
            // Redraws every panel in compareGrid, not only this one, and marks the reference's
            // radio button red.
            FilePanel fp, ref;
            Pair<String, String> pair;
            String s, token;
            boolean prop;
            StringTokenizer tokenizer;
            for (Component component : gui.compareGrid.getComponents()) {
                fp = (FilePanel) component;
                if (fp == gui.refPanel) {
                    fp.button.setForeground(Color.red);
                } else {
                    fp.button.setForeground(Color.black);
                }


                // A panel with no matching CAR gets empty text, a count like "-/0" and disabled
                // navigation; matchingCars must already be non-null for every panel here.
                if (fp.currCar >= 0 && fp.matchingCars.size() > 0) {
                    fp.prevButton.setEnabled(true);
                    fp.nextButton.setEnabled(true);
                    fp.revButton.setEnabled(true);
                    fp.textArea.setText("");
                    pair = fp.carList.get(fp.matchingCars.get(fp.currCar));
                    // prop is the filter result for this panel's own CAR, so a CAR in another
                    // panel that fails the filters is drawn grey and orange instead of black and
                    // red.
                    prop = properCar(pair);
                    s = pair.getFirst();
                    ref = gui.refPanel;

                    // highlight matching geneNames
                    String ref1 = ref.carList.get(ref.matchingCars.get(ref.currCar)).getFirst();
                    // Tokens come with their delimiters, so the text is rebuilt exactly. A gene is
                    // coloured as a hit when the reference CAR string contains it as a substring,
                    // and that includes the reference panel compared with itself.
                    tokenizer = new StringTokenizer(s, splitCarSymbols, true);
                    while (tokenizer.hasMoreTokens()) {
                        token = tokenizer.nextToken();

                        if (splitCarSymbols.contains(token) || (!ref1.contains(token))) {
                            fp.appendToTextArea(prop ? Color.BLACK : Color.LIGHT_GRAY, token);
                        } else {
                            fp.appendToTextArea(prop ? Color.RED : Color.ORANGE, token);
                        }
                    }

                    fp.textArea.setCaretPosition(0);
                    // Shown as a 1-based position, e.g. "3/10" for currCar 2 of ten matches.
                    fp.carNumber.setText((fp.currCar + 1) + "/" + fp.matchingCars.size());
                } else {
                    fp.textArea.setText("");
                    fp.carNumber.setText("-/" + fp.matchingCars.size());
                    fp.prevButton.setEnabled(false);
                    fp.nextButton.setEnabled(false);
                    fp.revButton.setEnabled(false);
                }
            }
        }

        /**
         * Reverses the current car.
         *
         */
        private void reverseCurrCar() {
            // Builds the reversed CAR by prepending each token, swapping opening and closing
            // brackets and flipping each gene's sign, then stores it back in carList so it stays
            // reversed. Trace "(a,-b)": "(" gives ")", "a" gives "-a)", "," gives ",-a)", "-" only
            // sets minus, "b" gives "b,-a)", ")" gives "(b,-a)"; reversing that again returns
            // "(a,-b)".
            String s = carList.get(matchingCars.get(currCar)).getFirst();
            String rev = "", token;
            boolean minus = false;
            StringTokenizer tokenizer = new StringTokenizer(s, splitCarSymbols, true);
            while (tokenizer.hasMoreTokens()) {
                token = tokenizer.nextToken();

                // order changes should be handled here!
                if (token.equals("(")) {
                    rev = ")" + rev;
                } else if (token.equals(")")) {
                    rev = "(" + rev;
                } else if (token.equals("{")) {
                    rev = "}" + rev;
                } else if (token.equals("}")) {
                    rev = "{" + rev;
                } else if (token.equals("[")) {
                    rev = "]" + rev;
                } else if (token.equals("]")) {
                    rev = "[" + rev;
                } else if (token.equals(",")) {
                    rev = "," + rev;

                } else if (token.equals("-")) {
                    // '-' is a delimiter token of its own: it flips the sign of the next gene
                    minus = true;
                } else if (splitCarSymbols.contains(token)) {
                    // Any other delimiter, such as a semicolon or space, is carried over
                    // unchanged.
                    rev = token + rev;
                } else {
                    rev = (minus ? "" : "-") + token + rev;
                    minus = false;
                }
            }

            carList.get(matchingCars.get(currCar)).setFirst(rev);
        }

        /**
         * Tests whether the car fulfills the filter properties.
         *
         */
        private boolean properCar(Pair<String, String> car) {
            // Both checks apply only while their checkbox is ticked and are combined with AND, so
            // with neither ticked every CAR passes.
            boolean proper = true;

            if (gui.sizeFilterButton.isSelected()) {
                Integer min = 0;
                try {
                    // Text that is not a number is reset to "0" in the field, and a minimum of 0
                    // lets every CAR pass the size test.
                    min = Integer.parseInt(gui.sizeFilterText.getText());
                } catch (NumberFormatException e) {
                    System.err.println("*** error: minimal size no Integer!");
                    gui.sizeFilterText.setText("0");
                    min = 0;
                }

                // The size is the number of genes between brackets, commas and semicolons;
                // "(a,b)[c]" has 3.
                StringTokenizer tokenizer = new StringTokenizer(car.getFirst(), "(){}[],;", false);
                proper = tokenizer.countTokens() >= min;
            }

            if (gui.textFilterButton.isSelected()) {
                boolean containsFunction = false;
                // take care of matching the whole word only (expecting words to be separated by "\W")!
                String regExp = "(.*\\W)?(" + gui.textFilterText.getText().toLowerCase() + ")(\\W.*)?";
                // Both CAR and filter are lowercased, so matching ignores case; with "dnaa" the
                // pattern matches "(dnaa,b)" but not "(dnaab)".
                boolean containsGene = car.getFirst().toLowerCase().matches(regExp);
                // One matching detail line is enough for the text test to pass.
                String[] functions = car.getSecond().split("\n");
                for (String function : functions) {
                    containsFunction |= function.toLowerCase().matches(regExp);
                }

                proper = proper && (containsGene || containsFunction);
            }
            return proper;
        }

        /**
         * Handles this panel's buttons and events whose source is the owning frame. Whatever the
         * source, it ends by refreshing the detail area from the reference and redrawing every
         * panel. Other code calls it directly with a made-up event whose command string is
         * ignored.
         */
        @Override
        public void actionPerformed(ActionEvent e) {

            // The filter text is taken as a regular expression. One that does not compile switches
            // the text filter off, and the user is told, before any CAR is filtered.
            if (gui.textFilterButton.isSelected()) {
                try {
                    Pattern.compile("(.*\\W)?(" + gui.textFilterText.getText().toLowerCase() + ")(\\W.*)?");
                } catch (PatternSyntaxException ex) {
                    gui.textFilterButton.setSelected(false);
                    gui.errorAlert("The filter is no valid regular expression: " + ex.getDescription());
                }
            }

            if (e.getSource().equals(closeButton)) {
                // Removing the panel from the group and the grid first keeps it out of the search
                // below and out of the redraw at the end; closing a panel that is not the
                // reference leaves refPanel unchanged.
                gui.group.remove(button);
                gui.compareGrid.remove(this);

                JRadioButton nextRadio;

                if (button.isSelected()) {
                    // The next panel, if any, becomes the reference; with none left there is none.
                    gui.refPanel = null;
                    if (gui.group.getElements().hasMoreElements()) {
                        // The first remaining button in group order becomes the reference, and its
                        // panel is found by comparing buttons and rebuilt as if its button had
                        // been clicked.
                        nextRadio = (JRadioButton) gui.group.getElements().nextElement();
                        nextRadio.setSelected(true);

                        for (Component component : gui.compareGrid.getComponents()) {
                            FilePanel panel = (FilePanel) component;
                            if (panel.button == nextRadio) {
                                panel.actionPerformed(new ActionEvent(nextRadio, 0, "bla"));
                            }
                        }

                    }
                }
            } else if (e.getSource().equals(button)) {
                // update list of Cars
                Integer oldCar = null;
                if (currCar != null) {
                    if (matchingCars != null && matchingCars.size() > 0) {
                        oldCar = matchingCars.get(currCar);
                    }
                }
                // The reference list is rebuilt from the filters on each call, so filter changes
                // reach here by simulating a click on the reference's button.
                matchingCars = new Vector<Integer>();
                for (int i = 0; i < carList.size(); i++) {
                    if (properCar(carList.get(i))) {
                        matchingCars.add(i);
                    }
                }

                // refPanel must be set before findMatches, which reads the reference through
                // gui.refPanel.
                gui.refPanel = this;
                if (oldCar != null) {
                    currCar = Math.max(0, matchingCars.indexOf(oldCar));
                } else {
                    currCar = 0;
                }
                findMatches();
            } else if (e.getSource().equals(prevButton)) {
                // Navigation wraps: with three matches, going back from 0 gives 2 and going on
                // from 2 gives 0. Only the reference recomputes the other panels' matches;
                // stepping in another panel only changes what that panel shows.
                currCar--;
                if (currCar < 0) {
                    currCar = matchingCars.size() - 1;
                }
                if (button.isSelected()) {
                    findMatches();
                }
            } else if (e.getSource().equals(nextButton)) {
                currCar++;
                if (currCar >= matchingCars.size()) {
                    currCar = 0;
                }
                if (button.isSelected()) {
                    findMatches();
                }
            } else if (e.getSource().equals(revButton)) {
                // Matching ignores gene order and sign, so the other panels' lists stay valid;
                // only the redraw below shows the change.
                reverseCurrCar();
            } else if (e.getSource().equals(gui)) {
                // An event sourced from the frame comes from loadFiles after new panels were
                // added, so the reference recomputes matches across all of them.
                gui.refPanel.findMatches();
            }

            // The detail area shows the reference's current CAR details. With the text filter on,
            // lines matching it get a " | " prefix and the rest are indented three spaces to stay
            // aligned.
            if (gui.refPanel != null
                    && !gui.refPanel.matchingCars.isEmpty()) {
                gui.carDetails.setText("");
                String s = gui.refPanel.carList.get(gui.refPanel.matchingCars.get(gui.refPanel.currCar)).getSecond();
                String[] array = s.split("\\n");
                if (gui.textFilterButton.isSelected()) {
                    for (int i = 0; i < array.length; i++) {
                        String line = array[i];
                        if (line.toLowerCase().matches("(.*\\W)?(" + gui.textFilterText.getText().toLowerCase() + ")(\\W.*)?")) {
                            gui.carDetails.append(" | " + line + "\n");
                        } else {
                            gui.carDetails.append("   " + line + "\n");
                        }
                    }
                } else {
                    for (int i = 0; i < array.length; i++) {
                        String line = array[i];
                        gui.carDetails.append(line + "\n");
                    }
                }
                gui.carDetails.setCaretPosition(0);

            } else {
                gui.carDetails.setText("");
            }

            // validate lays the frame out again after texts and labels changed.
            updateTextFields();
            gui.validate();
        }
    }

    /** * Constructor. */
    public CompareGui(String[] args) {
        // The frame is shown before files are loaded; setDividerLocation with a proportion needs
        // the split pane to have a size, so it follows setVisible.
        super("Rococo Compare");
        setLayout(new BorderLayout());
        init();
        pack();
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(800, 600);
        setLocation(100, 100);
        setVisible(true);
        splitPane.setDividerLocation(0.7);

        // load preferences
        prefs = Preferences.userNodeForPackage(this.getClass());

        // open files given at command prompt
        if (args.length > 0) {
            URL[] urls = new URL[args.length];
            for (int i = 0; i < args.length; i++) {
                URL url = null;
                try {
                    if (args[i].startsWith("http://")) {
                        url = new URL(args[i]);
                    } else {
                        url = new File(args[i]).toURL();
                    }
                } catch (Exception e) {
                    System.err.print(e.getMessage());
                    System.exit(1);
                }

                urls[i] = url;
            }
            loadFiles(urls);
        }
        validate();
    }

    /** * Initializes the GUI. */
    private void init() {
        // make FilePanel up
        filePanel = new JPanel();
        // Builds the layout from top to bottom: file buttons and filters at the top, then a split
        // pane with the scrolling comparison grid above the CAR detail area.
        filePanel.setBorder(BorderFactory.createTitledBorder("Input Files"));
        openButton = new JButton("Open files");
        openButton.setActionCommand("open");
        openButton.addActionListener(this);
        closeAllButton = new JButton("Close all files");
        closeAllButton.setActionCommand("closeAll");
        closeAllButton.addActionListener(this);
        filePanel.add(openButton);
        filePanel.add(closeAllButton);

        // make Filter Panel
        JPanel filterPanel = new JPanel(new BorderLayout());
        filterPanel.setBorder(BorderFactory.createTitledBorder("Filter by ..."));

        JPanel filterPanelLeft = new JPanel();
        sizeFilterButton = new JCheckBox("min. size:");
        sizeFilterButton.addActionListener(this);
        // Key listeners on both fields let Enter apply the filter through keyReleased.
        sizeFilterText = new JTextField(2);
        sizeFilterText.addKeyListener(this);
        textFilterButton = new JCheckBox("name/function:");
        textFilterButton.addActionListener(this);
        textFilterText = new JTextField(30);
        textFilterText.addKeyListener(this);
        filterPanelLeft.add(sizeFilterButton);
        filterPanelLeft.add(sizeFilterText);
        filterPanelLeft.add(textFilterButton);


        filterPanel.add(filterPanelLeft, BorderLayout.BEFORE_LINE_BEGINS);
        filterPanel.add(textFilterText, BorderLayout.CENTER);

        group = new ButtonGroup();

        GridLayout grid = new GridLayout(0, 1);
        compareGrid = new JPanel(grid);

        BorderLayout compBackgroudLayout = new BorderLayout();
        JPanel compBackground = new JPanel(compBackgroudLayout);
        compBackground.setBorder(BorderFactory.createTitledBorder("Comparison"));
        // The grid sits at PAGE_START with an empty panel taking the spare height, so rows keep
        // their preferred height instead of being stretched.
        compBackground.add(compareGrid, BorderLayout.PAGE_START);
        compBackground.add(new JPanel(), BorderLayout.CENTER);

        carDetails = new JTextArea();
        JPanel carDetailsPanel = new JPanel(new BorderLayout());
        carDetailsPanel.add(new JScrollPane(carDetails));
        carDetailsPanel.setBorder(BorderFactory.createTitledBorder("Car Details"));

        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(filePanel, BorderLayout.BEFORE_LINE_BEGINS);
        topPanel.add(filterPanel, BorderLayout.CENTER);

        setLayout(new BorderLayout());

        add(topPanel, BorderLayout.PAGE_START);


        JScrollPane scrollPane = new JScrollPane(compBackground);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                scrollPane, carDetailsPanel);

        add(splitPane, BorderLayout.CENTER);


        // Bindings on the split pane with WHEN_IN_FOCUSED_WINDOW fire wherever the focus is in the
        // frame: Ctrl+Up and Ctrl+Down change the reference file, Ctrl+Left and Ctrl+Right step
        // through its CARs, and Ctrl+B loads by ID. The action fields are set by field
        // initializers, which run before the constructor calls init.
        int condition = JComponent.WHEN_IN_FOCUSED_WINDOW;
        InputMap inputMap = splitPane.getInputMap(condition);
        ActionMap actionMap = splitPane.getActionMap();

        int ctrl = KeyEvent.CTRL_DOWN_MASK;

        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_UP, ctrl, false);
        inputMap.put(ks, "UP");
        actionMap.put("UP", upAction);

        ks = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, ctrl, false);
        inputMap.put(ks, "DOWN");
        actionMap.put("DOWN", downAction);

        ks = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, ctrl, false);
        inputMap.put(ks, "LEFT");
        actionMap.put("LEFT", leftAction);

        ks = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, ctrl, false);
        inputMap.put(ks, "RIGHT");
        actionMap.put("RIGHT", rightAction);

        ks = KeyStroke.getKeyStroke(KeyEvent.VK_B, ctrl, false);
        inputMap.put(ks, "BIBISERV");
        actionMap.put("BIBISERV", bibiservAction);
    }
    /**
     * The entered text is used directly as a URL; a cancelled or empty prompt does nothing, and a
     * malformed URL ends in an error dialog.
     */
    private Action bibiservAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            String s = JOptionPane.showInputDialog("Enter BiBiServ-ID:");
            if (s == null || s.length() <= 0) {
                return;
            }
            try {
                loadFiles(new URL[] {new URL(s)});
                validate();
            } catch (Exception ex) {
                ex.printStackTrace();
                errorAlert("Can not load " + s + ": " + ex.getMessage());
            }
        }
    };
    /**
     * Selects the button before the selected one in group order, wrapping from the first to the
     * last, then makes that file the reference. With buttons A, B, C: B selected gives A, and A
     * selected gives C.
     */
    private Action upAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            Enumeration<AbstractButton> bEnum = group.getElements();

            if (bEnum.hasMoreElements()) {
                AbstractButton prevButton = null, abstractButton = null;

                while (bEnum.hasMoreElements()) {
                    prevButton = abstractButton;
                    abstractButton = bEnum.nextElement();

                    if (abstractButton.isSelected()) {
                        break;
                    }
                }

                // A null previous button means the first button was selected. The rest of the
                // enumeration is then consumed to reach the last button, which is the first one
                // itself when it is alone.
                if (prevButton == null) {
                    prevButton = abstractButton;
                    while (bEnum.hasMoreElements()) {
                        prevButton = bEnum.nextElement();
                    }
                }

                prevButton.setSelected(true);
                // Selecting a button by code fires no action event, so its first listener, the
                // owning FilePanel, is called directly.
                prevButton.getActionListeners()[0].actionPerformed(new ActionEvent(prevButton, 0, "nix"));

            }
        }
    };
    /**
     * Selects the button after the selected one: the loop stops once the previous element is the
     * selected one, and if that never happens the first button is taken. With A, B, C: B selected
     * gives C, C selected gives A, and a single button reselects itself.
     */
    private Action downAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {

            Enumeration<AbstractButton> bEnum = group.getElements();
            if (bEnum.hasMoreElements()) {
                AbstractButton prevButton = null, abstractButton = null;

                while (bEnum.hasMoreElements()) {
                    prevButton = abstractButton;
                    abstractButton = bEnum.nextElement();

                    if (prevButton != null && prevButton.isSelected()) {
                        break;
                    }
                }

                if (prevButton != null && !prevButton.isSelected()) {
                    bEnum = group.getElements();
                    if (bEnum.hasMoreElements()) {
                        abstractButton = bEnum.nextElement();
                    }
                }

                abstractButton.setSelected(true);
                abstractButton.getActionListeners()[0].actionPerformed(new ActionEvent(abstractButton, 0, "nix"));
            }
        }
    };
    private Action leftAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {

            // Ctrl+Left and Ctrl+Right act like the reference's << and >> buttons and do nothing
            // while no reference exists.
            if (refPanel != null) {
                refPanel.actionPerformed(new ActionEvent(refPanel.prevButton, 0, "prev"));
            }
        }
    };
    private Action rightAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (refPanel != null) {
                refPanel.actionPerformed(new ActionEvent(refPanel.nextButton, 0, "next"));
            }
        }
    };

    /**
     * * Opens an Open File dialogue to choose an Input file.
     */
    @SuppressWarnings("static-access")
    private File[] chooseFile(String dialogTitle) {
        // Allows several files; the dialog opens in the folder of the last remembered file when
        // that folder still exists, and only the file from getSelectedFile is remembered. It
        // returns null when cancelled.
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setMultiSelectionEnabled(true);
        File prevFile = new File(prefs.get("lastFile", ""));

        if (dialogTitle != null) {
            fileChooser.setDialogTitle(dialogTitle);
        }
        // An empty stored path means nothing is remembered, so getParentFile is not consulted.
        if (prevFile != null && !prevFile.toString().equals("")) {
            if (prevFile.getParentFile().exists()) {
                fileChooser.setCurrentDirectory(prevFile.getParentFile());
            }
        }
        int returnVal = fileChooser.showOpenDialog(this);
        if (returnVal == fileChooser.APPROVE_OPTION) {
            try {
                String lastFile = fileChooser.getSelectedFile().getCanonicalPath();
                prefs.put("lastFile", lastFile);
            } catch (IOException e) {
                System.err.println("Can not open file " + fileChooser.getSelectedFile().getAbsolutePath() + "!");
                System.exit(1);
            }
            return fileChooser.getSelectedFiles();
        }

        return null;

    }

    /* Interface ActionListener */
    @Override
    public void actionPerformed(ActionEvent e) {

        // The chosen files are turned into URLs and loaded; a cancelled dialog returns null and
        // changes nothing.
        if (e.getSource().equals(openButton)) {
            File[] files = chooseFile("Open Files...");
            if (files == null) {
                return;
            }

            URL[] urls = new URL[files.length];
            for (int i = 0; i < files.length; i++) {
                URL url = null;
                try {
                    url = files[i].toURL();
                } catch (Exception ex) {
                    System.err.print(ex.getMessage());
                    System.exit(1);
                }
                urls[i] = url;
            }

            loadFiles(urls);
            validate();
        } else if (e.getSource().equals(closeAllButton)) {
            // All panels are dropped and a new button group is started, which later panels join
            // through gui.group; a null refPanel lets the next load choose a new reference.
            compareGrid.removeAll();
            group = new ButtonGroup();
            validate();
            refPanel = null;
        } else if (e.getSource().equals(sizeFilterButton) || e.getSource().equals(textFilterButton)) {
            // refill current filepanel
            if (refPanel != null) {
                // Ticking or clearing a filter reruns the reference as if its button were clicked,
                // which refilters, rematches and redraws.
                refPanel.actionPerformed(new ActionEvent(refPanel.button, 0, "nix"));
            }
        }
    }

    /*
     * Loads a group of files each into a single panel
     *
     *
     */
    private void loadFiles(URL[] urls) {

        // Each URL becomes a panel added to the grid in order; when no reference exists, the first
        // new panel is selected and made the reference at once.
        if (urls != null) {
            FilePanel panel = null;

            for (URL url : urls) {
                panel = new FilePanel(this, url);
                compareGrid.add(panel);

                if (refPanel == null) {
                    panel.button.setSelected(true);
                    panel.actionPerformed(new ActionEvent(panel.button, 0, "nix"));
                }
            }
            // New panels start with null match lists, so a final event from the frame makes the
            // reference recompute matches over all panels before the redraw; with an empty array
            // panel stays null and nothing runs.
            if (panel != null) {
                panel.actionPerformed(new ActionEvent(this, 0, "nix"));
            }
        }
    }

    /**
     * Shows a pop-up dialog with the error text.
     *
     *
     */
    private void errorAlert(String error) {
        // Shows a modal dialog that blocks until dismissed.
        JOptionPane.showMessageDialog(this, error, "Error", JOptionPane.ERROR_MESSAGE);
    }

    /* Interface KeyListener */
    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Only Enter counts. It ticks the checkbox of the field it was typed in, since setSelected
     * fires no action, and then reruns the reference's filter directly.
     */
    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            if (e.getSource().equals(textFilterText)) {
                textFilterButton.setSelected(true);
            }
            if (e.getSource().equals(sizeFilterText)) {
                sizeFilterButton.setSelected(true);
            }
            if (refPanel != null) {
                refPanel.actionPerformed(new ActionEvent(refPanel.button, 0, "nix"));
            }
        }
    }
}
