/*
 * Handles a fired alarm broadcast: it reads the alarm time from the intent, loads the clocks due
 * at that time, reschedules them, and splits them between the hourly strike and ordinary alarms.
 * At most one strike clock is played, through StrikeLogicImpl, and then onStrikePlay is called;
 * any clocks left go to onClockAlarmed. onReceive is final, so subclasses react only through these
 * two empty hooks, and onStrikePlay runs before onClockAlarmed when both fire.
 */
package com.torvonix.android.zdclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.ITemplateLogic;
import com.torvonix.android.zdclock.logic.impl.ClockLogicImpl;
import com.torvonix.android.zdclock.logic.impl.StrikeLogicImpl;
import com.torvonix.android.zdclock.logic.impl.TemplateLogicImpl;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.Template;
import com.torvonix.android.zdclock.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收闹钟广播基础类
 *
 */
public class BaseAlarmReceiver extends BroadcastReceiver {

    public BaseAlarmReceiver() {}

    @Override
    public final void onReceive(Context context, Intent intent) {
            // With no extra the time is 0, and the lookup below runs with that value.
            long currAlarmTime = intent.getLongExtra("com.torvonix.android.zdclock.NextAlarmTime", 0);

            // The cast needs the logic to hand back an ArrayList, because the list is changed in
            // place further down.
            ArrayList<Clock> clockList = (ArrayList<Clock>) ClockLogicImpl.getInstance(context).getClockListByNextAlarmTime(currAlarmTime);
            if (clockList != null && !clockList.isEmpty()) {

                // 重设状态的闹钟
                ClockLogicImpl.getInstance(context).schedule(clockList);

                Logger.i("receive " + clockList.get(0).toString());

                ITemplateLogic templateLogic = TemplateLogicImpl.getInstance(context);

                // 控制整点报时
                for (Clock clock : clockList) {
                    Template template = templateLogic.getTemplateByTypeId(clock.getTemplateType());
                    // The strike alarm style marks the hourly strike template, which is set only
                    // for TPL_STRIKE in TemplateUtils.
                    if (template.getAlarmStyle() == Constant.ALARM_STYLE_STRIKE) {
                        StrikeLogicImpl.getInstance(context).playStrike(currAlarmTime);
                        onStrikePlay(context);
                        // Removing from the list inside the for-each loop works only because the
                        // break follows at once; another pass would throw
                        // ConcurrentModificationException.
                        clockList.remove(clock);
                        break;
                    }

                }

                // 闹钟需要响铃
                if (!clockList.isEmpty()) {

                    onClockAlarmed(context, currAlarmTime, clockList);

                }

            }
    }


    /**
     * 有闹钟响铃时回调函数
     * @param context
     * @param currAlarmTime
     * @param clockList
     */
    protected void onClockAlarmed(Context context, long currAlarmTime, List<Clock> clockList) {
    }

    /**
     * 有整点报时时回调函数
     * @param context
     */
    protected void onStrikePlay(Context context) {
    }
}
