package com.torvonix.android.zdclock.util;

import android.content.Context;

import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.R;

import java.util.Calendar;

/**
 * Time helpers of the clock engine. The compare methods return 0 when the first time is later,
 * 1 when both are equal and 2 when the first is earlier.
 */
public class TimeUtils {

    private static final int[] DAY_OF_WEEK_NAMES = { R.string.common_sun, R.string.common_mon,
            R.string.common_tus, R.string.common_wed, R.string.common_thu, R.string.common_fri,
            R.string.common_sat };

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long nowCorrectToSecond() {
        // Integer division drops the rest: 12:00:05.750 becomes 12:00:05.000.
        return now() / Constant.MILLISECONDS_OF_ONE_SECOND * Constant.MILLISECONDS_OF_ONE_SECOND;
    }

    public static long nowCorrectToMinute() {
        return now() / Constant.MILLISECONDS_OF_ONE_MINUTE * Constant.MILLISECONDS_OF_ONE_MINUTE;
    }

    /** The first and the last millisecond of today. */
    public static long[] getTodayTimeMillis() {
        return dayTimeMillis(0);
    }

    /** The first and the last millisecond of tomorrow. */
    public static long[] getTomorrowTimeMillis() {
        return dayTimeMillis(1);
    }

    private static long[] dayTimeMillis(int daysFromToday) {
        // The calendar is in the default time zone and locale, so days start at local midnight.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        // The end is the next midnight minus 1 ms, so days of 23 or 25 hours still come out right.
        c.add(Calendar.DAY_OF_MONTH, 1);
        return new long[] { start, c.getTimeInMillis() - 1 };
    }

    public static boolean isThisYear(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Only the year field is compared, in the default time zone.
        return c.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Compares two times of day. */
    public static int compareTime(int hour, int minute, int hour2, int minute2) {
        // Each time becomes minutes after midnight, so 9:30 is 570.
        return compare(hour * 60 + minute, hour2 * 60 + minute2);
    }

    /** Compares two points of a year given as month, day, hour and minute. */
    public static int compareTimeIgnoreYear(int month, int day, int hour, int minute,
            int month2, int day2, int hour2, int minute2) {
        // 32 slots per month and 24 per day keep any day or hour from spilling into the next
        // field. The result is an order key, not elapsed minutes. Month numbering works either way
        // as long as both sides use the same one.
        long first = ((month * 32L + day) * 24 + hour) * 60 + minute;
        long second = ((month2 * 32L + day2) * 24 + hour2) * 60 + minute2;
        return compare(first, second);
    }

    private static int compare(long first, long second) {
        return first > second ? 0 : first == second ? 1 : 2;
    }

    public static int getLastDayOfMonth(Calendar calendar) {
        // This depends on the calendar's month and year: February gives 29 in a leap year.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The name of a Calendar.DAY_OF_WEEK day (Sunday is 1). */
    public static String getDayOfWeekStr(Context context, int dayOfWeek) {
        // The day is shifted to an index: Sunday 1 becomes 0, Saturday 7 becomes 6.
        return context.getString(DAY_OF_WEEK_NAMES[(dayOfWeek + 6) % 7]);
    }

    public static String getDayOfMonth(Context context, int dayOfMonth) {
        return context.getString(R.string.str_dayofmonth, dayOfMonth);
    }

    /** A time of day given as milliseconds after midnight, as HH:mm. */
    public static String getTimeStringFromMillis(long millisOfDay) {
        // 32730000 ms (9:05:30) gives "09:05". Hours do not wrap, so 25 hours gives "25".
        return String.format("%02d:%02d", millisOfDay / 3600000, millisOfDay / 60000 % 60);
    }

    /** Year, month and day of an eight-digit yyyyMMdd date such as 20240315. */
    public static int[] getDateFromFormattedString(String date) {
        // "20240315" gives {2024, 3, 15}, with the month as written, not Calendar's 0-based month.
        // A shorter string or non-digits throw.
        return new int[] { Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)),
                Integer.parseInt(date.substring(6, 8)) };
    }
}
