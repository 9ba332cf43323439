/*
 * Monthly looper over a list of days of the month, each at the alarm's hour and minute. From
 * baseTime it returns the first listed day of this month still ahead, or else the first listed day
 * of the next month. setDayOfMonthUtilValid turns a day the month lacks into its last day, and the
 * label joins the day names.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;

import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.util.TimeUtils;

import java.util.Calendar;
import java.util.List;

public class MonthLooperImpl extends BaseLooper {

    @Override
    public long getNextLooper(LoopTimer loopTimer) throws InvalidLoopGapValueListException {
        if (loopTimer == null) {
            return 0L;
        }

        List<Long> month = loopTimer.getLoopGapValueList();
        // The list is read as ascending: the last element is the latest day and the first is the
        // earliest.
        verifyLoopGapValueList(month);

        Calendar alarmTime = Calendar.getInstance();
        alarmTime.setTimeInMillis(loopTimer.getAlarmTime());

        int mHour = alarmTime.get(Calendar.HOUR_OF_DAY);
        int mMinute = alarmTime.get(Calendar.MINUTE);

        long baseTime = loopTimer.getBaseTime();
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(baseTime);
        int currentMonth = current.get(Calendar.MONTH);
        int currentDayOfMonth = current.get(Calendar.DAY_OF_MONTH);
        int currentMinute = current.get(Calendar.MINUTE);
        int currentHour = current.get(Calendar.HOUR_OF_DAY);
        int currentYear = current.get(Calendar.YEAR);

        int maxDay = TimeUtils.getLastDayOfMonth(current);
        int day = (int) month.get(month.size() - 1).longValue();
        int dayUp = (int) month.get(0).longValue();
        // The latest day is clamped to this month's length, so 31 counts as the 30th in a 30-day
        // month.
        day = day > maxDay ? maxDay : day;

        // The year and month used are baseTime's unless the else branch sets them.
        current.clear(Calendar.SECOND);
        current.clear(Calendar.MILLISECOND);
        //先设置好时间,后面只需要关心日期
        current.set(Calendar.HOUR_OF_DAY, mHour);
        current.set(Calendar.MINUTE, mMinute);
        // Setting day 1 keeps the later set(MONTH) from rolling over from a day, such as the 31st,
        // that the next month lacks.
        current.set(Calendar.DAY_OF_MONTH, 1);

        int timeByInt = TimeUtils.compareTime(currentHour, currentMinute, mHour, mMinute);
        // This month still has a slot if baseTime's day is before the latest day, or on that day
        // with compareTime above 1 (NoneLooperImpl reads 0 and 1 as the alarm time being at or
        // before now). For example, days 5 and 20 at 08:00 with baseTime on the 10th return the
        // 20th at 08:00. On the 25th the else branch gives the 5th of the next month.
        if (currentDayOfMonth <= day && (currentDayOfMonth != day || timeByInt > 1)) {
            //当前时间在这个值的之前
            for (Long val : month) {
                int tempDay = (int) val.longValue();
                long temp;
                // The day is clamped, so 31 in a 29-day February sets the 29th.
                setDayOfMonthUtilValid(current, tempDay);
                if ((temp = current.getTimeInMillis()) > baseTime) {
                    return temp;
                }
            }
        } else {
            //直接跳到下一个月去计算
            if (currentMonth == 11) {
                current.set(Calendar.YEAR, currentYear + 1);
                current.set(Calendar.MONTH, 0);
            } else {
                current.set(Calendar.YEAR, currentYear);
                current.set(Calendar.MONTH, currentMonth + 1);
            }
            setDayOfMonthUtilValid(current, dayUp);
            return current.getTimeInMillis();
        }
        return current.getTimeInMillis();
    }

    /**
     * The calendar must already hold the target year and month, because the last day is read from
     * it.
     */
    private void setDayOfMonthUtilValid(Calendar current, int val) {
        //先判断这个月是否有这一天，例如二月没有30号，2015.02.31日期是会动溢出的
        int maxDay = TimeUtils.getLastDayOfMonth(current);
        if (val > maxDay) {
            current.set(Calendar.DAY_OF_MONTH, maxDay);
        } else {
            current.set(Calendar.DAY_OF_MONTH, val);
        }
    }

    @Override
    public Long getDefaultGapValue(LoopTimer loopTimer) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(loopTimer.getAlarmTime());
        // The alarm's own day of the month, from 1 to 31.
        return (long) ca.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public String getLoopGapString(Context context, LoopTimer loopTimer) {
        boolean start;
        StringBuilder sb = new StringBuilder();
        start = false;
        List<Long> loopListValue = loopTimer.getLoopGapValueList();
        for (Long l : loopListValue) {
            if (!start) {
                start = true;
            } else {
                sb.append(", ");
            }
            // Each day's label comes from TimeUtils.getDayOfMonth, and the labels are joined with
            // commas.
            sb.append(TimeUtils.getDayOfMonth(context, l.intValue()));
        }
        return context.getString(R.string.str_everymonth, sb);
    }
}
