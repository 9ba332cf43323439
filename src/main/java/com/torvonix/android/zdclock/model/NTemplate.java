/*
 * Adds to Template the stored row id, the tid and type numbers, an isShow flag kept as an int, and
 * four file-system strings: rootPath plus the large icon, small icon and ringtone. Every field has
 * plain get and set methods with no checks.
 */
package com.torvonix.android.zdclock.model;

/**
 * A template fetched from the network and stored on the device, with its files as paths.
 */
public class NTemplate extends Template {
	/**
	 * A fixed serialVersionUID keeps serialized objects readable after class changes that leave
	 * the fields compatible.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private int tid;
	private int type;
	private int isShow;
	private String rootPath;
	private String largeIcon;
	private String smallIcon;
	private String ringtone;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getIsShow() {
		return isShow;
	}
	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}
	public String getRootPath() {
		return rootPath;
	}
	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}
	public String getLargeIcon() {
		return largeIcon;
	}
	public void setLargeIcon(String largeIcon) {
		this.largeIcon = largeIcon;
	}
	public String getSmallIcon() {
		return smallIcon;
	}
	public void setSmallIcon(String smallIcon) {
		this.smallIcon = smallIcon;
	}
	public String getRingtone() {
		return ringtone;
	}
	public void setRingtone(String ringtone) {
		this.ringtone = ringtone;
	}
}
