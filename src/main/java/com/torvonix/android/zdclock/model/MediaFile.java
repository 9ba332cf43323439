package com.torvonix.android.zdclock.model;

import java.io.Serializable;

/**
 * A sound file (type 0), a system ringtone (type 1) or a folder (type 2). Folders sort before
 * the rest, then everything by name.
 */
public class MediaFile implements Serializable, Comparable<MediaFile> {
	private static final long serialVersionUID = 1L;

	private String name;
	private String path;
	private String fullPath;
	private long size;
	private int type;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int compareTo(MediaFile another) {
		// Only type 2 counts as a folder; types 0 and 1 are ordered together by name.
		boolean folder = type == 2;
		if (folder != (another.type == 2)) {
			return folder ? -1 : 1;
		}
		// String.valueOf turns a null name into "null", so it sorts as that word instead of
		// throwing.
		return String.valueOf(name).compareToIgnoreCase(String.valueOf(another.name));
	}
}
