/*
 * Every-N-months looper. An alarm still after baseTime is returned unchanged. Otherwise the
 * alarm's day and time of day are carried forward loopSize months at a time from the alarm's month
 * until they pass baseTime. The day is clamped to each month's length, and the label shows the
 * month count.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;

import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.util.TimeUtils;

import java.util.Calendar;

public class GapMonthLooperImpl extends BaseLooper {

    @Override
    public long getNextLooper(LoopTimer loopTimer) throws InvalidLoopGapValueListException {
        long loopSize = loopTimer.getLoopSize();
        // A size of zero or less would never move past baseTime, so it throws.
        if (loopSize <= 0) {
            throw new InvalidLoopGapValueListException();
        }
        long next;

        long baseTime = loopTimer.getBaseTime();
        // Only this path keeps the alarm's seconds and milliseconds; the stepped path clears them.
        if (loopTimer.getAlarmTime() > baseTime) {
            next = loopTimer.getAlarmTime();
        } else {
            Calendar roundTime = Calendar.getInstance();
            roundTime.setTimeInMillis(loopTimer.getAlarmTime());
            roundTime.clear(Calendar.SECOND);
            roundTime.clear(Calendar.MILLISECOND);
            long alarmYear = roundTime.get(Calendar.YEAR);
            long alarmMonth = roundTime.get(Calendar.MONTH);
            int alarmDay = roundTime.get(Calendar.DAY_OF_MONTH);

            Calendar baseCa = Calendar.getInstance();
            baseCa.setTimeInMillis(baseTime);
            roundTime.set(Calendar.YEAR, baseCa.get(Calendar.YEAR));

            //至少向后推一个间隔,直到超过基准时间
            long temp = 0;
            while (temp <= baseTime) {
                alarmMonth += loopSize;
                // Moves whole years out of the 0-based month. For example, month 10 (November)
                // plus 3 gives 13, so the year goes up by one and the month becomes 1 (February).
                alarmYear += alarmMonth / 12;
                alarmMonth = alarmMonth % 12;
                // Setting day 1 first stops the year and month changes from rolling a day such as
                // the 31st into the following month. For example, an alarm on the 31st with size 1
                // passes a 28-day February as the 28th, then gives the 31st of March.
                roundTime.set(Calendar.DAY_OF_MONTH, 1);
                roundTime.set(Calendar.YEAR, (int) alarmYear);
                // The alarm's day is clamped to the month's length, so the 31st is the 30th in a
                // 30-day month and the 31st again in the next long one.
                roundTime.set(Calendar.MONTH, (int) alarmMonth);
                roundTime.set(Calendar.DAY_OF_MONTH, Math.min(alarmDay, TimeUtils.getLastDayOfMonth(roundTime)));
                temp = roundTime.getTimeInMillis();
            }

            next = temp;
        }

        return next;
    }

    @Override
    public Long getDefaultGapValue(LoopTimer loopTimer) {
        return null;
    }

    @Override
    public String getLoopGapString(Context context, LoopTimer loopTimer) {
        return context.getString(R.string.str_gap_x_month, (int) loopTimer.getLoopSize());
    }
}
