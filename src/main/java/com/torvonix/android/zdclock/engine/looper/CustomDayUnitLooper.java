package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;
import android.text.format.DateFormat;

import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.util.Logger;

import java.util.Calendar;
import java.util.List;

/**
 * 自定义的按天(即多天)循环的
 */
public class CustomDayUnitLooper extends BaseLooper {

    @Override
    public long getNextLooper(LoopTimer loopTimer) throws InvalidLoopGapValueListException {
        if (loopTimer == null) {
            return 0L;
        }

        // Entries are millisecond offsets from local midnight, read in ascending order; the last
        // one marks the end of the period's slots.
        List<Long> hour = loopTimer.getLoopGapValueList();
        verifyLoopGapValueList(hour);

        //以此闹钟为准
        Calendar alarmTime = Calendar.getInstance();
        alarmTime.setTimeInMillis(loopTimer.getAlarmTime());
        alarmTime.set(Calendar.HOUR_OF_DAY, 0);
        alarmTime.set(Calendar.MINUTE, 0);
        alarmTime.set(Calendar.SECOND, 0);
        alarmTime.clear(Calendar.MILLISECOND);

        long baseTime = loopTimer.getBaseTime();
        int loopSize = loopTimer.getLoopSize();
        long tempTime = 0;
        // Steps by whole periods of loopSize calendar days from the alarm's midnight until
        // reaching baseTime, then steps back one, leaving the period start at or before baseTime.
        // Calendar days keep the midnights across a daylight-saving change; a loopSize of 0 never
        // advances and the while loop below never ends.
        while (tempTime < baseTime) {
            //闹钟时间分别是第1天
            alarmTime.add(Calendar.DAY_OF_MONTH, loopSize);
            tempTime = alarmTime.getTimeInMillis();
        }
        //回退一个单位,这里保存现在计算的时间
        alarmTime.add(Calendar.DAY_OF_MONTH, -loopSize);
        tempTime = alarmTime.getTimeInMillis();

        //取得最后一个时间点的数据,和现在计算的时间分之比较
        long lastTime = hour.get(hour.size() - 1);

        //判断这个tempTime+lastTime是否大于baseTime,如果大于表示在这一天内,否则在下一个间隔点
        if (tempTime + lastTime > baseTime) {
            Logger.i(DateFormat.format("yyyy-MM-dd kk:mm", tempTime).toString());
            for (Long aHour : hour) {
                long temp = tempTime + aHour;
                if (temp > baseTime) {
                    return temp;
                }
            }
            // Unreachable in practice, because the last offset already passed the test above.
            return 0L;
        } else {
            // Every offset in this period is already past, so take the first offset of the next
            // period.
            alarmTime.add(Calendar.DAY_OF_MONTH, loopSize);
            return alarmTime.getTimeInMillis() + hour.get(0);
        }
    }

    @Override
    public Long getDefaultGapValue(LoopTimer loopTimer) {
        return null;
    }

    @Override
    public String getLoopGapString(Context context, LoopTimer loopTimer) {
        //此处int强转型安全
        int unit = (int) loopTimer.getLoopSize();
        if (unit == 1) {
            return context.getString(R.string.str_day_unit, "");
        } else {
            return context.getString(R.string.str_day_unit, unit);
        }
    }
}
