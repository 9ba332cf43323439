/*
 * Works out the next yearly alarm time for a LoopTimer whose loop gap values are Calendar MONTH
 * numbers (0 for January to 11 for December), and builds the text for those months. getNextLooper
 * returns 0 for a timer with a non-empty lunar string. Otherwise it checks the base time against
 * the alarm moment in the last listed month. It then takes the first listed month that
 * compareTimeIgnoreYear accepts in the base year, or else the first listed month of the next year,
 * with the alarm's day clamped to each month's length.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;
import android.text.format.DateFormat;

import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.android.zdclock.util.TimeUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 按年循环
 *
 */
public class YearLooperImpl extends BaseLooper {

    /**
     * The timer must be non-null and its list non-empty, since both ends of the list are read
     * before the lunar check.
     */
    @Override
    public long getNextLooper(LoopTimer loopTimer) {

        List<Long> gapList = loopTimer.getLoopGapValueList();

        Calendar calAlarm = Calendar.getInstance();
        calAlarm.setTimeInMillis(loopTimer.getAlarmTime());
        int alarmDayOfMonth = calAlarm.get(Calendar.DAY_OF_MONTH);
        int alarmHourOfDay = calAlarm.get(Calendar.HOUR_OF_DAY);
        int alarmMinute = calAlarm.get(Calendar.MINUTE);

        long baseTime = loopTimer.getBaseTime();
        Calendar calBase = Calendar.getInstance();
        calBase.setTimeInMillis(baseTime);
        boolean isLunar = CommonUtils.isNotEmpty(loopTimer.getLunar());

        long maxMonth = gapList.get(gapList.size() - 1);

        long minMonth = gapList.get(0);
        int baseMonth = calBase.get(Calendar.MONTH);
        int baseDayOfMonth = calBase.get(Calendar.DAY_OF_MONTH);
        int baseHourOfDay = calBase.get(Calendar.HOUR_OF_DAY);
        int baseMinute = calBase.get(Calendar.MINUTE);
        int baseYear = calBase.get(Calendar.YEAR);

        if (isLunar) {
            // 按农历循环不需要计算
            return 0;
        }
        // -----------------计算下一个闹铃（by gregorian calendar）----------------------------
        // 与maxmonth同月 通过day和hour比较
        // The alarm day is clamped to the length of each month it is compared in. calBase moves
        // to day 1 first, so moving it to a shorter month cannot roll it into the next one.
        calBase.set(Calendar.DAY_OF_MONTH, 1);
        calBase.set(Calendar.MONTH, (int) maxMonth);
        int dayOfMonth = Math.min(alarmDayOfMonth, TimeUtils.getLastDayOfMonth(calBase));
        int year;
        // month stays 0, January, if the search below finds no entry returning 0.
        int month = 0;

        // Only a result above 1 keeps the search in the base year; any other value sends it to the
        // smallest loop month of the next year.
        int compareResult = TimeUtils.compareTimeIgnoreYear(baseMonth,
                baseDayOfMonth, baseHourOfDay, baseMinute, (int) maxMonth, dayOfMonth,
                alarmHourOfDay, alarmMinute);

        // 基时间在最大循环月之内
        if (compareResult > 1) {

            year = baseYear;

            // 获得下一个循环周期
            for (Long nextMonth : gapList) {

                // calBase is still on day 1, so setting each month cannot roll over. Example: with
                // February at 28 days, an alarm on the 31st is compared as February 28.
                calBase.set(Calendar.MONTH, nextMonth.intValue());
                int lastDayOfMonth = TimeUtils.getLastDayOfMonth(calBase);
                dayOfMonth = lastDayOfMonth < alarmDayOfMonth ? lastDayOfMonth
                        : alarmDayOfMonth;
                // The arguments are the reverse of the call above: the listed month's alarm moment
                // comes first and the base moment second, and the first month returning 0 is
                // taken.
                int result = TimeUtils.compareTimeIgnoreYear(nextMonth.intValue(),
                        dayOfMonth, alarmHourOfDay, alarmMinute, baseMonth,
                        baseDayOfMonth, baseHourOfDay, baseMinute);

                if (result == 0) {
                    month = nextMonth.intValue();
                    break;
                }
            }
        } else {
            // 基时间在最大循环月之后
            year = baseYear + 1;
            // 下一年的第一个循环月, 即最小的月份
            month = (int) minMonth;
        }

        Calendar calendar = Calendar.getInstance();
        // When the base is past the last loop month, the result is the smallest loop month of the
        // next year, with the alarm day clamped to that month's length. Seconds are set to 0 and
        // milliseconds are cleared, so the result falls on a whole minute.
        calendar.set(year, month, 1, alarmHourOfDay, alarmMinute, 0);
        // Example: loop months [1, 5] with the base past June's alarm moment give February of the
        // next year, where an alarm day of 30 becomes 28 or 29.
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(alarmDayOfMonth, TimeUtils.getLastDayOfMonth(calendar)));
        calendar.clear(Calendar.MILLISECOND);
        return calendar.getTimeInMillis();
    }

    /**
     * A lunar timer gets index 1 of the array parsed from its lunar string; any other timer gets
     * the alarm's Calendar MONTH, 0 to 11.
     */
    @Override
    public Long getDefaultGapValue(LoopTimer loopTimer) {
        String strLunar = loopTimer.getLunar();

        if (CommonUtils.isNotEmpty(strLunar))
            return (long) TimeUtils.getDateFromFormattedString(strLunar)[1];

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(loopTimer.getAlarmTime());
        return (long) calendar.get(Calendar.MONTH);
    }

    @Override
    public String getLoopGapString(Context context, LoopTimer loopTimer) {
        // Only the size and the end entries are checked: twelve entries from 0 to 11 read as every
        // month, shown with the alarm's day of month.
        List<Long> list = loopTimer.getLoopGapValueList();

        // 每月
        if (list.size() == 12 && list.get(0) == 0L && list.get(11) == 11L) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(loopTimer.getAlarmTime());

            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            return context
                    .getString(R.string.str_everymonth, TimeUtils.getDayOfMonth(context, dayOfMonth));
        } else {
            boolean firstEntry = false;
            StringBuilder loopGapStr = new StringBuilder();
            for (Long mon : list) {
                if (!firstEntry)
                    firstEntry = true;
                else
                    loopGapStr.append(", ");

                // A lunar timer returns null at the first month, while an empty list returns the
                // every-year text with no months.
                if (CommonUtils.isNotEmpty(loopTimer.getLunar()))
                    return null;
                else {
                    Calendar tempCal = Calendar.getInstance();
                    tempCal.setTimeInMillis(loopTimer.getAlarmTime());
                    // Each listed month is formatted with the alarm's own day of month, clamped to
                    // that month's length.
                    int day = tempCal.get(Calendar.DAY_OF_MONTH);
                    // Day 1 is set before the month, so a 31st cannot roll into the following
                    // month before the clamp.
                    tempCal.set(Calendar.DAY_OF_MONTH, 1);
                    tempCal.set(Calendar.MONTH, mon.intValue());
                    tempCal.set(Calendar.DAY_OF_MONTH, Math.min(day, TimeUtils.getLastDayOfMonth(tempCal)));
                    String pattern = context.getString(R.string.date_pattern_mm_dd);
                    CharSequence date = DateFormat.format(pattern, tempCal);
                    loopGapStr.append(date);
                }
            }

            return context.getString(R.string.str_everyyear, loopGapStr);
        }
    }
}
