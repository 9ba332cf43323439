/*
 * Holds one text value with an int type for the clock whose id is clockId. It is Serializable, so
 * it can be passed whole, for example in an Intent extra.
 */
package com.torvonix.android.zdclock.model;

import java.io.Serializable;

/**
 * A typed text value kept for one clock.
 */
public class ExtraInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private long clockId;
	private int type;
	private String value;

	public void setId(long id) {
		this.id = id;
	}
	public long getClockId() {
		return clockId;
	}
	public void setClockId(long clockId) {
		this.clockId = clockId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
