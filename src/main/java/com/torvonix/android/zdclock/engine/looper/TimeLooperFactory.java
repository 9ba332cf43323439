/*
 * Maps each IEngine loop type code to one looper instance built once in the static block.
 * getTimeLooper hands that same instance to every caller. HashMap.get returns null for a code with
 * no entry.
 */
package com.torvonix.android.zdclock.engine.looper;

import com.torvonix.android.zdclock.engine.IEngine;

import java.util.HashMap;
import java.util.Map;

public class TimeLooperFactory {

    private static final Map<Integer, ITimeLooper> mTimeLooper = new HashMap<Integer, ITimeLooper>();

    //key为循环类型
    static {
        // Every caller shares each instance, so a looper here must not hold per-alarm state.
        mTimeLooper.put(IEngine.LOOP_TYPE_DAY, new DayLooperImpl());
        // Codes 4 and 9 have no looper.
        mTimeLooper.put(IEngine.LOOP_TYPE_WEEK, new WeekLooperImpl());
        mTimeLooper.put(IEngine.LOOP_TYPE_MONTH, new MonthLooperImpl());
        mTimeLooper.put(IEngine.LOOP_TYPE_YEAR, new YearLooperImpl());
        mTimeLooper.put(IEngine.LOOP_TYPE_NONE_IN_ONE_DAY, new NoneLooperImpl());
        mTimeLooper.put(IEngine.LOOP_TYPE_NONE_EXPLICIT, new ExplicitLooperImpl());
        mTimeLooper.put(IEngine.LOOP_TYPE_CUSTOM_DAY_UNIT, new CustomDayUnitLooper());
        mTimeLooper.put(IEngine.LOOP_TYPE_CUSTOM_WEEK_UNIT, new CustomWeekUnitLooper());
        mTimeLooper.put(IEngine.LOOP_TYPE_GAP_MONTH, new GapMonthLooperImpl());
        mTimeLooper.put(IEngine.LOOP_TYPE_GAP_CUSTOM, new GapLooper());
    }

    public static ITimeLooper getTimeLooper(int loopType) {
        return mTimeLooper.get(loopType);
    }

}
