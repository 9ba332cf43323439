/*
 * Hourly looper. It reads the first gap value as hours, converts it to milliseconds, and reuses
 * GapLooper's stepping.
 */
package com.torvonix.android.zdclock.engine.looper;

import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.global.Constant;

public class GapHourLooperImpl extends GapLooper {

    @Override
    protected long getGapMillis(LoopTimer loopTimer) {
        return loopTimer.getLoopGapValueList().get(0) * Constant.MILLISECONDS_OF_ONE_HOUR;
    }
}
