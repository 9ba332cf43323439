package com.torvonix.android.zdclock.logic.impl.exception;

/**
 * The clock has neither sound nor vibration.
 */
public class NoMediaEffectException extends Exception {
	/**
	 * Only the default constructor exists, so it carries no message.
	 */
	private static final long serialVersionUID = 1L;
}
