package com.torvonix.android.zdclock.engine;

/**
 * A loop's gap values or loop size cannot give a next ring time.
 */
public class InvalidLoopGapValueListException extends Exception {
	/**
	 * Only the default constructor exists; the type alone names the case.
	 */
	private static final long serialVersionUID = 1L;
}
