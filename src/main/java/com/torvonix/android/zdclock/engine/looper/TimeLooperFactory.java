package com.torvonix.android.zdclock.engine.looper;

import java.util.HashMap;
import java.util.Map;

public class TimeLooperFactory {

    /**
     * The key is the loop type code; unknown codes return null, and one shared looper instance
     * serves all callers.
     */
    private static final Map<Integer, ITimeLooper> mTimeLooper = new HashMap<Integer, ITimeLooper>();

    //key为循环类型
    static {
        mTimeLooper.put(3, new DayLooperImpl());
        // WeekLooperImpl and YearLooperImpl take codes 2 and 0; codes 4 and 9 have no looper.
        mTimeLooper.put(2, new WeekLooperImpl());
        mTimeLooper.put(1, new MonthLooperImpl());
        mTimeLooper.put(0, new YearLooperImpl());
        mTimeLooper.put(5, new NoneLooperImpl());
        mTimeLooper.put(6, new ExplicitLooperImpl());
        mTimeLooper.put(7, new CustomDayUnitLooper());
        mTimeLooper.put(8, new CustomWeekUnitLooper());
        mTimeLooper.put(10, new GapMonthLooperImpl());
        mTimeLooper.put(11, new GapLooper());
    }

    public static ITimeLooper getTimeLooper(int loopType) {
        return mTimeLooper.get(loopType);
    }

}
