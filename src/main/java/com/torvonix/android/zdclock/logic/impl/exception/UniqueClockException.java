package com.torvonix.android.zdclock.logic.impl.exception;

/**
 * Only one clock of this kind may exist.
 */
public class UniqueClockException extends Exception {
	/**
	 * Only the default constructor exists; the type alone names the case.
	 */
	private static final long serialVersionUID = 1L;
}
