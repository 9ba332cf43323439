package com.torvonix.android.zdclock.logic.impl.exception;

/**
 * No clock rings within the next month.
 */
public class NoClockInOneMonthException extends Exception {
	/**
	 * Only the default constructor exists; the type alone names the case.
	 */
	private static final long serialVersionUID = 1L;
}
