/*
 * Launches a PQController either inside a Swing window or as a command-line run of fixed reduction
 * scenarios. main reads a mode flag and an optional leaf count. It then either builds a PQFrame,
 * which embeds the controller's window so that it fills the frame, or builds one controller and
 * passes it to test1 through test9 in turn. Each test first calls resetTree and then feeds a
 * sequence of leaf sets to reduceTree, so reductions inside a test act on what the previous ones
 * left, while tests do not depend on each other. After its reductions, each test prints heap
 * figures, node counts and elapsed milliseconds.
 */
package de.garvetix.uni.cebitec.gi.rococo.pqTree;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;

/** The generic PQFrame with a display window for the PQTree data structure. */
public class PQFrame extends JFrame implements DebugInterface {
    /**
     * Frame size in pixels, applied by setSize in the constructor. Declaring WIDTH and HEIGHT here
     * hides the ImageObserver flag constants of the same names that JFrame inherits, so inside
     * this class they mean 790 and 590.
     */
    public static final int WIDTH = 790;
    public static final int HEIGHT = 590;


    /**
     * Assigned once in the constructor. Its window becomes the single component of the content
     * pane.
     */
    private PQController controller;
 
    /**
     * Constructs the display of the PQFrame with the PQTree that contains
     * sz leaves.
     *
     * @param sz the number of leaves that the PQTree contains.
     * @exception Exception if any error occurs.
     */
    public PQFrame(int sz) throws Exception {
        // Sets the text shown in the window's title bar; the frame is not visible until setVisible
        // below.
        super("PQ-Tree Display");
        
        // Creates the controller
        controller = new PQController(sz, true, true);
    
        // Sets the layout manager
        GridBagLayout l = new GridBagLayout();
        // c is filled in below and registered for exactly one component, the controller window.
        GridBagConstraints c = new GridBagConstraints();
    
        // The layout goes on the content pane rather than the frame, because the component is
        // added to the content pane.
        getContentPane().setLayout(l);
    
        // RELATIVE placement with REMAINDER width and height makes the controller window the last
        // cell of both its row and its column, so it takes the whole grid by itself.
        c.gridx = GridBagConstraints.RELATIVE;
        c.gridy = GridBagConstraints.RELATIVE;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = GridBagConstraints.REMAINDER;
        // BOTH fill with zero insets and weights of 1.0 let the window reach every edge and absorb
        // all extra space when the frame is resized. With zero weights it would keep its preferred
        // size and sit at the top, as anchor is NORTH.
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 0);
        c.anchor = GridBagConstraints.NORTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        // GridBagLayout stores a copy of the constraints for this component, so later edits to c
        // would not affect it.
        l.setConstraints(controller.getWindow(), c);
        getContentPane().add(controller.getWindow());

        // Closing the window ends the whole JVM instead of only hiding the frame, which is
        // JFrame's default close action.
        addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
            });
    
        // Displays the frame
        setSize(WIDTH, HEIGHT);
        // Showing the frame lays out the content pane, which gives the controller window a real
        // size.
        setVisible(true);
    
        // A proportional divider location is converted using the component's current size, so it
        // is set only after the frame is shown and laid out. Before that the size would still be
        // zero; 0.5 places the divider halfway.
        controller.getWindow().setDividerLocation(0.5);
    }


    /**
     * The main method:
     * Expects a mode argument and an optional number of leaves
     *     in the initial PQTree (default 30).
     * The mode argument selects one of two main branches:
     *     1. Executing with the Graphical User Interface (GUI)
     *     2. Testing with the Command Line Interface (CLI)
     *
     * @param args the command line arguments.
     * @exception Exception if any error occurs.
     */
    public static void main(String[] args) throws Exception {
        // GUI mode is the starting value; only a -t or -T flag turns it off.
        boolean useGui = true;
        // Leaf count used when no second argument is given, so both one-argument forms keep this
        // default.
        int sz = DEFAULT_UNIVERSE_SIZE;
        // With no arguments nothing is started; the usage text is printed and main returns.
        if (args.length == 0) {
            showUsage();
            return;
        }
    
        // A single argument can only be the mode flag. Upper and lower case are accepted by
        // listing both spellings, and any other string prints usage.
        if (args.length == 1) {
            if (args[0].equals("-g") || args[0].equals("-G")) {
                // The GUI selection
                useGui = true;
            }
            else if (args[0].equals("-t") || args[0].equals("-T")) {
                // The test case selection
                // Executes the CLI based command and testing setting
                useGui = false;
            }
            else {
                showUsage();
                return;
            }
        }
        else if (args.length == 2) {
            // With two arguments the flag is checked exactly as in the single-argument case before
            // the size is read, so a bad flag is reported even when the size is valid.
            if (args[0].equals("-g") || args[0].equals("-G")) {
                // The GUI selection
                useGui = true;
            }
            else if (args[0].equals("-t") || args[0].equals("-T")) {
                // The test case selection
                // Executes the CLI based command and testing setting
                useGui = false;
            }
            else {
                showUsage();
                return;
            }

            // Integer.valueOf throws NumberFormatException for non-digits and for values outside
            // the int range, and that is caught below; sizes of zero or less are rejected by hand.
            // For example, "-t 50" gives sz = 50, while "-g 0", "-g abc" and "-g 3000000000" all
            // print usage.
            try {
                sz = Integer.valueOf(args[1]).intValue();
                if (sz < 1) {
                    showUsage();
                    return;
                }
            }
            catch (NumberFormatException nfe) {
                showUsage();
                return;
            }
        }
        else {
            // Three or more arguments are refused.
            showUsage();
            return;
        }


        // The command-line branch builds one controller and runs all nine tests on it. The GUI
        // branch below hands the size to a new frame.
        if (!useGui) {
            // The tests fetch leaves by index up to 28, so a tree below the required size is
            // refused here before any controller is built.
            if (sz < 30) {
                System.out.println("Sorry, the default test cases require a universe size of 30 or greater!");
                return;
            }
    
            
            // Start of the construction timing. The figure also covers the two println calls made
            // before the controller exists.
            long start = System.currentTimeMillis();
        
            System.out.println("\n" + "************************** Start of Test Cases" + " **************************\n");
            System.out.println("Constructing the universal PQTree with " + sz + " elements");
            // Heap use is printed as total and free bytes, and the amount in use is their
            // difference. For example, 16000000 total with 12000000 free means 4000000 bytes in
            // use. Comparing this line with the one after construction shows roughly what building
            // the tree consumed.
            System.out.println("Memory Usage Prior to Creating PQTree: " + Runtime.getRuntime().totalMemory() + " bytes total " + Runtime.getRuntime().freeMemory() + " bytes free ");
                
            // Creates the controller
            PQController init = new PQController(sz, false, false);
        
            // The same heap readings, taken right after the controller has been constructed.
            System.out.println("Memory Usage After Creating PQTree: " + Runtime.getRuntime().totalMemory() + " bytes total " + Runtime.getRuntime().freeMemory() + " bytes free ");
            // Elapsed time since start, which covers the constructor call and the memory lines
            // printed around it.
            System.out.println("Time Taken to Construct the PQTree: " + (System.currentTimeMillis() - start) + " milliseconds");

            // Executes the test cases
            test1(init);
            // The tests run in a fixed order, but each one begins with resetTree, so none relies
            // on the reductions made by the test before it.
            test2(init);
            test3(init);
            test4(init);
            test5(init);
            test6(init);
            test7(init);
            test8(init);

            // test9 is the only test that uses leaves above index 19; it reaches up to leaf 28.
            test9(init);


        }
        else {
            // The constructor shows the frame itself, and main keeps no reference to it. Once the
            // window is displayed, the Swing event thread keeps the program running after main
            // returns, until windowClosing calls System.exit.
            new PQFrame(sz);
        }
    }

    /** 
     * Displays the system usage information if any error occurs during processing of the command line arguments. 
     */
    public static void showUsage() {
        // Printed for every rejected argument list. The option range shown matches the checks in
        // main, which accept 1 up to the largest int value.
        System.out.println("Usage: java de.garvetix.uni.cebitec.gi.rococo.pqTree.PQFrame <argument> <option>");
        System.out.println("       argument: {-g, -t}");
        System.out.println("                  -g: Start program with GUI");
        System.out.println("                  -t: Start program without GUI, and run static test cases");
        System.out.println("       option: {1 -> 2147483647}");
        System.out.println("                Set the number of leaves in the initial PQTree");
        System.out.println("                This value is optional, default is: 30");
    }
  
    /** Test 1 for the PQTree, using the first 20 leaves. */
    public static void test1(PQController init) throws Exception {
        // t labels the output and r numbers the reductions. Because r++ prints the current value
        // and then advances, the banners read Reduction 1, 2, 3 and so on.
        int t = 1;
        int r = 1;
        // Timing starts before the reset, so the reported time includes resetting the tree and
        // printing the banners as well as the reductions.
        long start = System.currentTimeMillis();    
        // Resets the controller's tree so that this test starts from the same state whichever
        // tests ran before it.
        init.resetTree();

        System.out.println("\n" + "************************** Test " + t + " ***********************\n");

        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        // Each reduction builds a fresh Vector of leaves fetched by index and passes it to
        // reduceTree. No reset happens between reductions, so each call acts on the tree the
        // previous calls left.
        Vector v1 = new Vector();
        v1.addElement(init.getLeafAt(5));
        v1.addElement(init.getLeafAt(14));
        init.reduceTree(v1);

    
        // Leaf 14 appears again, now with 15, so this set overlaps the first set in exactly one
        // leaf.
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(15));
        v1.addElement(init.getLeafAt(14));
        init.reduceTree(v1);

    
        // Leaf 15 links this triple to the previous pair, chaining leaves 5, 14, 15, 12 and 11
        // through shared members.
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(15));
        v1.addElement(init.getLeafAt(12));
        v1.addElement(init.getLeafAt(11));
        init.reduceTree(v1);

    
        // Leaf 11 ties leaf 6 into the chain built by the first three sets.
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(6));
        v1.addElement(init.getLeafAt(11));
        init.reduceTree(v1);

    
        // Leaves 2 and 4 share nothing with the earlier sets. Leaf 7 joins them through 4 in the
        // next set, and the pair {2, 6} after that links them to the first chain.
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(2));
        v1.addElement(init.getLeafAt(4));
        init.reduceTree(v1);

    
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(7));
        v1.addElement(init.getLeafAt(4));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(2));
        v1.addElement(init.getLeafAt(6));
        init.reduceTree(v1);


        // This set holds the eleven leaves among 0 to 19 that no earlier set of this test has
        // used, so every leaf up to 19 has now taken part.
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(0));
        v1.addElement(init.getLeafAt(1));
        v1.addElement(init.getLeafAt(3));
        v1.addElement(init.getLeafAt(8));
        v1.addElement(init.getLeafAt(9));
        v1.addElement(init.getLeafAt(10));
        v1.addElement(init.getLeafAt(13));
        v1.addElement(init.getLeafAt(16));
        v1.addElement(init.getLeafAt(17));
        v1.addElement(init.getLeafAt(18));
        v1.addElement(init.getLeafAt(19));
        init.reduceTree(v1);


        // Pairs leaf 5 from the first chain with leaf 0 from the eleven-leaf set.
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(5));
        v1.addElement(init.getLeafAt(0));
        init.reduceTree(v1);


        // Repeats the eleven-leaf set of reduction 8 exactly, now after the pair {5, 0} has been
        // applied.
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(0));
        v1.addElement(init.getLeafAt(1));
        v1.addElement(init.getLeafAt(3));
        v1.addElement(init.getLeafAt(8));
        v1.addElement(init.getLeafAt(9));
        v1.addElement(init.getLeafAt(10));
        v1.addElement(init.getLeafAt(13));
        v1.addElement(init.getLeafAt(16));
        v1.addElement(init.getLeafAt(17));
        v1.addElement(init.getLeafAt(18));
        v1.addElement(init.getLeafAt(19));
        init.reduceTree(v1);


        // The stop time is taken before the statistics lines, so printing them is not counted in
        // the reported time.
        long stop = System.currentTimeMillis();
        System.out.println("Memory Usage After Reducing for Test " + t + ": " + Runtime.getRuntime().totalMemory() + " bytes total, " + Runtime.getRuntime().freeMemory() + " bytes free ");
        // The node counts are read from the controller after the final reduction. Nodes that are
        // deleted but still referenced are reported on a separate line.
        System.out.println("Total Number of PQNodes After Reducing for Test " + t + ": " + init.getNumNodes());
        System.out.println("Total Number of Deleted but Referenced PQNodes After Reducing for Test " + t + ": " + init.getNumDeletedNodes());

        System.out.println("Time Taken for Test " + t + ": " + (stop - start) + " milliseconds");
    }


    /** Test 2 for the PQTree, using the first 20 leaves. */
    public static void test2(PQController init) throws Exception {
        // Uses the same counter, reset and timing scheme as test1.
        int t = 2;
        int r = 1;
        long start = System.currentTimeMillis();
        init.resetTree();

        System.out.println("\n" + "************************** Test " + t + " ***********************\n");

        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        // Starts with a six-leaf set. The following sets are taken from these six leaves until the
        // last one mixes them.
        Vector v1 = new Vector();
        v1.addElement(init.getLeafAt(5));
        v1.addElement(init.getLeafAt(6));
        v1.addElement(init.getLeafAt(7));
        v1.addElement(init.getLeafAt(12));
        v1.addElement(init.getLeafAt(14));
        v1.addElement(init.getLeafAt(15));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        // {5, 6, 7} is a subset of the first set.
        v1 = new Vector();
        v1.addElement(init.getLeafAt(5));
        v1.addElement(init.getLeafAt(6));
        v1.addElement(init.getLeafAt(7));
        init.reduceTree(v1);

    
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n"); 
        // {15, 14} is another subset of the first set and is disjoint from {5, 6, 7}. The leaves
        // are listed in descending order here.
        v1 = new Vector();
        v1.addElement(init.getLeafAt(15));
        v1.addElement(init.getLeafAt(14));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n"); 
        // {15, 12} shares leaf 15 with the previous pair.
        v1 = new Vector();
        v1.addElement(init.getLeafAt(15));
        v1.addElement(init.getLeafAt(12));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n"); 
        // The last set takes one leaf from each earlier part, 15, 12 and 7, across the two
        // disjoint subsets.
        v1 = new Vector();
        v1.addElement(init.getLeafAt(15));
        v1.addElement(init.getLeafAt(12));
        v1.addElement(init.getLeafAt(7));
        init.reduceTree(v1);


        // As in every test, the clock stops before the figures below are printed.
        long stop = System.currentTimeMillis();
        System.out.println("Memory Usage After Reducing for Test " + t + ": " + Runtime.getRuntime().totalMemory() + " bytes total, " + Runtime.getRuntime().freeMemory() + " bytes free ");
        System.out.println("Total Number of PQNodes After Reducing for Test " + t + ": " + init.getNumNodes());
        System.out.println("Total Number of Deleted but Referenced PQNodes After Reducing for Test " + t + ": " + init.getNumDeletedNodes());

        System.out.println("Time Taken for Test " + t + ": " + (stop - start) + " milliseconds");
    }
   

    /** Test 3 for the PQTree, using the first 20 leaves. */
    public static void test3(PQController init) throws Exception {
        // Same structure as the earlier tests, with a longer list of reductions.
        int t = 3;
        int r = 1;
        long start = System.currentTimeMillis();
        init.resetTree();
    
        System.out.println("\n" + "************************** Test " + t + " ***********************\n");

        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        // The first four sets split leaves 0 to 19 into disjoint runs of consecutive indices: 0 to
        // 7, 8 to 14, 15 to 17 and 18 to 19.
        Vector v1 = new Vector();
        v1.addElement(init.getLeafAt(0));
        v1.addElement(init.getLeafAt(1));
        v1.addElement(init.getLeafAt(2));
        v1.addElement(init.getLeafAt(3));
        v1.addElement(init.getLeafAt(4));
        v1.addElement(init.getLeafAt(5));
        v1.addElement(init.getLeafAt(6));
        v1.addElement(init.getLeafAt(7));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n"); 
        v1 = new Vector();
        v1.addElement(init.getLeafAt(8));
        v1.addElement(init.getLeafAt(9));
        v1.addElement(init.getLeafAt(10));
        v1.addElement(init.getLeafAt(11));
        v1.addElement(init.getLeafAt(12));
        v1.addElement(init.getLeafAt(13));
        v1.addElement(init.getLeafAt(14));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n"); 
        v1 = new Vector();
        v1.addElement(init.getLeafAt(15));
        v1.addElement(init.getLeafAt(16));
        v1.addElement(init.getLeafAt(17));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n"); 
        v1 = new Vector();
        v1.addElement(init.getLeafAt(18));
        v1.addElement(init.getLeafAt(19));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n"); 
        // From here the pairs straddle run borders. {7, 8} joins the first and second runs.
        v1 = new Vector();
        v1.addElement(init.getLeafAt(7));
        v1.addElement(init.getLeafAt(8));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        // {17, 18} joins the third and fourth runs, and {14, 15} next joins the second and third.
        v1 = new Vector();
        v1.addElement(init.getLeafAt(17));
        v1.addElement(init.getLeafAt(18));
        init.reduceTree(v1);
    
    
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(14));
        v1.addElement(init.getLeafAt(15));
        init.reduceTree(v1);
    
    
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        // The sets now work inside the first run: {0..3}, then {4, 5, 6}, then {3, 4}, which
        // bridges the two.
        v1 = new Vector();
        v1.addElement(init.getLeafAt(0));
        v1.addElement(init.getLeafAt(1));
        v1.addElement(init.getLeafAt(2));
        v1.addElement(init.getLeafAt(3));
        init.reduceTree(v1);
    
    
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(4));
        v1.addElement(init.getLeafAt(5));
        v1.addElement(init.getLeafAt(6));
        init.reduceTree(v1);
    
    
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(3));
        v1.addElement(init.getLeafAt(4));
        init.reduceTree(v1);
        
    
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        // Same pattern inside the second run: {9, 10, 11}, then {12, 13}, then {11, 12} bridging
        // them.
        v1 = new Vector();
        v1.addElement(init.getLeafAt(9));
        v1.addElement(init.getLeafAt(10));
        v1.addElement(init.getLeafAt(11));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(12));
        v1.addElement(init.getLeafAt(13));
        init.reduceTree(v1);

    
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(11));
        v1.addElement(init.getLeafAt(12));
        init.reduceTree(v1);


        // The final figures reflect all thirteen reductions of this test.
        long stop = System.currentTimeMillis();
        System.out.println("Memory Usage After Reducing for Test " + t + ": " + Runtime.getRuntime().totalMemory() + " bytes total, " + Runtime.getRuntime().freeMemory() + " bytes free ");
        System.out.println("Total Number of PQNodes After Reducing for Test " + t + ": " + init.getNumNodes());
        System.out.println("Total Number of Deleted but Referenced PQNodes After Reducing for Test " + t + ": " + init.getNumDeletedNodes());

        System.out.println("Time Taken for Test " + t + ": " + (stop - start) + " milliseconds");
    }

   
    /** Test 4 for the PQTree, using the first 20 leaves. */
    public static void test4(PQController init) throws Exception {
        // Works only on leaves 0 to 4 of the reset tree.
        int t = 4;
        int r = 1;
        long start = System.currentTimeMillis();
        init.resetTree();


        System.out.println("\n" + "************************** Test " + t + " ***********************\n");


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        Vector v1 = new Vector();
        // A run {0..3} first, followed by the overlapping pairs {0, 1}, {1, 2}, {3, 4} and {2, 3}.
        v1.addElement(init.getLeafAt(0));
        v1.addElement(init.getLeafAt(1));
        v1.addElement(init.getLeafAt(2));
        v1.addElement(init.getLeafAt(3));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(0));
        v1.addElement(init.getLeafAt(1));
        init.reduceTree(v1);

    
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n"); 
        v1 = new Vector();
        // {1, 2} shares leaf 1 with the pair before it.
        v1.addElement(init.getLeafAt(1));
        v1.addElement(init.getLeafAt(2));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n"); 
        v1 = new Vector();
        // Leaf 4 takes part only here, attached to leaf 3, the end of the first run.
        v1.addElement(init.getLeafAt(3));
        v1.addElement(init.getLeafAt(4));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n"); 
        v1 = new Vector();
        // {2, 3} closes the test by overlapping both {1, 2} and {3, 4}.
        v1.addElement(init.getLeafAt(2));
        v1.addElement(init.getLeafAt(3));
        init.reduceTree(v1);


        long stop = System.currentTimeMillis();
        System.out.println("Memory Usage After Reducing for Test " + t + ": " + Runtime.getRuntime().totalMemory() + " bytes total, " + Runtime.getRuntime().freeMemory() + " bytes free ");
        System.out.println("Total Number of PQNodes After Reducing for Test " + t + ": " + init.getNumNodes());
        System.out.println("Total Number of Deleted but Referenced PQNodes After Reducing for Test " + t + ": " + init.getNumDeletedNodes());

        System.out.println("Time Taken for Test " + t + ": " + (stop - start) + " milliseconds");
    }

   
    /** Test 5 for the PQTree, using the first 20 leaves. */
    public static void test5(PQController init) throws Exception {
        // Same setup as the previous tests, with a long chain of overlapping pairs.
        int t = 5;
        int r = 1;
        long start = System.currentTimeMillis();
        init.resetTree();


        System.out.println("\n" + "************************** Test " + t + " ***********************\n");


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        // Two outer runs, {14..19} and {0..5}, come first. The pairs that follow each overlap the
        // previous pair by one leaf, chaining 6 through 13 in order.
        Vector v1 = new Vector();
        v1.addElement(init.getLeafAt(14));
        v1.addElement(init.getLeafAt(15));
        v1.addElement(init.getLeafAt(16));
        v1.addElement(init.getLeafAt(17));
        v1.addElement(init.getLeafAt(18));
        v1.addElement(init.getLeafAt(19));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(0));
        v1.addElement(init.getLeafAt(1));
        v1.addElement(init.getLeafAt(2));
        v1.addElement(init.getLeafAt(3));
        v1.addElement(init.getLeafAt(4));
        v1.addElement(init.getLeafAt(5));
        init.reduceTree(v1);
    
    
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n"); 
        // {6, 7} starts the chain of pairs.
        v1 = new Vector();
        v1.addElement(init.getLeafAt(6));
        v1.addElement(init.getLeafAt(7));
        init.reduceTree(v1);
    
    
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(7));
        v1.addElement(init.getLeafAt(8));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(8));
        v1.addElement(init.getLeafAt(9));
        init.reduceTree(v1);
    
    
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(9));
        v1.addElement(init.getLeafAt(10));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(10));
        v1.addElement(init.getLeafAt(11));
        init.reduceTree(v1);
    
    
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(11));
        v1.addElement(init.getLeafAt(12));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(12));
        v1.addElement(init.getLeafAt(13));
        init.reduceTree(v1);


        // {5, 6} links the chain to the run {0..5}, and {13, 14} next links it to {14..19}.
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(5));
        v1.addElement(init.getLeafAt(6));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(13));
        v1.addElement(init.getLeafAt(14));
        init.reduceTree(v1);


        // The final triple {7, 8, 9} lies inside the chain already formed by the pairs.
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(7));
        v1.addElement(init.getLeafAt(8));
        v1.addElement(init.getLeafAt(9));
        init.reduceTree(v1);


        long stop = System.currentTimeMillis();
        System.out.println("Memory Usage After Reducing for Test " + t + ": " + Runtime.getRuntime().totalMemory() + " bytes total, " + Runtime.getRuntime().freeMemory() + " bytes free ");
        System.out.println("Total Number of PQNodes After Reducing for Test " + t + ": " + init.getNumNodes());
        System.out.println("Total Number of Deleted but Referenced PQNodes After Reducing for Test " + t + ": " + init.getNumDeletedNodes());

        System.out.println("Time Taken for Test " + t + ": " + (stop - start) + " milliseconds");
    }

    
    /** Test 6 for the PQTree, using the first 20 leaves. */
    public static void test6(PQController init) throws Exception {
        // Mirrors test5 with one change in the middle and one at the end.
        int t = 6;
        int r = 1;

        long start = System.currentTimeMillis();
        init.resetTree();


        System.out.println("\n" + "************************** Test " + t + " ***********************\n");


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        // Same two opening runs as test5. The difference is that {7, 8, 9, 10} replaces the pairs
        // {7, 8}, {8, 9} and {9, 10}, and the last set is {7, 8} instead of {7, 8, 9}.
        Vector v1 = new Vector();
        v1.addElement(init.getLeafAt(14));
        v1.addElement(init.getLeafAt(15));
        v1.addElement(init.getLeafAt(16));
        v1.addElement(init.getLeafAt(17));
        v1.addElement(init.getLeafAt(18));
        v1.addElement(init.getLeafAt(19));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(0));
        v1.addElement(init.getLeafAt(1));
        v1.addElement(init.getLeafAt(2));
        v1.addElement(init.getLeafAt(3));
        v1.addElement(init.getLeafAt(4));
        v1.addElement(init.getLeafAt(5));
        init.reduceTree(v1);
    
    
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n"); 
        v1 = new Vector();
        v1.addElement(init.getLeafAt(6));
        v1.addElement(init.getLeafAt(7));
        init.reduceTree(v1);
    
    
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        // The four-leaf set overlaps {6, 7} in leaf 7 and {10, 11} in leaf 10.
        v1 = new Vector();
        v1.addElement(init.getLeafAt(7));
        v1.addElement(init.getLeafAt(8));
        v1.addElement(init.getLeafAt(9));
        v1.addElement(init.getLeafAt(10));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(10));
        v1.addElement(init.getLeafAt(11));
        init.reduceTree(v1);
    
    
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(11));
        v1.addElement(init.getLeafAt(12));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(12));
        v1.addElement(init.getLeafAt(13));
        init.reduceTree(v1);


        // As in test5, {5, 6} and then {13, 14} join the chain to the two outer runs.
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(5));
        v1.addElement(init.getLeafAt(6));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(13));
        v1.addElement(init.getLeafAt(14));
        init.reduceTree(v1);


        // The closing pair {7, 8} falls inside the four-leaf set used earlier.
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(7));
        v1.addElement(init.getLeafAt(8));
        init.reduceTree(v1);


        long stop = System.currentTimeMillis();
        System.out.println("Memory Usage After Reducing for Test " + t + ": " + Runtime.getRuntime().totalMemory() + " bytes total, " + Runtime.getRuntime().freeMemory() + " bytes free ");
        System.out.println("Total Number of PQNodes After Reducing for Test " + t + ": " + init.getNumNodes());
        System.out.println("Total Number of Deleted but Referenced PQNodes After Reducing for Test " + t + ": " + init.getNumDeletedNodes());

        System.out.println("Time Taken for Test " + t + ": " + (stop - start) + " milliseconds");
    }

   
    /** Test 7 for the PQTree, using the first 20 leaves. */
    public static void test7(PQController init) throws Exception {
        // Uses only leaves 0 to 4.
        int t = 7;
        int r = 1;
        long start = System.currentTimeMillis();
        init.resetTree();


        System.out.println("\n" + "************************** Test " + t + " ***********************\n");


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        Vector v1 = new Vector();
        // Nested prefixes that shrink by one leaf each time: {0..4}, {0..3}, {0..2}, then {0, 1}.
        v1.addElement(init.getLeafAt(0));
        v1.addElement(init.getLeafAt(1));
        v1.addElement(init.getLeafAt(2));
        v1.addElement(init.getLeafAt(3));
        v1.addElement(init.getLeafAt(4));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(0));
        v1.addElement(init.getLeafAt(1));
        v1.addElement(init.getLeafAt(2));
        v1.addElement(init.getLeafAt(3));
        init.reduceTree(v1);
    
    
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n"); 
        v1 = new Vector();
        v1.addElement(init.getLeafAt(0));
        v1.addElement(init.getLeafAt(1));
        v1.addElement(init.getLeafAt(2));
        init.reduceTree(v1);
    
    
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        // The smallest prefix, {0, 1}.
        v1 = new Vector();
        v1.addElement(init.getLeafAt(0));
        v1.addElement(init.getLeafAt(1));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        // The last pair {2, 4} skips leaf 3. Leaf 2 is in every prefix except {0, 1}, and leaf 4
        // is only in the first.
        v1 = new Vector();
        v1.addElement(init.getLeafAt(2));
        v1.addElement(init.getLeafAt(4));
        init.reduceTree(v1);


        long stop = System.currentTimeMillis();
        System.out.println("Memory Usage After Reducing for Test " + t + ": " + Runtime.getRuntime().totalMemory() + " bytes total, " + Runtime.getRuntime().freeMemory() + " bytes free ");
        System.out.println("Total Number of PQNodes After Reducing for Test " + t + ": " + init.getNumNodes());
        System.out.println("Total Number of Deleted but Referenced PQNodes After Reducing for Test " + t + ": " + init.getNumDeletedNodes());

        System.out.println("Time Taken for Test " + t + ": " + (stop - start) + " milliseconds");

    }

   
    /** Test 8 for the PQTree, using the first 20 leaves. */
    public static void test8(PQController init) throws Exception {
        // Uses leaves 0 to 19 in several groups that are linked later.
        int t = 8;
        int r = 1;
        long start = System.currentTimeMillis();
        init.resetTree();


        System.out.println("\n" + "************************** Test " + t + " ***********************\n"); 
   

        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        Vector v1 = new Vector();
        // The first set mixes the prefix 0 to 4 with two separate leaves, 8 and 14. The next three
        // sets shrink the prefix as in test7.
        v1.addElement(init.getLeafAt(0));
        v1.addElement(init.getLeafAt(1));
        v1.addElement(init.getLeafAt(2));
        v1.addElement(init.getLeafAt(3));
        v1.addElement(init.getLeafAt(4));
        v1.addElement(init.getLeafAt(8));
        v1.addElement(init.getLeafAt(14));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(0));
        v1.addElement(init.getLeafAt(1));
        v1.addElement(init.getLeafAt(2));
        v1.addElement(init.getLeafAt(3));
        init.reduceTree(v1);
    
    
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n"); 
        v1 = new Vector();
        v1.addElement(init.getLeafAt(0));
        v1.addElement(init.getLeafAt(1));
        v1.addElement(init.getLeafAt(2));
        init.reduceTree(v1);
    
    
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(0));
        v1.addElement(init.getLeafAt(1));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        // A second group on its own: {9..13}, then its end pairs {9, 10} and {12, 13}.
        v1.addElement(init.getLeafAt(9));
        v1.addElement(init.getLeafAt(10));
        v1.addElement(init.getLeafAt(11));
        v1.addElement(init.getLeafAt(12));
        v1.addElement(init.getLeafAt(13));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(9));
        v1.addElement(init.getLeafAt(10));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(12));
        v1.addElement(init.getLeafAt(13));
        init.reduceTree(v1);
    
    
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        // {8, 4, 13, 14} links a leaf of the second group with leaves from the first set, which
        // listed 4, 8 and 14 together.
        v1.addElement(init.getLeafAt(8));
        v1.addElement(init.getLeafAt(4));
        v1.addElement(init.getLeafAt(13));
        v1.addElement(init.getLeafAt(14));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        // {5, 6, 7, 15} brings in leaves that no earlier set of this test used. The following
        // pairs {5, 6}, {15, 6}, {7, 3} and {4, 0} each reuse leaves from earlier sets.
        v1.addElement(init.getLeafAt(5));
        v1.addElement(init.getLeafAt(6));
        v1.addElement(init.getLeafAt(7));
        v1.addElement(init.getLeafAt(15));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(5));
        v1.addElement(init.getLeafAt(6));
        init.reduceTree(v1);
    
    
        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(15));
        v1.addElement(init.getLeafAt(6));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        // {7, 3} connects the new group to the shrinking prefix through leaf 3.
        v1 = new Vector();
        v1.addElement(init.getLeafAt(7));
        v1.addElement(init.getLeafAt(3));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(4));
        v1.addElement(init.getLeafAt(0));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        // Leaves 16 to 19 take part only from here. The final pair links 17 with leaf 11 from the
        // {9..13} group.
        v1 = new Vector();
        v1.addElement(init.getLeafAt(16));
        v1.addElement(init.getLeafAt(17));
        v1.addElement(init.getLeafAt(18));
        v1.addElement(init.getLeafAt(19));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(11));
        v1.addElement(init.getLeafAt(17));
        init.reduceTree(v1);


        // The figures cover all fourteen reductions of this test.
        long stop = System.currentTimeMillis();
        System.out.println("Memory Usage After Reducing for Test " + t + ": " + Runtime.getRuntime().totalMemory() + " bytes total, " + Runtime.getRuntime().freeMemory() + " bytes free ");
        System.out.println("Total Number of PQNodes After Reducing for Test " + t + ": " + init.getNumNodes());
        System.out.println("Total Number of Deleted but Referenced PQNodes After Reducing for Test " + t + ": " + init.getNumDeletedNodes());

        System.out.println("Time Taken for Test " + t + ": " + (stop - start) + " milliseconds");
    }


    /** Test 9 for the PQTree, using the first 30 leaves. */
    public static void test9(PQController init) throws Exception {
        // The only test that needs leaf indices above 19. main's size check guards it, since the
        // highest index used is 28.
        int t = 9;
        int r = 1;
        long start = System.currentTimeMillis();
        init.resetTree();


        System.out.println("\n" + "************************** Test " + t + " ***********************\n"); 
   

        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        // Scattered, non-adjacent indices. Leaf 12 is in both of the first two sets, which share
        // no other leaf.
        Vector v1 = new Vector();
        v1.addElement(init.getLeafAt(0));
        v1.addElement(init.getLeafAt(3));
        v1.addElement(init.getLeafAt(4));
        v1.addElement(init.getLeafAt(8));
        v1.addElement(init.getLeafAt(12));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(1));
        v1.addElement(init.getLeafAt(5));
        v1.addElement(init.getLeafAt(6));
        v1.addElement(init.getLeafAt(7));
        v1.addElement(init.getLeafAt(12));

        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        // Leaf 6 links the second set to leaves from the range 15 to 28, listed out of index
        // order.
        v1.addElement(init.getLeafAt(6));
        v1.addElement(init.getLeafAt(28));
        v1.addElement(init.getLeafAt(22));
        v1.addElement(init.getLeafAt(23));
        v1.addElement(init.getLeafAt(15));
        v1.addElement(init.getLeafAt(25));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        // {21, 28, 23, 15} adds leaf 21 to three leaves of the previous set. {23, 15} and {28, 23,
        // 25} then reuse leaves of that same earlier set.
        v1 = new Vector();
        v1.addElement(init.getLeafAt(21));
        v1.addElement(init.getLeafAt(28));
        v1.addElement(init.getLeafAt(23));
        v1.addElement(init.getLeafAt(15));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(23));
        v1.addElement(init.getLeafAt(15));
        init.reduceTree(v1);


        System.out.println("\n" + "^^^^^^^^^^^^^^^^^^^^ Test " + t + " Reduction " + r++ + " ^^^^^^^^^^^^^^^^^\n");
        v1 = new Vector();
        v1.addElement(init.getLeafAt(28));
        v1.addElement(init.getLeafAt(23));
        v1.addElement(init.getLeafAt(25));
        init.reduceTree(v1);


        // The final statistics for the run; after this test, main returns and the command-line
        // session ends.
        long stop = System.currentTimeMillis();
        System.out.println("Memory Usage After Reducing for Test " + t + ": " + Runtime.getRuntime().totalMemory() + " bytes total, " + Runtime.getRuntime().freeMemory() + " bytes free ");
        System.out.println("Total Number of PQNodes After Reducing for Test " + t + ": " + init.getNumNodes());
        System.out.println("Total Number of Deleted but Referenced PQNodes After Reducing for Test " + t + ": " + init.getNumDeletedNodes());

        System.out.println("Time Taken for Test " + t + ": " + (stop - start) + " milliseconds");
    }
}
