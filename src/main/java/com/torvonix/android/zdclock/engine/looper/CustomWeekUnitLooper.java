/*
 * Every-N-weeks looper. It turns the week count into days and reuses CustomDayUnitLooper's period
 * stepping. Its label names the alarm's weekday together with an every-N-weeks or an every-week
 * string.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;

import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.util.TimeUtils;

import java.util.Calendar;

/**
 * 自定义的按星期循环的
 */
public class CustomWeekUnitLooper extends CustomDayUnitLooper {

    @Override
    public long getNextLooper(LoopTimer loopTimer) throws InvalidLoopGapValueListException {
        if (loopTimer == null) {
            return 0L;
        }

        LoopTimer clone = loopTimer.clone();
        // For example, every 2 weeks becomes periods of 14 days. setLoopSize is called on the
        // clone, not on loopTimer.
        clone.setLoopSize(loopTimer.getLoopSize() * 7);
        return super.getNextLooper(clone);
    }

    @Override
    public String getLoopGapString(Context context, LoopTimer loopTimer) {
        //此处int强转型安全
        int unit = (int) loopTimer.getLoopSize();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(loopTimer.getAlarmTime());
        int day = c.get(Calendar.DAY_OF_WEEK);
        String temp = TimeUtils.getDayOfWeekStr(context, day);

        // A positive size puts the raw size into the N-weeks string. Zero or less gives the
        // every-week string.
        if (unit > 0) {
            return context.getString(R.string.str_one_time_some_weeks, loopTimer.getLoopSize()) + " " + temp;
        } else {
            return context.getString(R.string.str_everyweek, temp);
        }
    }
}
