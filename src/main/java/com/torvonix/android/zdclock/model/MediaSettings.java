/*
 * Serializable bundle of an alarm's sound settings, namely volume, crescendo, vibrate, silent
 * ring, duration and ringtone, tagged with a template type. beanCopy moves every field, id
 * included, from one instance to another. equals(MediaSettings) decides whether two bundles play
 * the same way.
 */
package com.torvonix.android.zdclock.model;

import java.io.Serializable;

/**
 * 多媒体设置{@link MediaSettings}
 *
 */
public class MediaSettings implements Serializable {
	
	private static final long serialVersionUID = 110273449188130129L;

	private long id;
	private int volumeValue;
	private int templateType;
	private boolean isCresc;
	private boolean isVibrate;
	private boolean isSilentRing;
	private long duration;
	private String ringtonePath;
	private String ringtoneName;

	public MediaSettings() {
		
	}
	
	/**
	 * The id is not set here and stays 0 until setId is called.
	 */
	public MediaSettings(int templateType, int volumeValue, boolean isCresc,
			boolean isVibrate, boolean isSilentRing, long duration,
			String ringtoneName, String ringtonePath) {
		setVolumeValue(volumeValue);
		setTemplateType(templateType);
		setCresc(isCresc);
		setVibrate(isVibrate);
		setSilentRing(isSilentRing);
		setDuration(duration);
		setRingtoneName(ringtoneName);
		setRingtonePath(ringtonePath);
	}
	
	/**
	 * Both arguments must be non-null, since fields are read and written directly; the ringtone
	 * strings are shared, not duplicated.
	 */
	public static void beanCopy(MediaSettings from,MediaSettings to){
		to.duration = from.duration;
		to.id =from.id;
		to.isCresc = from.isCresc;
		to.isSilentRing = from.isSilentRing;
		to.isVibrate = from.isVibrate;
		to.templateType = from.templateType;
		to.volumeValue = from.volumeValue;
		to.ringtonePath = from.ringtonePath;
		to.ringtoneName = from.ringtoneName;
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getVolumeValue() {
		return volumeValue;
	}

	public void setVolumeValue(int volumeValue) {
		this.volumeValue = volumeValue;
	}
	
	public int getTemplateType() {
		return templateType;
	}

	public void setTemplateType(int templateType) {
		this.templateType = templateType;
	}
	
	public boolean isCresc() {
		return isCresc;
	}

	public void setCresc(boolean isCresc) {
		this.isCresc = isCresc;
	}
	
	public boolean isVibrate() {
		return isVibrate;
	}

	public void setVibrate(boolean isVibrate) {
		this.isVibrate = isVibrate;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public boolean isSilentRing() {
		return isSilentRing;
	}

	public void setSilentRing(boolean isSilentRing) {
		this.isSilentRing = isSilentRing;
	}

	public String getRingtonePath() {
		return ringtonePath;
	}

	public void setRingtonePath(String ringtonePath) {
		this.ringtonePath = ringtonePath;
	}

	public String getRingtoneName() {
		return ringtoneName;
	}

	public void setRingtoneName(String ringtoneName) {
		this.ringtoneName = ringtoneName;
	}
	
	/**
	 * Compares duration, the three flags, volume and ringtone path; id, templateType and
	 * ringtoneName are ignored, so two settings that differ only in ringtone name count as equal.
	 * A null argument gives false.
	 */
	public boolean equals(MediaSettings ms){
		if(ms == null){
			return false;
		}
		boolean isEqual = (duration == ms.getDuration()
				&& isCresc == ms.isCresc()
				&& isSilentRing == ms.isSilentRing()
				&& isVibrate == ms.isVibrate() 
				&& volumeValue == ms.getVolumeValue());
		if (isEqual) {
			// A null path matches only another null path, and a non-null path is compared with
			// String.equals; e.g. null against "a.mp3" gives false.
			if (getRingtonePath() != null) {
				isEqual = getRingtonePath().equals(ms.getRingtonePath());
			} else {
				isEqual = ms.getRingtonePath() == null;
			}
		}
		
		return isEqual;
	}
}
