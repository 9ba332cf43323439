/*
 * Fixed-interval looper. It adds a millisecond gap to the last alarm until the time passes
 * baseTime, then truncates to the minute. Subclasses change only getGapMillis, and the label shows
 * the raw first gap value.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;

import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.util.TimeDistanceUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 毫秒间隔循环
 */
public class GapLooper extends BaseLooper {

    @Override
    public long getNextLooper(LoopTimer loopTimer) throws InvalidLoopGapValueListException {
        if (loopTimer == null) {
            return 0L;
        }

        List<Long> gapList = loopTimer.getLoopGapValueList();
        if (gapList == null || gapList.isEmpty()) {
            throw new InvalidLoopGapValueListException();
        }
        long gapValue = getGapMillis(loopTimer);
        // A zero or negative gap would never pass baseTime, so it is rejected before the loop.
        if (gapValue <= 0) {
            throw new InvalidLoopGapValueListException();
        }

        long baseTime = loopTimer.getBaseTime();

        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(baseTime);

        long nextTime;
        // A positive stored next alarm is the starting point; otherwise the original alarm time is
        // used.
        if (loopTimer.getNextAlarmTime() > 0) {
            nextTime = loopTimer.getNextAlarmTime();
        } else {
            nextTime = loopTimer.getAlarmTime();
        }

        // The test is strictly greater, so a time equal to baseTime moves one gap further. For
        // example, start 10:00, gap 30 minutes and baseTime 10:45 step to 10:30, then 11:00.
        while (nextTime <= baseTime) {
            nextTime += gapValue;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(nextTime);
        c.clear(Calendar.MILLISECOND);
        c.clear(Calendar.SECOND);
        return c.getTimeInMillis();
    }

    /**
     * Reads the first list value as milliseconds. Subclasses override this to change the unit.
     */
    protected long getGapMillis(LoopTimer loopTimer) {
        return loopTimer.getLoopGapValueList().get(0);
    }

    @Override
    public Long getDefaultGapValue(LoopTimer loopTimer) {
        return null;
    }

    @Override
    public String getLoopGapString(Context context, LoopTimer loopTimer) {
        String gapTime = TimeDistanceUtils.getUnitTimeString(context, loopTimer.getLoopGapValueList().get(0), 0);
        return context.getString(R.string.str_gap_x, gapTime);
    }
}
