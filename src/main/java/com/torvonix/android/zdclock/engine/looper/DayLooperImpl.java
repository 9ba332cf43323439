/*
 * Daily looper over a list of times of day, each kept as milliseconds after midnight. It steps one
 * calendar day at a time from the alarm's day to find the midnight that starts baseTime's day. It
 * then returns the first listed time after baseTime, or the first listed time of the next day. The
 * label joins the formatted times.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;
import android.text.format.DateFormat;

import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.util.Logger;
import com.torvonix.android.zdclock.util.TimeUtils;

import java.util.Calendar;
import java.util.List;

public class DayLooperImpl extends BaseLooper {

    /**
     * 获取下次循环的时间
     *
     * @param loopTimer 数据对象
     * @return 返回下个时间,如果返回为0表示发生了异常
     * @throws com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException 当loopGapValue中数据无效时抛出
     */
    @Override
    public long getNextLooper(LoopTimer loopTimer) throws InvalidLoopGapValueListException {
        if (loopTimer == null) {
            return 0L;
        }

        List<Long> hour = loopTimer.getLoopGapValueList();
        // A null or empty list throws here, which protects the later get(0) and get(size - 1).
        verifyLoopGapValueList(hour);

        //以此闹钟为准
        Calendar alarmTime = Calendar.getInstance();
        alarmTime.setTimeInMillis(loopTimer.getAlarmTime());
        alarmTime.set(Calendar.HOUR_OF_DAY, 0);
        alarmTime.set(Calendar.MINUTE, 0);
        alarmTime.set(Calendar.SECOND, 0);
        // Cut to midnight so that the list offsets can be added to the start of a day.
        alarmTime.clear(Calendar.MILLISECOND);

        long baseTime = loopTimer.getBaseTime();
        // Starting at 0 makes the loop run at least once. If the alarm's day lies after baseTime,
        // stepping back lands on that day, and its first listed time is returned.
        long tempTime = 0;
        // Ends at the first midnight after baseTime counted from the alarm's day; going back one
        // day gives the midnight starting baseTime's day. Days are calendar days, so a
        // daylight-saving change does not move the midnights.
        while (tempTime < baseTime) {
            //闹钟时间分别是第1天
            alarmTime.add(Calendar.DAY_OF_MONTH, 1);
            tempTime = alarmTime.getTimeInMillis();
        }
        //回退一个单位,这里保存现在计算的时间
        alarmTime.add(Calendar.DAY_OF_MONTH, -1);
        tempTime = alarmTime.getTimeInMillis();

        //取得最后一个时间点的数据,和现在计算的时间分之比较
        long lastTime = hour.get(hour.size() - 1);

        //判断这个tempTime+lastTime是否大于baseTime,如果大于表示在这一天内,否则在下一个间隔点
        if (tempTime + lastTime > baseTime) {
            Logger.i(DateFormat.format("yyyy-MM-dd kk:mm", tempTime).toString());
            // The list is read as ascending. For example, with times 08:00 and 20:00 and baseTime
            // 10:00, 08:00 is skipped and 20:00 that day is returned.
            for (Long aHour : hour) {
                long temp = tempTime + aHour;
                if (temp > baseTime) {
                    return temp;
                }
            }
            return 0L;
        } else {
            // The last listed time has passed today. For example, baseTime 21:00 with times 08:00
            // and 20:00 gives 08:00 on the next day.
            alarmTime.add(Calendar.DAY_OF_MONTH, 1);
            return alarmTime.getTimeInMillis() + hour.get(0);
        }
    }

    @Override
    public Long getDefaultGapValue(LoopTimer loopTimer) {
        // Returns the alarm's hour of day, from 0 to 23.
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(loopTimer.getAlarmTime());
        return (long) ca.get(Calendar.HOUR_OF_DAY);
    }

    @Override
    public String getLoopGapString(Context context, LoopTimer loopTimer) {
        // Formats each value with TimeUtils.getTimeStringFromMillis and joins them with commas
        // into the every-day string.
        StringBuilder sb = new StringBuilder();
        boolean start = false;
        List<Long> loopListValue = loopTimer.getLoopGapValueList();
        for (Long l : loopListValue) {
            if (!start) {
                start = true;
            } else {
                sb.append(", ");
            }
            sb.append(TimeUtils.getTimeStringFromMillis(l));
        }
        return context.getString(R.string.str_hour_of_everyday, sb);
    }

}
