/*
 * One-shot same-day looper. The next time is the alarm's hour and minute on baseTime's day, or on
 * the next day when TimeUtils.compareTime returns 0 or 1. Seconds and milliseconds are cleared,
 * and isLoop is false.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;

import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.android.zdclock.util.TimeUtils;

import java.util.Calendar;

public class NoneLooperImpl extends BaseLooper {

    @Override
    public long getNextLooper(LoopTimer loopTimer) {
        Calendar alarmCal = Calendar.getInstance();
        alarmCal.setTimeInMillis(loopTimer.getAlarmTime());
        int alarmHourOfDay = alarmCal.get(Calendar.HOUR_OF_DAY);
        int alarmMinute = alarmCal.get(Calendar.MINUTE);

        long baseTime = loopTimer.getBaseTime();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(baseTime);
        int nowHourOfDay = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);

        // Only the hour and minute come from the alarm; the date stays that of baseTime.
        c.set(Calendar.HOUR_OF_DAY, alarmHourOfDay);
        c.set(Calendar.MINUTE, alarmMinute);

        //如果现在的时间和之前的时间大或者相等,则表示闹钟应该时间明天了
        int result = TimeUtils.compareTime(nowHourOfDay, nowMinute, alarmHourOfDay, alarmMinute);
        // Alarm time at or before now means tomorrow, one calendar day on, so a DST change on
        // that day keeps the local time.
        if (result == 0 || result == 1) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Cleared after the day shift, so the result always falls on a whole minute.
        c.clear(Calendar.MILLISECOND);
        c.clear(Calendar.SECOND);
        return c.getTimeInMillis();
    }

    @Override
    public Long getDefaultGapValue(LoopTimer loopTimer) {
        return null;
    }

    @Override
    public boolean isLoop() {
        return false;
    }

    @Override
    public String getLoopGapString(Context context, LoopTimer loopTimer) {
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(loopTimer.getNextAlarmTime());

        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(loopTimer.getAlarmTime());
        // set(y, m, d) leaves the time fields alone. The label therefore shows the stored next
        // alarm's date with the alarm's own time of day, or null when a lunar value is set.
        current.set(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));

        if (CommonUtils.isNotEmpty(loopTimer.getLunar())) {
            return null;
        }
        return getDateString(context, current.getTimeInMillis());
    }
}
