/*
 * Broadcast intent for one hourly strike, sent only to the chosen strike package, carrying the
 * volume index, the strike time under the next-alarm-time key and the package name, plus the
 * strike category.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Intent;

import com.torvonix.android.zdclock.model.StrikePackage;

public final class StrikeIntent extends Intent {

    public StrikeIntent(StrikePackage sp, int volumeIndex, long nextAlarmTime) {
        setAction("com.torvonix.android.zdclock.ACTION_ALARM_STRIKE");
        // setPackage limits delivery to receivers inside that package.
        setPackage(sp.getPackageName());
        putExtra("extra_key_strike_volume", volumeIndex);
        // StrikeLogicImpl passes the strike time it was given here.
        putExtra("com.torvonix.android.zdclock.NextAlarmTime", nextAlarmTime);
        putExtra("extra_key_strike_package", sp.getPackageName());
        addCategory("com.torvonix.android.zdclock.CATEGORY");
    }
}
