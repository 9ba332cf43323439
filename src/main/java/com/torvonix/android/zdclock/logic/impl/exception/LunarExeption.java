/*
 * Checked exception that adds nothing to Exception but a serialVersionUID.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

/**
 * 农历异常{@link Exception}
 */
public class LunarExeption extends Exception {
	private static final long serialVersionUID = 8029822304192478253L;
}
