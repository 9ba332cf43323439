/*
 * Shared base for the alarm loopers. It formats the date label that the one-shot loopers return,
 * moves Sunday to the end of a weekday list when the week starts on Monday, and rejects a null or
 * empty gap list. isLoop answers true unless a subclass overrides it.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;
import android.text.format.DateFormat;

import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.util.TimeUtils;

import java.util.Calendar;
import java.util.List;

public abstract class BaseLooper implements ITimeLooper {

    /**
     * Picks a date pattern from resources. A timestamp that TimeUtils.isThisYear accepts gets the
     * month-day-time pattern. Any other timestamp gets the pattern with the year, and a nonzero
     * second adds the seconds to it.
     */
    protected String getDateString(Context context, long alarmTime) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(alarmTime);
        int second = c.get(Calendar.SECOND);
        if (second == 0) {
            if (TimeUtils.isThisYear(c.getTimeInMillis())) {
                return DateFormat.format(context.getString(R.string.date_pattern_mm_dd_kk_mm), c).toString();
            } else {
                return DateFormat.format(context.getString(R.string.date_pattern_yyyy_mm_dd_kk_mm), c).toString();
            }
        } else {
            if (TimeUtils.isThisYear(c.getTimeInMillis())) {
                return DateFormat.format(context.getString(R.string.date_pattern_mm_dd_kk_mm), c).toString();
            } else {
                return DateFormat.format(context.getString(R.string.date_pattern_yyyy_mm_dd_kk_mm_ss), c).toString();
            }
        }
    }

    /**
     * temp must hold at least one element, or get(0) throws. Because l is a primitive long,
     * remove(l) boxes it and removes by value, not by index.
     */
    protected void checkWeekStart(Context context, List<Long> temp) {
        ConfigManager manager = ConfigManager.getInstance(context);
        if (manager.isMonWeekStart()) {
            long l = temp.get(0);
            if (l == 1) {
                temp.remove(l);
                temp.add(l);//将星期天放到周里面的最后一位
            }
        }
    }

    /**
     * Subclasses call this first, so their later get(0) and get(size - 1) never see an empty list.
     */
    protected void verifyLoopGapValueList(List<Long> gapList) throws InvalidLoopGapValueListException {
        if (gapList == null || gapList.isEmpty()) {
            throw new InvalidLoopGapValueListException();
        }
    }

    /**
     * NoneLooperImpl and ExplicitLooperImpl override this to return false.
     */
    public boolean isLoop() {
        return true;
    }
}
