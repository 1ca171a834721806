/*
 * Starts the Swing window directly and ignores any command-line arguments: it builds a fresh
 * ProgramState and RogeView, then runs createAndShow on the event dispatch thread and waits for
 * it. If the wait is interrupted or the call throws, the exception message, a cause label and a
 * termination line go to standard error and the process exits with status -1.
 */
package de.garvetix.uni.cebitec.gi.roge;

import de.garvetix.uni.cebitec.gi.roge.controll.programControll.ProgramState;
import de.garvetix.uni.cebitec.gi.roge.gui.RogeView;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public final class RogeStartUp2 {

	private RogeStartUp2() {
	}

	private void startRoge() {

		ProgramState programState = new ProgramState();

		final RogeView rogeView = new RogeView(programState);

		try {

			SwingUtilities.invokeAndWait(new Runnable() {

				public void run() {

					rogeView.createAndShow();
				}
			});
		} catch (InterruptedException exception) {

			handleExitDueToError(exception,
					"InterruptedException from invokeAndWait");
		} catch (InvocationTargetException exception) {

			handleExitDueToError(exception,
					"InvocationTargetException from invokeAndWait");
		}

	}

	public static void main(String[] args) {

		new RogeStartUp2().startRoge();
	}

	/**
	 * This method prints an error message and exits the program
	 *
	 * @param exception
	 *            The used exception
	 * @param exceptionMessage
	 *            The exception message
	 */
	private void handleExitDueToError(Exception exception,
			String exceptionMessage) {

		System.err.println(exception.getMessage());
		System.err.println(exceptionMessage);
		System.err.println("Program terminated.");
		System.exit(-1);
	}
}
