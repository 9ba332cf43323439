package com.torvonix.android.zdclock.logic.impl.exception;

/**
 * A clock whose time has passed cannot be enabled.
 */
public class EnableTimeoutClockException extends Exception {
	/**
	 * Only the default constructor exists; the type alone names the case.
	 */
	private static final long serialVersionUID = 1L;
}
