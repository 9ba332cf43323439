/*
 * Declares the contract of a repeat-alarm engine. It defines integer loop-type codes and two ways
 * to schedule alarms. It also provides a display summary of a timer's repeat gaps and the length
 * of one repeat cycle.
 */
package com.torvonix.android.zdclock.engine;

import java.util.List;

public interface IEngine<T extends LoopTimer> {
	
	/**
	 * 按年循环
	 */
	public static final int LOOP_TYPE_YEAR = 0;
	
	/**
	 * 按月循环
	 */
	public static final int LOOP_TYPE_MONTH = 1;
	
	/**
	 * 按星期循环
	 */
	public static final int LOOP_TYPE_WEEK = 2;
	
	/**
	 * 按天循环
	 */
	public static final int LOOP_TYPE_DAY = 3;

    /**
     * 一天内循环
     */
    public static final int LOOP_TYPE_NONE_IN_ONE_DAY = 5;

    /**
	 * 不循环
	 */
	public static final int LOOP_TYPE_NONE_EXPLICIT = 6;
	/**
	 * 自定义天数间隔的循环
	 */
	public static final int LOOP_TYPE_CUSTOM_DAY_UNIT = 7;
	/**
	 * 自定义周数间隔的循环
	 */
	public static final int LOOP_TYPE_CUSTOM_WEEK_UNIT = 8;

    public static final int LOOP_TYPE_GAP_MONTH = 10;

    public static final int LOOP_TYPE_GAP_CUSTOM = 11;
	
	public void schedule();
	
	/**
	 * Schedules using the given timers as well as any the implementation gathers itself.
	 */
	public void schedule(List<T> loopTimerList);
	
	/**
	 * 获取提示串
	 * @param loopTimer
	 */
	public String getLoopGapValueSummary(LoopTimer loopTimer);
	
	/**
	 * Throws OnceTimeException when the timer's type does not repeat, as TimeLooperEngine
	 * implements it.
	 */
	public long getCycleSize(LoopTimer loopTimer)throws OnceTimeException;
}
