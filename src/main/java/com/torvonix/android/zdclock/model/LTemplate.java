package com.torvonix.android.zdclock.model;

/**
 * A template built into the app, with its icons as resource ids.
 */
public class LTemplate extends Template {
	private static final long serialVersionUID = 1L;

	/**
	 * The type is fixed at construction; only the icons can change later.
	 */
	private final int type;
	private int largeResId;
	private int smallResId;

	public LTemplate(int type) {
		this.type = type;
	}

	public void setLargeResId(int largeResId) {
		this.largeResId = largeResId;
	}
	public void setSmallResId(int smallResId) {
		this.smallResId = smallResId;
	}
}
