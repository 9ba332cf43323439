/*
 * Works out the next weekly alarm time for a LoopTimer whose loop gap values are Calendar
 * DAY_OF_WEEK numbers (Sunday 1 to Saturday 7), and names those days for display. getNextLooper
 * moves the base time forward to the next listed day, or wraps to the first listed day of next
 * week, and then applies the alarm's hour and minute. The list is read as ascending, with the
 * first entry as the earliest loop day and the last as the latest.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;

import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.util.TimeUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 以周为单位循环
 *
 */
public class WeekLooperImpl extends BaseLooper {

    /**
     * Returns 0 for a null timer. Only the alarm's hour and minute are used; the date comes from
     * the base time.
     */
    @Override
    public long getNextLooper(LoopTimer loopTimer) throws InvalidLoopGapValueListException {
        if (loopTimer == null)
            return 0;

        List<Long> gapList = loopTimer.getLoopGapValueList();
        verifyLoopGapValueList(gapList);

        Calendar alarmCal = Calendar.getInstance();
        alarmCal.setTimeInMillis(loopTimer.getAlarmTime());
        int ahour = alarmCal.get(Calendar.HOUR_OF_DAY);
        int aminute = alarmCal.get(Calendar.MINUTE);

        long baseTime = loopTimer.getBaseTime();
        Calendar calNext = Calendar.getInstance();
        calNext.setTimeInMillis(baseTime);
        int hour = calNext.get(Calendar.HOUR_OF_DAY);
        int minute = calNext.get(Calendar.MINUTE);

        int dayOfWeek = calNext.get(Calendar.DAY_OF_WEEK);
        long maxDay = gapList.get(gapList.size() - 1);
        int diff = TimeUtils.compareTime(hour, minute, ahour, aminute);
        // BaseTime中的[天]是不是maxDay.
        // BaseTime中的[天]等于maxDay且时间已过时, 下一次应为下一周的第一个循环日, 而不是(maxDay + 1).
        boolean notTheDayOfMaxDay = dayOfWeek != maxDay || diff > 1;
        // ---------------如果是下一周--------------------
        if (dayOfWeek > maxDay || !notTheDayOfMaxDay) {

            // Example: base on Thursday (5) with loop days [2, 4] gives 7 - 5 + 2 = 4 days, the
            // next Monday. Base on Saturday (7) gives 7 - 7 + 2 = 2 days.
            calNext.add(Calendar.DAY_OF_MONTH, (int) (7 - dayOfWeek + gapList.get(0)));

        } else {

            // ---------------如果循环周期是当前周--------------------------
            for (Long day : gapList) {
                // A listed day equal to the base day keeps the date only if compareTime of alarm
                // against base returns 0; otherwise later days are tried, and if no entry breaks
                // out, the base date stays. Example: base Tuesday (3) with days [2, 4, 6] skips 2,
                // and 4 adds one day, giving Wednesday.
                if (day == dayOfWeek) {

                    int result = TimeUtils.compareTime(ahour, aminute, hour, minute);
                    if (result == 0)
                        break;

                } else if (day > dayOfWeek) {

                    // Adds calendar days, so a daylight-saving change cannot move the date.
                    calNext.add(Calendar.DAY_OF_MONTH, (int) (day - dayOfWeek));
                    break;
                }
            }
        }

        // 秒和毫秒清零, 时分取闹钟设置的时间
        calNext.clear(Calendar.MILLISECOND);
        calNext.clear(Calendar.SECOND);
        calNext.set(Calendar.HOUR_OF_DAY, ahour);
        calNext.set(Calendar.MINUTE, aminute);

        return calNext.getTimeInMillis();
    }

    /**
     * The alarm time's own DAY_OF_WEEK serves as the default loop day.
     */
    @Override
    public Long getDefaultGapValue(LoopTimer loopTimer) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(loopTimer.getAlarmTime());

        return (long) calendar.get(Calendar.DAY_OF_WEEK);
    }

    @Override
    public String getLoopGapString(Context context, LoopTimer loopTimer) {
        // Only the size and the end entries are checked: five entries from 2 to 6 read as Monday
        // to Friday, and any seven entries read as every day.
        List<Long> list = loopTimer.getLoopGapValueList();
        String loopGapStr;

        // 周一-周五
        if (list.size() == 5 && list.get(0) == 2 && list.get(4) == 6)
            loopGapStr = context.getString(R.string.str_from_mon_to_fri);
        else if (list.size() == 7) // 周一-周日
            loopGapStr = context.getString(R.string.str_everyday);
        else {
            StringBuilder str = new StringBuilder();
            boolean firstEntry = false;
            checkWeekStart(context, list);
            for (Long day : list) {
                // firstEntry puts ", " before every day name except the first.
                if (!firstEntry)
                    firstEntry = true;
                else
                    str.append(", ");

                str.append(TimeUtils.getDayOfWeekStr(context, day.intValue()));
            }

            loopGapStr = str.toString();
        }

        return loopGapStr;
    }
}
