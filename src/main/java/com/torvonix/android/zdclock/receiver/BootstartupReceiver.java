/*
 * Starts ZDClockBasicService whenever this receiver gets a broadcast; the service's onCreate then
 * schedules clocks and looks for missed ones, while a start of an already running service only
 * logs.
 */
package com.torvonix.android.zdclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvonix.android.zdclock.service.ZDClockBasicService;
import com.torvonix.android.zdclock.util.Logger;

public class BootstartupReceiver extends BroadcastReceiver {

    public BootstartupReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i("Android OS start...");

        Intent startServiceIntent = new Intent(context, ZDClockBasicService.class);
        context.startService(startServiceIntent);

    }

}
