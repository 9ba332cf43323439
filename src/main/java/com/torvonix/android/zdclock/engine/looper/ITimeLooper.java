package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;

import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.LoopTimer;

public interface ITimeLooper {

    /**
     * 获取下次循环的时间
     * @param loopTimer 循环数据对象
     * @return 返回下个时间,如果返回为0表示发生了异常
     * @throws InvalidLoopGapValueListException 当loopGapValue中数据无效时抛出
     */
    long getNextLooper(LoopTimer loopTimer) throws InvalidLoopGapValueListException;

    Long getDefaultGapValue(LoopTimer loopTimer);

    String getLoopGapString(Context context, LoopTimer loopTimer);

    boolean isLoop();
}
