/*
 * One-shot looper for an explicit date. The next time is the stored alarm time with milliseconds
 * dropped, and the label is that time formatted by getDateString. When a lunar value is set, the
 * next time is 0 and the label is null.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;

import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.util.CommonUtils;

import java.util.Calendar;

/**
 * 指定日期,不循环
 */
public class ExplicitLooperImpl extends BaseLooper {

    @Override
    public long getNextLooper(LoopTimer loopTimer) {
        if (loopTimer == null) {
            return 0L;
        }
        long baseTime = loopTimer.getBaseTime();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(baseTime);
        c.setTimeInMillis(loopTimer.getAlarmTime());

        // Only an empty lunar value gives a real time; otherwise 0 is returned.
        if (!CommonUtils.isNotEmpty(loopTimer.getLunar())) {
            c.clear(Calendar.MILLISECOND);
            return c.getTimeInMillis();
        }
        return 0;
    }

    @Override
    public Long getDefaultGapValue(LoopTimer loopTimer) {
        return null;
    }

    /**
     * The alarm fires once, so it does not repeat.
     */
    @Override
    public boolean isLoop() {
        return false;
    }

    @Override
    public String getLoopGapString(Context context, LoopTimer loopTimer) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(loopTimer.getAlarmTime());
        if (CommonUtils.isNotEmpty(loopTimer.getLunar())) {
            return null;
        }
        return getDateString(context, c.getTimeInMillis());
    }

}
