package com.torvonix.android.zdclock.engine.looper;

import com.torvonix.android.zdclock.engine.LoopTimer;

public class GapHourLooperImpl extends GapLooper {

    @Override
    protected long getGapMillis(LoopTimer loopTimer) {
        // Gap list entries are in hours for this type; 2 gives 7200000 ms.
        return (Long) loopTimer.getLoopGapValueList().get(0) * 60 * 60 * 1000;
    }
}
