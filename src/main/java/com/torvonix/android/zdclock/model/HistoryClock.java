/*
 * Extends Clock with the data of a history record: a distance, a deal type, a type, and the id and
 * creation time of the clock it came from. copyFrom fills the inherited alarm fields from a live
 * Clock, so a record can be built from a clock and then given its history-specific values.
 */
package com.torvonix.android.zdclock.model;

public class HistoryClock extends Clock {
	private static final long serialVersionUID = 7459040593259298233L;

	private long distance;
	private long clockId;
	private int dealType;
	private int type;
	private long clockCreateTime;
	
	public long getDistance() {
		return distance;
	}
	public void setDistance(long distance) {
		this.distance = distance;
	}
	public long getClockId() {
		return clockId;
	}
	public void setClockId(long alarmId) {
		this.clockId = alarmId;
	}
	public int getDealType() {
		return dealType;
	}
	public void setDealType(int dealType) {
		this.dealType = dealType;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public long getClockCreateTime() {
		return clockCreateTime;
	}
	public void setClockCreateTime(long alarmCreateTime) {
		this.clockCreateTime = alarmCreateTime;
	}
	
	/**
	 * Does nothing for a null clock. The clock's id goes into id, not clockId, and its createTime
	 * goes into both createTime and clockCreateTime. Delay count, last delay type, the
	 * create-history and finished flags, the source template and the base time are not copied and
	 * keep their current values.
	 */
	public void copyFrom(Clock clock){
		if(clock != null){
			setId(clock.getId());
			setAlarmTime(clock.getAlarmTime());
			setCreateTime(clock.getCreateTime());
			setDelayTime(clock.getDelayTime());
			setEnabled(clock.isEnabled());
			setExtraInfoList(clock.getExtraInfoList());
			setIconPath(clock.getIconPath());
			setLoopGapValueList(clock.getLoopGapValueList());
			setLoopType(clock.getLoopType());
			setLunar(clock.getLunar());
			setNextAlarmTime(clock.getNextAlarmTime());
			setNote(clock.getNote());
			setPreTime(clock.getPreTime());
			setTemplateType(clock.getTemplateType());
			setMediaSettings(clock.getMediaSettings());
			setLoopSize(clock.getLoopSize());
			setClockCreateTime(clock.getCreateTime());
			setOnTime(clock.getOnTime());
			setTitle(clock.getTitle());
		}
	}
}
