package de.garvetix.uni.cebitec.gi.rococo.external;

/**
 * Stopwatch shared by the whole program.
 */
public class LogTimer {

    private static LogTimer instance;

    private boolean timingActive = false;
    private long start = System.nanoTime();
    private long total = System.nanoTime();

    private LogTimer() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized LogTimer getInstance() {
        if (instance == null) {
            instance = new LogTimer();
        }
        return instance;
    }

    public void setTimingActive(boolean active) {
        timingActive = active;
    }

    /**
     * Starts the measurement of the whole run (ended by stopTimer) and of the current step.
     */
    public void startTimer() {
        // Both marks are set to the same instant.
        total = start = System.nanoTime();
    }

    /**
     * Prints the time since startTimer under the given label, if timing is active.
     */
    public void stopTimer(String label) {
        if (timingActive) {
            // Measured from total, so restartTimer does not shorten it. Example: 1500000000 ns
            // print as "1.5 s".
            System.err.println(label + ": " + (System.nanoTime() - total) / 1e9 + " s");
        }
    }

    /**
     * Starts a new step; the label only names the step in the caller.
     */
    public void restartTimer(String label) {
        // total is left untouched, so stopTimer still measures from startTimer.
        start = System.nanoTime();
    }

    /**
     * @return seconds since the current step started
     */
    public Double getTime() {
        return (System.nanoTime() - start) / 1e9;
    }
}
