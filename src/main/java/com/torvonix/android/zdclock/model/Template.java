package com.torvonix.android.zdclock.model;

import java.io.Serializable;

/**
 * What a clock is made from: a named template with its view id and alarm style (1 is the hourly
 * strike).
 */
public class Template implements Serializable {
	/**
	 * Subclasses serialize these fields too, so changing them affects stored LTemplate and
	 * NTemplate data.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * vid is kept as text.
	 */
	private String vid;
	private int alarmStyle;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getVid() {
		return vid;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	public int getAlarmStyle() {
		return alarmStyle;
	}
	public void setAlarmStyle(int alarmStyle) {
		this.alarmStyle = alarmStyle;
	}
}
