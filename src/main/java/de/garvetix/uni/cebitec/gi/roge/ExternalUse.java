/*
 * Simulates genome evolution along a guide tree for callers outside the GUI. The operation weights
 * from the map become cumulative interval starts on an ExternalVisitor. A root genome is then
 * parsed or randomly created and placed at the tree's root, and the visitor is run over the tree.
 * getSimulatedNode first reads or randomly creates the guide tree and returns only the root of the
 * simulated result.
 */
package de.garvetix.uni.cebitec.gi.roge;

import de.garvetix.uni.cebitec.gi.roge.controll.fileControll.Parser;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.random.RandomCreator;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.ExternalVisitor;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.MultifurcatedTree;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;

import java.util.HashMap;

/**
 * The ExternalUse Class is used to generate a genometree from outside the roge-gui
 *
 *
 */
public final class ExternalUse {

    /**
     * Only static methods are offered, so no instances are made.
     */
    private ExternalUse() {
    }

    public static MultifurcatedTree getSimulatedTree(String root, MultifurcatedTree guideTree, HashMap<String, Double> operations,
            boolean optLocation, int genomeLength, int noOfChromosomes) {
        // Runs no duplicate-and-delete steps.
        return getSimulatedTree(root, guideTree, operations, optLocation, genomeLength, noOfChromosomes, 0);
    }

    /**
     * The six recognised keys are dcj, fis, fus, inv, trl and trp, mapped in that order to slots 0
     * to 5 of the visitor's percentage array; any other key in the map is ignored.
     */
    public static MultifurcatedTree getSimulatedTree(String root, MultifurcatedTree guideTree, HashMap<String, Double> operations,
            boolean optLocation, int genomeLength, int noOfChromosomes, int duplicationSteps) {
        Genome rootGenome = null;
        ExternalVisitor exVisi = new ExternalVisitor(duplicationSteps);
        RandomCreator randCrea = new RandomCreator();

        if (operations != null) {
            // The visitor's own array is filled in place and handed back at the end; it must hold
            // at least six slots.
            double[] functionArray = exVisi.getPercentageArray();
            double actualPercentage = 0;

            boolean random = exVisi.isRandomInUse();

            int functionInt = 0;

            if (operations.containsKey("dcj")) {

                double percentage = operations.get("dcj");

                // Each slot gets the running total before its operation's share is added, so slot
                // k marks where operation k's interval starts; for example dcj 0.5 and inv 0.3
                // give [0, 0.5, 0.5, 0.5, 0.8, 0.8] with total 0.8.
                functionArray[functionInt] = actualPercentage;

                actualPercentage = actualPercentage + percentage;

                random = false;
            } else {

                // A missing operation gets the current total as its start, an interval of width
                // zero.
                functionArray[functionInt] = actualPercentage;
            }

            functionInt++;

            if (operations.containsKey("fis")) {

                double percentage = operations.get("fis");

                functionArray[functionInt] = actualPercentage;

                actualPercentage = actualPercentage + percentage;

                random = false;
            } else {

                functionArray[functionInt] = actualPercentage;
            }

            functionInt++;

            if (operations.containsKey("fus")) {

                double percentage = operations.get("fus");

                functionArray[functionInt] = actualPercentage;

                actualPercentage = actualPercentage + percentage;

                random = false;
            } else {

                functionArray[functionInt] = actualPercentage;
            }

            functionInt++;

            if (operations.containsKey("inv")) {

                double percentage = operations.get("inv");

                functionArray[functionInt] = actualPercentage;

                actualPercentage = actualPercentage + percentage;

                random = false;
            } else {

                functionArray[functionInt] = actualPercentage;
            }

            functionInt++;

            if (operations.containsKey("trl")) {

                double percentage = operations.get("trl");

                functionArray[functionInt] = actualPercentage;

                actualPercentage = actualPercentage + percentage;

                random = false;
            } else {

                functionArray[functionInt] = actualPercentage;
            }

            functionInt++;

            if (operations.containsKey("trp")) {

                double percentage = operations.get("trp");

                functionArray[functionInt] = actualPercentage;

                actualPercentage = actualPercentage + percentage;

                random = false;
            } else {

                functionArray[functionInt] = actualPercentage;
            }

            // All given percentages are zero: weight every given operation equally
            if (actualPercentage == 0) {

                // Example: {fis=0, trp=0} is rebuilt as [0, 0, 1, 1, 1, 1] with total 2, one unit
                // per present key.
                functionInt = 0;

                if (operations.containsKey("dcj")) {

                    double percentage = 1;

                    functionArray[functionInt] = actualPercentage;

                    actualPercentage = actualPercentage + percentage;

                    random = false;
                } else {

                    functionArray[functionInt] = actualPercentage;
                }

                functionInt++;

                if (operations.containsKey("fis")) {

                    double percentage = 1;

                    functionArray[functionInt] = actualPercentage;

                    actualPercentage = actualPercentage + percentage;

                    random = false;
                } else {

                    functionArray[functionInt] = actualPercentage;
                }

                functionInt++;

                if (operations.containsKey("fus")) {

                    double percentage = 1;

                    functionArray[functionInt] = actualPercentage;

                    actualPercentage = actualPercentage + percentage;

                    random = false;
                } else {

                    functionArray[functionInt] = actualPercentage;
                }

                functionInt++;

                if (operations.containsKey("inv")) {

                    double percentage = 1;

                    functionArray[functionInt] = actualPercentage;

                    actualPercentage = actualPercentage + percentage;

                    random = false;
                } else {

                    functionArray[functionInt] = actualPercentage;
                }

                functionInt++;

                if (operations.containsKey("trl")) {

                    double percentage = 1;

                    functionArray[functionInt] = actualPercentage;

                    actualPercentage = actualPercentage + percentage;

                    random = false;
                } else {

                    functionArray[functionInt] = actualPercentage;
                }

                functionInt++;

                if (operations.containsKey("trp")) {

                    double percentage = 1;

                    functionArray[functionInt] = actualPercentage;

                    actualPercentage = actualPercentage + percentage;

                    random = false;
                } else {

                    functionArray[functionInt] = actualPercentage;
                }

                functionInt++;
                // The total here equals the number of the six keys present in the map.
                exVisi.setPercentageSum(actualPercentage);
                // Still zero only when none of the six keys is present, such as an empty map; the
                // visitor then switches to random use.
                if (actualPercentage == 0) {

                    exVisi.setRandomInUse(true);
                }
            } else {

                // The raw sum of the given values is stored as it is; the entries are not
                // rescaled.
                exVisi.setPercentageSum(actualPercentage);
            }

            exVisi.setPercentageArray(functionArray);

        } else {

            // Without an operation map no weights are set and the visitor is told to pick
            // functions at random.
            exVisi.setRandomFunctions(true);
        }

        if (root != null) {

            // A given root string takes precedence; genomeLength and noOfChromosomes are then
            // ignored.
            rootGenome = Parser.parseToGenome(root);
        } else if (genomeLength != 0 && noOfChromosomes != 0) {

            // Zero in either size argument means unspecified; with both given, the chromosome
            // count is passed first.
            rootGenome = randCrea.randomGenome(noOfChromosomes, genomeLength);
        } else if (genomeLength != 0 && noOfChromosomes == 0) {

            rootGenome = randCrea.randomGenome(genomeLength, "averageChromosomeLength");
        } else if (genomeLength == 0 && noOfChromosomes != 0) {

            rootGenome = randCrea.randomGenome(noOfChromosomes, "numberOfChromosomes");
        } else if (genomeLength == 0 && noOfChromosomes == 0) {

            // Neither size is given here; the four size branches cover every combination, so one
            // of them always runs when root is null.
            rootGenome = randCrea.randomGenome();
        }

        // The caller's tree is changed in place: its root key is replaced by the root genome, and
        // the same tree object is returned.
        guideTree.getRoot().setKey(rootGenome);
        // The configured visitor is run over the tree only after the root genome is set.
        guideTree.traverse(exVisi);

        return guideTree;
    }

    public static Node<Genome> getSimulatedNode(String root, String guideTree, HashMap<String, Double> operations, boolean optLocation,
            int genomeLength, int noOfChromosomes) {

        MultifurcatedTree tree = null;

        if (guideTree != null) {

            try {
                // Any failure while reading the guide tree string prints the message and ends the
                // process with status 1 instead of returning.
                tree = MultifurcatedTree.readTree(guideTree);
            } catch (Exception e) {
                System.out.println(e.getMessage());
                System.exit(1);
            }
        } else {

            RandomCreator randCrea = new RandomCreator();
            // Without a guide tree string, a random guide tree is created.
            tree = new MultifurcatedTree(randCrea.randomGuideTree());
        }

        // Only the root node is returned, simulated with no duplicate-and-delete steps.
        return getSimulatedTree(root, tree, operations, optLocation, genomeLength, noOfChromosomes, 0).getRoot();
    }
}
