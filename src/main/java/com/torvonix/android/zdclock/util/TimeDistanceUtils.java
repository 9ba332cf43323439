/*
 * Turns a millisecond span into readable text in two ways. getTimeList splits a span into Time
 * entries from the largest unit down, recursing on what each unit leaves over, and
 * getUnitTimeString renders those entries through per-unit string resources, optionally keeping
 * only the first few. getDistanceDescription instead compares a target time with TimeUtils.now()
 * and picks one relative phrase with a rounded-down count. Years count as 365 days and months as
 * 30 days.
 */
package com.torvonix.android.zdclock.util;

import android.content.Context;

import com.torvonix.android.zdclock.logic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟时间相关的数字转换，例如根据时间差转换对应的描述，时间单位转换等等
 * 
 * 所有方法放入这里
 */
public class TimeDistanceUtils {

	/**
	 * Unit codes stored in Time.unit and matched in getUnitTimeString; the numbers rise from the
	 * largest unit to the smallest.
	 */
	public static final int UNIT_YEAR = 0;

	public static final int UNIT_DAY = 1;

	public static final int UNIT_HOUR = 2;

	public static final int UNIT_MINUTE = 3;

	public static final int UNIT_SECOND = 4;

	/**
	 * One piece of a split span, a count paired with one of the UNIT_ codes; instances are built
	 * here through the package-private constructor.
	 */
	public static class Time {

		private long value;

		private int unit;

		Time(long value, int unit) {
			setValue(value);
			setUnit(unit);
		}

		public long getValue() {
			return value;
		}

		public void setValue(long value) {
			this.value = value;
		}

		public int getUnit() {
			return unit;
		}

		public void setUnit(int unit) {
			this.unit = unit;
		}

	}


    /**
     * 时间变成时间单位列表
     *
     * @param timeLong 时间差（毫秒）
     * @return 时间单位列表，从最大单位开始依次列出，例如 1小时3分10秒 就是 1小时、3分、10秒（一年按365天计）
     */
    public static List<Time> getTimeList(final long timeLong) {
        List<Time> timeList = new ArrayList<Time>();
        long remain = 0;

        // Each branch takes the largest unit the span reaches, and only the seconds branch leaves
        // remain at zero, which ends the recursion; spans under a minute, negative ones included,
        // yield one seconds entry. Example: 90061000 gives 1 day, remainder 3661000 gives 1 hour,
        // 61000 gives 1 minute, then 1000 gives 1 second.
        if (timeLong < 60000L) {
            timeList.add(new Time(timeLong / 1000L,
                    UNIT_SECOND));

        } else if (timeLong < 3600000L) {
            int minute = (int) (timeLong / 60000L);
            timeList.add(new Time(minute, UNIT_MINUTE));
            remain = timeLong - minute * 60000L;

        } else if (timeLong < 86400000L) {
            int hour = (int) (timeLong / 3600000L);
            timeList.add(new Time(hour,UNIT_HOUR));
            remain = timeLong - hour * 3600000L;

        } else if (timeLong < 31536000000L) {
            int day = (int) (timeLong / 86400000L);
            timeList.add(new Time(day,UNIT_DAY));
            remain = timeLong - day * 86400000L;

        } else {
            int year = (int)(timeLong / 31536000000L);
            timeList.add(new Time(year, UNIT_YEAR));
            remain = timeLong - year * 31536000000L;
        }

        // Units that would count zero are skipped, because the recursion jumps straight to the
        // largest unit the remainder reaches: 86405000 gives 1 day and 5 seconds.
        if (remain > 0) {
            List<Time> remainTimeList = getTimeList(remain);
            if (!remainTimeList.isEmpty()) {
                timeList.addAll(remainTimeList);
            }
        }

        return timeList;
    }
    
    public static String getDistanceDescription(final Context context,
			final long triggerAt) {

		// A positive distance means the target lies ahead; exactly zero takes the past-tense
		// strings.
		final long timeDistance = triggerAt - TimeUtils.now();

		final boolean isFuture = timeDistance > 0;
		final long absTimeDistance = Math.abs(timeDistance);

		int strId = 0;
		long value = 0;

		// Counts are rounded down, so 45 days ago picks the month string with value 1 and 10 days
		// picks the week string with value 1.
		if (absTimeDistance < 1000L) {
			strId = isFuture ? R.string.future_time_at_once
					: R.string.before_time_at_once;

		} else if (absTimeDistance < 60000L) {
			strId = isFuture ? R.string.future_time_second
					: R.string.before_time_second;
			value = absTimeDistance / 1000L;

		} else if (absTimeDistance < 1800000L) {
			strId = isFuture ? R.string.future_time_minute
					: R.string.before_time_minute;
			value = absTimeDistance / 60000L;

		} else if (absTimeDistance < 3600000L) {
			// Between 30 and 60 minutes the phrase carries no count.
			strId = isFuture ? R.string.future_time_half_hour
					: R.string.before_time_half_hour;

		} else if (absTimeDistance < 86400000L) {
			strId = isFuture ? R.string.future_time_hour
					: R.string.before_time_hour;
			value = absTimeDistance / 3600000L;

		} else if (absTimeDistance < 604800000L) {
			strId = isFuture ? R.string.future_time_day
					: R.string.before_time_day;
			value = absTimeDistance / 86400000L;

		} else if (absTimeDistance < 2592000000L) {
			// 一个月按30天计
			strId = isFuture ? R.string.future_time_week
					: R.string.before_time_week;
			value = absTimeDistance / 604800000L;

		} else if (absTimeDistance < 31536000000L) {
			strId = isFuture ? R.string.future_time_month
					: R.string.before_time_month;
			value = absTimeDistance / 2592000000L;

		} else {
			strId = isFuture ? R.string.future_time_year
					: R.string.before_time_year;
			value = absTimeDistance / 31536000000L;
		}

		String distanceDescription = null;
		// Value is zero only in the branches that set none, and those strings are fetched without
		// a format argument.
		if (strId > 0) {
			if (value > 0) {
				distanceDescription = context.getString(strId, value);
			} else {
				distanceDescription = context.getString(strId);
			}
		}

		return distanceDescription;
	}


    /**
     * @param cxt context
     * @param timeLong 时间差
     * @param limit 显示几个单位 <=0 就显示全部
     */
    public static String getUnitTimeString(Context cxt, long timeLong, int limit) {
        StringBuilder stringBuilder = new StringBuilder();

        // The sign is dropped, so past and future spans render alike.
        List<Time> timeList = getTimeList(Math.abs(timeLong));
        int count = 0;
        for (Time time : timeList) {
            // With limit 2, 3661000 ms keeps the hour and minute and drops the second.
            if (limit > 0 && ++count > limit) break;

            switch (time.getUnit()) {
                case UNIT_YEAR:
                    stringBuilder.append(cxt.getString(R.string.common_some_year, time.getValue()));
                    break;
                case UNIT_DAY:
                    stringBuilder.append(cxt.getString(R.string.common_some_day, time.getValue()));
                    break;
                case UNIT_HOUR:
                    stringBuilder.append(cxt.getString(R.string.common_some_hour, time.getValue()));
                    break;
                case UNIT_MINUTE:
                    stringBuilder.append(cxt.getString(R.string.common_some_minute, time.getValue()));
                    break;
                case UNIT_SECOND:
                    stringBuilder.append(cxt.getString(R.string.common_some_second, time.getValue()));
                    break;
                default:
                    break;
            }
        }

        return stringBuilder.toString();
    }
}
