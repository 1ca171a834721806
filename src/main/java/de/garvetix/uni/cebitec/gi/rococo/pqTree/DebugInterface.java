/*
 * Constants that implementing classes read without qualification; PQApplet takes the default
 * universe size from here, and PQController takes its starting animation settings.
 */
package de.garvetix.uni.cebitec.gi.rococo.pqTree;

public interface DebugInterface {
	public static final boolean SHOW_DEBUG_OUTPUT = false;
	public static final boolean SHOW_TEST_OUTPUT = true;
	public static final boolean SHOW_MEM_OUTPUT = true;

	// universe constant
	public static final int DEFAULT_UNIVERSE_SIZE = 30;

	// animation constants
	public static final boolean INITIAL_DRAW_ALL_STEPS = false;
	/**
	 * Pause between animated steps, in seconds; PQController replaces it with the pause field's
	 * value when Reduce starts an animation.
	 */
	public static final int INITIAL_DELAY_IN_SECONDS = 1;

	// gui constants
	public static final boolean LOAD_TEST_CASE_FOR_GUI = false;
	public static final int TEST_CASE_NUMBER_FOR_GUI = 1;
}
