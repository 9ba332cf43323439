/*
 * Holds one alarm's own data on top of the LoopTimer timing fields, such as its template type,
 * flags, texts, delay state, media settings and the Template it was made from. Getters and setters
 * store and return values as given, with no checks or conversions. clone assembles a new Clock
 * through these setters and the inherited ones, so it depends on every field having a matching
 * setter. toString returns the title, so a clock with no title prints as null.
 */
package com.torvonix.android.zdclock.model;

import com.torvonix.android.zdclock.engine.LoopTimer;

import java.util.List;

/**
 * 闹钟{@link Clock}
 */
public class Clock extends LoopTimer {
	private static final long serialVersionUID = -9099267842088638372L;

	private long id;
	private long createTime;
	private int templateType;
	/**
	 * A new clock starts enabled unless a caller turns it off.
	 */
	private boolean isEnabled = true;
	private String note;
	private String iconPath;
	private List<ExtraInfo> extraInfoList;
	private long delayTime;
	private String title;
	
	private int delayCount;
	//上次延迟类型
	private int lastDelayType;
	/**
	 * A new clock records history by default.
	 */
	private boolean isCreateHistory = true;
	private MediaSettings mediaSettings;
	private boolean isFinished;
	private Template fromTemplate;

	public Clock(){
	}
	
	/**
	 * Sets only the template type; every other field keeps its default (enabled, recording
	 * history, numbers zero, references null).
	 */
	public Clock(int templateType){
		setTemplateType(templateType);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getTemplateType() {
		return templateType;
	}

	public void setTemplateType(int templateType) {
		this.templateType = templateType;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public List<ExtraInfo> getExtraInfoList() {
		return extraInfoList;
	}

	public void setExtraInfoList(List<ExtraInfo> extraInfoList) {
		this.extraInfoList = extraInfoList;
	}
		
	public long getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(long delayTime) {
		this.delayTime = delayTime;
	}

	public int getDelayCount() {
		return delayCount;
	}

	public void setDelayCount(int delayCount) {
		this.delayCount = delayCount;
	}
	
	public int getLastDelayType() {
		return lastDelayType;
	}

	public void setLastDelayType(int lastDelayType) {
		this.lastDelayType = lastDelayType;
	}

	public boolean isCreateHistory() {
		return isCreateHistory;
	}

	public void setCreateHistory(boolean isCreateHistory) {
		this.isCreateHistory = isCreateHistory;
	}

	public MediaSettings getMediaSettings() {
		return mediaSettings;
	}

	public void setMediaSettings(MediaSettings mediaSettings) {
		this.mediaSettings = mediaSettings;
	}
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * 是否全部完成
	 */
	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}

	/**
	 * 是否全部完成
	 */
	public boolean isFinished() {
		return isFinished;
	}	
	
	public Template getFromTemplate() {
		return fromTemplate;
	}

	public void setFromTemplate(Template fromTemplate) {
		this.fromTemplate = fromTemplate;
	}

	@Override
	public String toString() {
		return title;
	}
	
	@Override
	public Clock clone() {
		// Builds a fresh Clock through setters instead of Object.clone. The extra info list, media
		// settings and source template are assigned by reference, so changing those objects
		// through the copy also changes them for the original.
		Clock clock = new Clock();
		clock.setId(getId());
		clock.setAlarmTime(getAlarmTime());
		clock.setCreateTime(getCreateTime());
		clock.setDelayTime(getDelayTime());
		clock.setEnabled(isEnabled());
		clock.setExtraInfoList(getExtraInfoList());
		clock.setIconPath(getIconPath());
		clock.setLoopGapValueList(getLoopGapValueList());
		clock.setLoopType(getLoopType());
		clock.setLunar(getLunar());
		clock.setNextAlarmTime(getNextAlarmTime());
		clock.setNote(getNote());
		clock.setPreTime(getPreTime());
		clock.setTemplateType(getTemplateType());
		clock.setOnTime(getOnTime());
		clock.setDelayCount(getDelayCount());
		clock.setLastDelayType(getLastDelayType());
		clock.setLoopSize(getLoopSize());
		clock.setCreateHistory(isCreateHistory());
		clock.setMediaSettings(getMediaSettings());
		clock.setFinished(isFinished());
		clock.setFromTemplate(fromTemplate);
		clock.setTitle(title);
		clock.setBaseTime(getBaseTime());
		return clock;
	}
}
