/*
 * Holds the eight-character string ids of the editor views that a template can use; they are plain
 * string constants with no behaviour of their own.
 */
package com.torvonix.android.zdclock.tpl;

/**
 * 模板编辑作用范围
 *
 */
public final class TemplateEditor {

    // 组件列表：
    public static final String VIEW_ID_CUSTOM = "00000001";
    public static final String VIEW_ID_EVERY_YEAR = "00000002";
    public static final String VIEW_ID_EXPLICIT_DATE = "00000003";
    public static final String VIEW_ID_EVERY_MONTH = "00000004";

    public static final String VIEW_ID_BACK_COUNT_SECOND = "00000008";// 倒计时秒
    public static final String VIEW_ID_BACK_COUNT_MINUTE = "00000009";// 倒数分钟
    
    public static final String VIEW_ID_GET_UP = "00000012";
    public static final String VIEW_ID_TEL = "00000013";
    public static final String VIEW_ID_N_TIMES_DAILY = "00000014"; // 每日n次
    public static final String VIEW_ID_SHIFTS = "00000015";
    
    /**
     * VIEW_ID_ONCE_TIME and VIEW_ID_ONCE hold the same value, so no string comparison can tell
     * them apart.
     */
    public static final String VIEW_ID_ONCE_TIME = "00000016";
    public static final String VIEW_ID_ONCE = "00000016";
   
	public static final String VIEW_ID_BY_MONTH = "00000017";//具体date日每月一次
    public static final String VIEW_ID_BY_YEAR = "00000018";//具体month月date日每年一次

    public static final String VIEW_ID_GAP_WEEK = "00000019";
    public static final String VIEW_ID_STRIKE = "00000020";
    public static final String VIEW_ID_GAP_DAY = "00000021";
    public static final String VIEW_ID_ONCE_DATE = "00000022";
    public static final String VIEW_ID_SOME_WEEK_OF_MONTH = "00000023";
    
    /**
     * Ids declared from here begin with 1 rather than 0, and their declared order does not follow
     * their values, as VIEW_ID_CUSTOM_MONTH is lower than VIEW_ID_GAP_MONTH.
     */
    public static final String VIEW_ID_GAP_N_WEEKS = "10000100";

    public static final String VIEW_ID_GAP_N_HOURS = "10000200";
    
    public static final String VIEW_ID_GAP_MONTH = "10000400";

    public static final String VIEW_ID_CUSTOM_MONTH = "10000300";
    

}
