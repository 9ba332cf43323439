package com.torvonix.android.zdclock.logic.impl.exception;

/**
 * The clock's next ring time is not in the future.
 */
public class InvalidNextAlarmTimeException extends Exception {
	/**
	 * Only the default constructor exists, so it carries no message.
	 */
	private static final long serialVersionUID = 1L;
}
