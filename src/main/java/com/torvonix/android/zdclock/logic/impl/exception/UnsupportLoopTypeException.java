package com.torvonix.android.zdclock.logic.impl.exception;

/**
 * No looper serves the clock's loop type.
 */
public class UnsupportLoopTypeException extends Exception {
	/**
	 * Only the default constructor exists, so it carries no message.
	 */
	private static final long serialVersionUID = 1L;
}
