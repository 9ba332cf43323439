package com.torvonix.android.zdclock.engine;

/**
 * A clock that rings only once has no cycle size.
 */
public class OnceTimeException extends Exception {
	/**
	 * Only the default constructor exists, so it carries no message.
	 */
	private static final long serialVersionUID = 1L;
}
