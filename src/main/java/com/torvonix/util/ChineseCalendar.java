package com.torvonix.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A GregorianCalendar that also answers the Chinese lunar date of its day: fields 801 (lunar
 * year, counted like the Gregorian year it mostly overlaps), 802 (lunar month 1..12, negative for
 * a leap month) and 803 (lunar day). The astronomy is left to android.icu.util.ChineseCalendar.
 */
public class ChineseCalendar extends GregorianCalendar {

	/**
	 * Fixed at 1 so a serialized form stays readable while the class's fields do not change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Well above every java.util.Calendar field, so get() can tell these three apart from the
	 * standard ones by range.
	 */
	public static final int CHINESE_YEAR = 801;
	public static final int CHINESE_MONTH = 802;
	public static final int CHINESE_DATE = 803;

	/** ICU counts Chinese years from 2637 BC; this offset turns them into Gregorian-style years. */
	private static final int EXTENDED_YEAR_OFFSET = 2637;

	public ChineseCalendar() {
		super();
	}

	/** A solar date; the month is 0-based as in Calendar. */
	public ChineseCalendar(int year, int month, int day) {
		super(year, month, day);
	}

	/**
	 * A date given as lunar (month 1..12, negative for a leap month) or as solar (month 1..12).
	 */
	public ChineseCalendar(boolean isLunar, int year, int month, int day) {
		super();
		// Clears the current time that super() filled in, so a solar date resolves to midnight of
		// that day.
		clear();
		if (isLunar) {
			// Lunar fields are resolved through ICU in the JVM default time zone, not this
			// calendar's zone.
			setTimeInMillis(lunar(year, month, day).getTimeInMillis());
		} else {
			set(year, month - 1, day);
		}
	}

	@Override
	public int get(int field) {
		if (field < CHINESE_YEAR || field > CHINESE_DATE) {
			return super.get(field);
		}
		// A fresh ICU calendar in this calendar's zone, so the lunar day changes at local midnight
		// of that zone.
		android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar(
				android.icu.util.TimeZone.getTimeZone(getTimeZone().getID()));
		lunar.setTimeInMillis(getTimeInMillis());
		switch (field) {
		case CHINESE_YEAR:
			// For example, ICU extended year 4661 minus 2637 gives 2024.
			return lunar.get(android.icu.util.Calendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET;
		case CHINESE_MONTH:
			// ICU months are 0-based; this gives 1..12.
			int month = lunar.get(android.icu.util.Calendar.MONTH) + 1;
			return lunar.get(android.icu.util.Calendar.IS_LEAP_MONTH) == 1 ? -month : month;
		default:
			return lunar.get(android.icu.util.Calendar.DAY_OF_MONTH);
		}
	}

	/** Days in a lunar month (29 or 30); a negative month is that year's leap month. */
	public static int daysInChineseMonth(int year, int month) {
		return lunar(year, month, 1).getActualMaximum(android.icu.util.Calendar.DAY_OF_MONTH);
	}

	/** Minus the leap month of a lunar year, or 0 when the year has none. */
	public static int getLunarLeapMonth(int year) {
		for (int month = 1; month <= 12; month++) {
			// Builds the leap form of each month in turn. It counts only if reading it back still
			// gives a leap month with the same number.
			android.icu.util.ChineseCalendar lunar = lunar(year, -month, 1);
			if (lunar.get(android.icu.util.Calendar.IS_LEAP_MONTH) == 1
					&& lunar.get(android.icu.util.Calendar.MONTH) == month - 1) {
				return -month;
			}
		}
		return 0;
	}

	private static android.icu.util.ChineseCalendar lunar(int year, int month, int day) {
		android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar(
				android.icu.util.TimeZone.getDefault());
		lunar.clear();
		lunar.set(android.icu.util.Calendar.EXTENDED_YEAR, year + EXTENDED_YEAR_OFFSET);
		// A month of -4 becomes ICU month 3 with the leap flag set.
		lunar.set(android.icu.util.Calendar.MONTH, Math.abs(month) - 1);
		lunar.set(android.icu.util.Calendar.IS_LEAP_MONTH, month < 0 ? 1 : 0);
		lunar.set(android.icu.util.Calendar.DAY_OF_MONTH, day);
		return lunar;
	}
}
