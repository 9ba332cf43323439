/*
 * Rebuilds the alarm schedule on each broadcast it receives: when the hourly strike is enabled its
 * next hour is reset first, then the clocks are scheduled again by the no-argument schedule call.
 */
package com.torvonix.android.zdclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvonix.android.zdclock.logic.IStrikeLogic;
import com.torvonix.android.zdclock.logic.impl.ClockLogicImpl;
import com.torvonix.android.zdclock.logic.impl.StrikeLogicImpl;
import com.torvonix.android.zdclock.util.Logger;

public class ScheduleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IStrikeLogic strikeLogic = StrikeLogicImpl.getInstance(context);
        if (strikeLogic.isEnabled()) {
            strikeLogic.resetNextHour();
        }
        ClockLogicImpl.getInstance(context).schedule();
        Logger.i("ScheduleReceiver finish...");
    }
}
