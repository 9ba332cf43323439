/*
 * Registers a receiver for the system minute tick and sends the app's own time-changed broadcast,
 * tagged with the app category.
 */
package com.torvonix.android.zdclock.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BroadcastUtils {

	
    /**
     * ACTION_TIME_TICK reaches only receivers registered at runtime, once a minute; the caller
     * owns the receiver and must unregister it.
     */
    public static void registerTimeTick(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        context.registerReceiver(receiver, filter);
    }
    
    //Fire an intent when the time on the device is changed 
    public static void sendTimeChangedBroadcast(Context context) {
        Intent myIntent = getIntent("com.torvonix.android.zdclock.ACTION_TIME_CHANGED");
        context.sendBroadcast(myIntent);
    }

    private static Intent getIntent(String intentName) {
        Intent myIntent = new Intent(intentName);
        myIntent.addCategory("com.torvonix.android.zdclock.CATEGORY");
        return myIntent;
    }
	
}
