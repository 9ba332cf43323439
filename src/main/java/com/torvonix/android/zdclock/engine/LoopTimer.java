/*
 * Holds one alarm's timing state: the repeat type and its gap list, the base time after which the
 * next occurrence is searched, the occurrence time, the current and next ring times, an advance
 * offset, a repeat count and a lunar date string. TimeLooperEngine clones it and sets baseTime. It
 * then asks a looper for the next onTime and derives nextAlarmTime from onTime minus preTime.
 */
package com.torvonix.android.zdclock.engine;

import java.io.Serializable;
import java.util.List;

public class LoopTimer implements Serializable, Cloneable {
	
	private static final long serialVersionUID = 8320658601593445799L;
	
	//当天第一次提醒时提前量
	private long preTime;
	
	//当次生命周期内的第一次提醒时间
	private long onTime;
	
	//当次生命周期内的本次提醒时间
	private long alarmTime;
	
	//当次生命周期内的下次提醒时间（下次：是相对alarmTime而言）
	private long nextAlarmTime;
	
	/**
	 * Code passed to TimeLooperFactory to pick the looper that interprets loopGapValueList.
	 */
	private int loopType;
	
	//循环类型的数据（周期长度数组）
	private List<Long> loopGapValueList;
	
	//基准时间，下次提醒时间总在baseTime以后
	private long baseTime;
	
	//重复次数
	private int loopSize;
	
	//阴历日期
	private String lunar;

    public LoopTimer() {
    }

	public long getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(long alarmTime) {
		this.alarmTime = alarmTime;
	}

	public long getNextAlarmTime() {
		return nextAlarmTime;
	}

	public void setNextAlarmTime(long nextAlarmTime) {
		this.nextAlarmTime = nextAlarmTime;
	}

	public int getLoopType() {
		return loopType;
	}

	public void setLoopType(int loopType) {
		this.loopType = loopType;
	}

	public List<Long> getLoopGapValueList() {
		return loopGapValueList;
	}

	public void setLoopGapValueList(List<Long> loopGapValueList) {
		this.loopGapValueList = loopGapValueList;
	}

	public long getBaseTime() {
		return baseTime;
	}

	public void setBaseTime(long baseTime) {
		this.baseTime = baseTime;
	}

	public int getLoopSize() {
		return loopSize;
	}

	public void setLoopSize(int loopSize) {
		this.loopSize = loopSize;
	}

	public String getLunar() {
		return lunar;
	}

	public void setLunar(String lunar) {
		this.lunar = lunar;
	}

	public long getOnTime() {
		return onTime;
	}

	public void setOnTime(long onTime) {
		this.onTime = onTime;
	}

	public long getPreTime() {
		return preTime;
	}

	public void setPreTime(long preTime) {
		this.preTime = preTime;
	}

	/**
	 * Builds a new instance field by field rather than through super.clone. The gap list reference
	 * is shared, so changing that list's contents through the copy also changes the original.
	 */
	@Override
	public LoopTimer clone() {
		LoopTimer loopTimer = new LoopTimer();
		loopTimer.setOnTime(getOnTime());
		loopTimer.setAlarmTime(getAlarmTime());
		loopTimer.setLoopType(getLoopType());
		loopTimer.setBaseTime(getBaseTime());
		loopTimer.setLoopSize(getLoopSize());
		loopTimer.setNextAlarmTime(getNextAlarmTime());
		loopTimer.setLoopGapValueList(getLoopGapValueList());
		loopTimer.setLunar(getLunar());
		loopTimer.setPreTime(getPreTime());
		return loopTimer;
	}

	
}
