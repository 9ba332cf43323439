package com.torvonix.android.zdclock.logic.impl.exception;

/**
 * The clock has been delayed as often as it may be.
 */
public class DelayCountOutMaxException extends Exception {
	/**
	 * Only the default constructor exists, so it carries no message.
	 */
	private static final long serialVersionUID = 1L;
}
