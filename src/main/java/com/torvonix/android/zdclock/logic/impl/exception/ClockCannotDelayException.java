package com.torvonix.android.zdclock.logic.impl.exception;

/**
 * This kind of clock cannot be delayed.
 */
public class ClockCannotDelayException extends Exception {
	/**
	 * Only the default constructor exists; the type alone names the case.
	 */
	private static final long serialVersionUID = 1L;
}
