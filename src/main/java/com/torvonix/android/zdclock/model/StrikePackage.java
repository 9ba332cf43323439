/*
 * Describes a strike sound set by display name, package name, url and type. Identity rests on the
 * package name alone, so sets and maps treat packages with the same package name as one.
 */
package com.torvonix.android.zdclock.model;

import java.io.Serializable;

/**
 * A set of hourly strike sounds: the built-in one (type 0) or an installed package (type 1).
 * Two packages are equal when their package names are.
 */
public class StrikePackage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String packageName;
	private String url;
	private int type;

	public StrikePackage() {
	}

	public StrikePackage(String name, String packageName, String url, int type) {
		this.name = name;
		this.packageName = packageName;
		this.url = url;
		this.type = type;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getUrl() {
		return url;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof StrikePackage)) {
			return false;
		}
		String other = ((StrikePackage) o).packageName;
		// Name, url and type are ignored. A package named A and one named B with the same package
		// name are equal, and two with null package names are equal too.
		return packageName == null ? other == null : packageName.equals(other);
	}

	@Override
	public int hashCode() {
		// Keeps to equals: equal package names give equal hashes.
		return packageName == null ? 0 : packageName.hashCode();
	}
}
