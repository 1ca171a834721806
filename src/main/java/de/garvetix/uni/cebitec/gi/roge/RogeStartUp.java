/*
 * Starts the program either as a console run or with the Swing window, depending on whether
 * command-line arguments are given. Both paths create a fresh ProgramState. With arguments,
 * control goes to ConsolCommandController; otherwise RogeView is built and shown on the event
 * dispatch thread. Failures of that hand-off print messages and end the process with status -1.
 */
package de.garvetix.uni.cebitec.gi.roge;

import de.garvetix.uni.cebitec.gi.roge.controll.programControll.ProgramState;
import de.garvetix.uni.cebitec.gi.roge.controll.viewControll.ConsolCommandController;
import de.garvetix.uni.cebitec.gi.roge.gui.RogeView;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public final class RogeStartUp {

    private RogeStartUp() {
    }

    private void startRoge(String[] options) {

        ProgramState programState;

        // Any argument at all selects console mode, and no window is created then.
        if (options.length != 0) {

            programState = new ProgramState();
            ConsolCommandController ccc = new ConsolCommandController(programState);
            ccc.startCommando(options);
        } else {

            programState = new ProgramState();

            final RogeView rogeView = new RogeView(programState);

            try {

                // invokeAndWait blocks the calling thread until createAndShow has run on the event
                // dispatch thread.
                SwingUtilities.invokeAndWait(new Runnable() {

                    public void run() {

                        rogeView.createAndShow();
                    }
                });
            } catch (InterruptedException exception) {

                handleExitDueToError(exception, "InterruptedException from invokeAndWait");
            } catch (InvocationTargetException exception) {

                // Only this branch also prints the stack trace before exiting.
                exception.printStackTrace();
                handleExitDueToError(exception, "InvocationTargetException from invokeAndWait");
            }

        }

    }

    /**
     * This method prints an error message and exits the program
     * 
     * @param exception The used exception
     * @param exceptionMessage The exception message
     */
    private void handleExitDueToError(Exception exception, String exceptionMessage) {

    	System.err.println(exception.getMessage());
        System.err.println(exceptionMessage);
        System.err.println("Program terminated.");
        System.exit(-1);
    }

    public static void main(String[] args) {

        new RogeStartUp().startRoge(args);
    }
}
