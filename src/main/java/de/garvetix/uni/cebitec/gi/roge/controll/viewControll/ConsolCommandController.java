package de.garvetix.uni.cebitec.gi.roge.controll.viewControll;

import de.garvetix.uni.cebitec.gi.roge.controll.fileControll.FileInputParser;
import de.garvetix.uni.cebitec.gi.roge.controll.fileControll.FileOutputParser;
import de.garvetix.uni.cebitec.gi.roge.controll.programControll.JobController;
import de.garvetix.uni.cebitec.gi.roge.controll.programControll.ProgramState;
import de.garvetix.uni.cebitec.gi.roge.model.settings.JobSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * Processes the command line arguments.
 */
public class ConsolCommandController implements PropertyChangeListener {

    private ProgramState programState;
    /**
     * Settings for a new calculation.
     */
    private JobSettings jobSettings;
    /**
     * {@link JobController} for handling the ongoing job.
     */
    private JobController jobController;
    /**
     * Handles files.
     */
    private FileInputParser fileInputParser = new FileInputParser();
    /**
     * {@link PropertyChangeSupport} for handling new settings.
     */
    private PropertyChangeSupport propSupport;
    /**
     * Saves the results in a file.
     */
    private FileOutputParser outParse;
    /**
     * The possible Options.
     */
    private Options options;
    /**
     * {@link Option} to specify a input genome file.
     */
    private Option genomeFile;
    /**
     * {@link Option} to specify a input tree file.
     */
    private Option treeFile;
    /**
     * {@link Option} to set the dcj operation value.
     */
    private Option dcj;
    /**
     * {@link Option} to set the fusion operation value.
     */
    private Option fus;
    /**
     * {@link Option} to set the fission operation value.
     */
    private Option fis;
    /**
     * {@link Option} to set the invrsion operation value.
     */
    private Option inv;
    /**
     * {@link Option} to set the translocation operation value.
     */
    private Option trl;
    /**
     * {@link Option} to set the transposition operation value.
     */
    private Option trp;
    /**
     * {@link Option} to set the number of chromosome of the random genome.
     */
    private Option cn;
    /**
     * {@link Option} to set the average chromosome length of the chromosomes of
     * the random genome.
     */
    private Option acl;
    /**
     * To show the help text.
     */
    private Option help;
    /**
     * Specifies the path to safe the results in.
     */
    private Option savePath;
    /**
     * To start a random job.
     */
    private Option random;
    /**
     * Path of the file to save the results in.
     */
    private String saveString;
    /**
     * Whether a random job was requested.
     */
    private boolean randomBool;
    /**
     * {@link CommandLine} for receiving the information form the command line.
     */
    private CommandLine line;

    /**
     * Constructor
     * @param programState
     */
    public ConsolCommandController(ProgramState programState) {
        this.programState = programState;
        jobController = programState.getJobController();

        jobSettings = jobController.getJobSettings();
        programState.addPropertyChangeListener(this);
        // Receives "handleInput", "newJobSettings" and "rearrangementGenomes" from the controller.
        jobController.addPropertyChangeListener(this);
        // Must exist before the registration below, which adds to it.
        propSupport = new PropertyChangeSupport(this);
        // The controller receives the "job" event that fires after the options are applied.
        this.addPropertyChangeListener(jobController);
        outParse = new FileOutputParser();
    }

    /**
     * Sets up the options and parses the given arguments.
     * @param args
     */
    public void startCommando(String[] args) {
        // setOptions always returns true, so the arguments are always parsed.
        if (setOptions(args)) {
            checkOptions(options, args);
        }
    }

    /**
     * Configs the possible options for the command line.
     * @param args
     * @return true if everything worked and the {@link Option}s are set
     */
    public boolean setOptions(String[] args) {

        // OptionBuilder keeps its settings in static state that create() uses and then resets.
        // Each group of calls has to stay directly before its create(). The name given to create()
        // is the short name that hasOption() checks later.
        options = new Options();
        OptionBuilder.withLongOpt("genome");
        OptionBuilder.withDescription(" genome file for root genome ");
        OptionBuilder.hasArg();
        genomeFile = OptionBuilder.create("genomeFile");

        OptionBuilder.withLongOpt("tree");
        OptionBuilder.withDescription(" tree file for guide tree ");
        OptionBuilder.hasArg();
        treeFile = OptionBuilder.create("treeFile");

        OptionBuilder.withLongOpt("dcj");
        OptionBuilder.hasArg();
        OptionBuilder.withDescription(" dcj operation with quantum ");
        dcj = OptionBuilder.create("dcj");

        OptionBuilder.withLongOpt("inv");
        OptionBuilder.withDescription(" inversion operation with quantum ");
        OptionBuilder.hasArg();
        inv = OptionBuilder.create("inv");

        OptionBuilder.withLongOpt("fis");
        OptionBuilder.withDescription(" fission operation with quantum ");
        OptionBuilder.hasArg();
        fis = OptionBuilder.create("fis");

        OptionBuilder.withLongOpt("fus");
        OptionBuilder.withDescription(" fusion operation with quantum ");
        OptionBuilder.hasArg();
        fus = OptionBuilder.create("fus");

        OptionBuilder.withLongOpt("trl");
        OptionBuilder.withDescription(" translocation operation with quantum ");
        OptionBuilder.hasArg();
        trl = OptionBuilder.create("trl");

        OptionBuilder.withLongOpt("trp");
        OptionBuilder.withDescription(" transposition operation with quantum ");
        OptionBuilder.hasArg();
        trp = OptionBuilder.create("trp");


        OptionBuilder.withLongOpt("cn");
        OptionBuilder.withDescription(" number of chromosomes the root genome should have ");
        OptionBuilder.hasArg();
        cn = OptionBuilder.create("cn");

        OptionBuilder.withLongOpt("acl");
        OptionBuilder.withDescription(" average chromosome length of the root genome chromosomes");
        OptionBuilder.hasArg();
        acl = OptionBuilder.create("acl");

        OptionBuilder.withLongOpt("savePath");
        OptionBuilder.withDescription(" specifies a multiple fasta file to store the rearranged genomes in ");
        OptionBuilder.hasArg();
        savePath = OptionBuilder.create("savePath");

        OptionBuilder.withLongOpt("random");
        OptionBuilder.withDescription(" runs a random job ");
        // A flag that takes no value.
        OptionBuilder.hasArg(false);
        random = OptionBuilder.create("random");

        help = new Option("help", " print this message ");

        options.addOption(help);
        options.addOption(genomeFile);
        options.addOption(treeFile);
        options.addOption(dcj);
        options.addOption(inv);
        options.addOption(fis);
        options.addOption(fus);
        options.addOption(trp);
        options.addOption(trl);
        options.addOption(cn);
        options.addOption(acl);
        options.addOption(savePath);
        options.addOption(random);

        return true;
    }

    /**
     * Checks if all options are set as wanted.
     * @param options the set of {@link Option}s.
     */
    private void checkOptions(Options options, String[] args) {

        CommandLineParser parser = new GnuParser();

        line = null;
        try {

            // parse the command line arguments
            line = parser.parse(options, args);

            // help wins over every other option. A job starts only when savePath is given.
            // Otherwise only a message is printed.
            if (line.hasOption("help")) {
                // automatically generate the help statement

                HelpFormatter formatter = new HelpFormatter();
                formatter.printHelp("GEvolutionS", options);
            } else if (line.hasOption("savePath")) {
                // Must be set before startJob, because the genomes are saved to this path once the
                // job thread reports its results.
                saveString = line.getOptionValue("savePath");

                // Runs the whole setup chain synchronously, including checkLine, which reads the
                // line parsed above.
                programState.startJob();
            } else {
                System.out.println("Please specify a multiple fasta file to store the genomes in\n"
                        + "or use the help '-help'");
            }
        } catch (ParseException exp) {
            // Only parse errors are caught. Exceptions from checkLine, which is reached through
            // startJob, such as NumberFormatException, propagate to the caller.
            System.err.println("Parsing failed.  Reason: " + exp.getMessage());
        }
    }

    /**
     * Checks the command line for ALL possible options.
     *
     * If there are wrong values, corrections will be made
     * and stored to avoid faults in calculation.
     * Then the default {@link JobSettings} will be replaced
     * by the right values.
     */
    private void checkLine() {

        // random overrides every other input option.
        if (line.hasOption("random")) {
            // job spetting for a random job
            randomBool = true;
            jobSettings.setRandomGenome(true);
            jobSettings.setRandomTree(true);
            jobSettings.setRandomFunctions(true);

        } else {
            randomBool = false;

            // checks the genome options for a specified root genome
            if (line.hasOption("genomeFile")) {
                // Only the first genome parsed from the file is used.
                String genomeString = line.getOptionValue("genomeFile");
                File genomeFile = new File(genomeString);
                // setting a genome
                jobSettings.setGenomeString(fileInputParser.parseGenomeFromFile(genomeFile).firstElement());
            } else {
                // Without a genome file a random genome is made. cn and acl apply only in this
                // case, and a non-integer value for either throws NumberFormatException.
                jobSettings.setRandomGenome(true);

                if (line.hasOption("cn")) {
                    jobSettings.setNumberOfChromosomes(Integer.parseInt(line.getOptionValue("cn")));
                }
                if (line.hasOption("acl")) {
                    jobSettings.setChromosomeLength(Integer.parseInt(line.getOptionValue("acl")));
                }

            }

            // checks the states of the tree options
            if (line.hasOption("treeFile")) {
                String treeString = line.getOptionValue("treeFile");
                File treeFile = new File(treeString);
                // setting the Tree
                jobSettings.setTreeInputString(fileInputParser.parseTreeFromFile(treeFile));
            } else {
                jobSettings.setRandomTree(true);
            }

            // checks the states of the function options
            if (line.hasOption("dcj") || line.hasOption("inv") || line.hasOption("fis") || line.hasOption("fus") || line.hasOption("trl") || line.hasOption("trp")) {

                // Slots 0 to 5 hold dcj, fis, fus, inv, trl and trp in that fixed order, which
                // differs from the order the options are declared in. The array must have at least
                // six slots.
                double[] functionArray = jobSettings.getFunctionArray();

                // Each slot receives the running sum before its own weight is added, so it holds
                // that operation's start. For example, dcj 2 and inv 3 give {0, 2, 2, 2, 5, 5}
                // with sum 5. Absent operations get an empty range.
                double actualPercentage = 0;
                double dcjPercentage,
                 fissionPercentage,
                 fusionPercentage,
                 inversionPercentage,
                 translocationPercentage,
                 transpositionPercentage;

                int functionInt = 0;

                if (line.hasOption("dcj")) {
                    dcjPercentage = Double.parseDouble(line.getOptionValue("dcj"));

                    functionArray[functionInt] = actualPercentage;
                    actualPercentage = actualPercentage + dcjPercentage;
                } else {
                    functionArray[functionInt] = actualPercentage;
                }
                functionInt++;

                if (line.hasOption("fis")) {
                    fissionPercentage = Double.parseDouble(line.getOptionValue("fis"));

                    functionArray[functionInt] = actualPercentage;
                    actualPercentage = actualPercentage + fissionPercentage;
                } else {
                    functionArray[functionInt] = actualPercentage;
                }
                functionInt++;

                if (line.hasOption("fus")) {
                    fusionPercentage = Double.parseDouble(line.getOptionValue("fus"));

                    functionArray[functionInt] = actualPercentage;
                    actualPercentage = actualPercentage + fusionPercentage;
                } else {
                    functionArray[functionInt] = actualPercentage;
                }
                functionInt++;

                if (line.hasOption("inv")) {
                    inversionPercentage = Double.parseDouble(line.getOptionValue("inv"));

                    functionArray[functionInt] = actualPercentage;
                    actualPercentage = actualPercentage + inversionPercentage;
                } else {
                    functionArray[functionInt] = actualPercentage;
                }
                functionInt++;

                if (line.hasOption("trl")) {
                    translocationPercentage = Double.parseDouble(line.getOptionValue("trl"));

                    functionArray[functionInt] = actualPercentage;
                    actualPercentage = actualPercentage + translocationPercentage;
                } else {
                    functionArray[functionInt] = actualPercentage;
                }
                functionInt++;

                if (line.hasOption("trp")) {
                    transpositionPercentage = Double.parseDouble(line.getOptionValue("trp"));

                    functionArray[functionInt] = actualPercentage;
                    actualPercentage = actualPercentage + transpositionPercentage;
                } else {
                    functionArray[functionInt] = actualPercentage;
                }

                // making the equalQuantum in effect when the sum of the percentages are 0
                if (actualPercentage == 0) {
                    // The given weights summed to zero, so every named operation gets weight 1
                    // instead. For example, dcj 0 and inv 0 give {0, 1, 1, 1, 2, 2} with sum 2.
                    functionInt = 0;

                    if (line.hasOption("dcj")) {
                        dcjPercentage = 1;

                        functionArray[functionInt] = actualPercentage;
                        actualPercentage = actualPercentage + dcjPercentage;
                    } else {
                        functionArray[functionInt] = actualPercentage;
                    }
                    functionInt++;

                    if (line.hasOption("fis")) {
                        fissionPercentage = 1;

                        functionArray[functionInt] = actualPercentage;
                        actualPercentage = actualPercentage + fissionPercentage;
                    } else {
                        functionArray[functionInt] = actualPercentage;
                    }
                    functionInt++;

                    if (line.hasOption("fus")) {
                        fusionPercentage = 1;

                        functionArray[functionInt] = actualPercentage;
                        actualPercentage = actualPercentage + fusionPercentage;
                    } else {
                        functionArray[functionInt] = actualPercentage;
                    }
                    functionInt++;

                    if (line.hasOption("inv")) {
                        inversionPercentage = 1;

                        functionArray[functionInt] = actualPercentage;
                        actualPercentage = actualPercentage + inversionPercentage;
                    } else {
                        functionArray[functionInt] = actualPercentage;
                    }
                    functionInt++;

                    if (line.hasOption("trl")) {
                        translocationPercentage = 1;

                        functionArray[functionInt] = actualPercentage;
                        actualPercentage = actualPercentage + translocationPercentage;
                    } else {
                        functionArray[functionInt] = actualPercentage;
                    }
                    functionInt++;

                    if (line.hasOption("trp")) {
                        transpositionPercentage = 1;

                        functionArray[functionInt] = actualPercentage;
                        actualPercentage = actualPercentage + transpositionPercentage;
                        randomBool = false;
                    } else {
                        functionArray[functionInt] = actualPercentage;
                    }
                    functionInt++;
                    jobSettings.setPercentageSum(actualPercentage);

                    if (actualPercentage == 0) {
                        jobSettings.setRandomFunctions(true);
                    }
                } else {
                    jobSettings.setPercentageSum(actualPercentage);
                }
            } else {
                // Reached only when no operation option was given: every operation is drawn at
                // random, as in the GUI and ExternalUse.
                jobSettings.setRandomFunctions(true);
            }
        }

    }

    /**
     * Processes the command.
     */
    public void handleInput() {
        checkLine();
    }

    /**
     * Adds a {@link PropertyChangeListener} to the {@link PropertyChangeSupport}.
     * @param propListener
     */
    public void addPropertyChangeListener(PropertyChangeListener propListener) {
        propSupport.addPropertyChangeListener(propListener);
    }

    /**
     * Deletes a {@link PropertyChangeListener} from the {@link PropertyChangeSupport}.
     * @param propListener
     */
    public void deletePropertyChangeListener(PropertyChangeListener propListener) {
        propSupport.removePropertyChangeListener(propListener);
    }

    /**
     * Handles all incoming {@link PropertyChangeEvent}s and
     * processes them depending on the {@link PropertyChangeEvent} itself.
     * @param pce
     */
    public void propertyChange(PropertyChangeEvent pce) {
        // Options are applied before "job" fires, so the new Job sees them. Null old and new
        // values still get the event delivered.
        if ("handleInput".equals(pce.getPropertyName())) {
            handleInput();
            propSupport.firePropertyChange("job", null, null);
        }

        // "newJobSettings" arrives before "handleInput", so checkLine writes into the settings the
        // next job reads.
        if ("newJobSettings".equals(pce.getPropertyName())) {
            jobSettings = (JobSettings) pce.getNewValue();
        }

        // Runs on the job thread. The old value is the newline-joined genome text built by Job,
        // not the array.
        if ("rearrangementGenomes".equals(pce.getPropertyName())) {
            // writes the collected genome strings into the save file

            outParse.save((String) pce.getOldValue(), saveString);
        }
    }
}
