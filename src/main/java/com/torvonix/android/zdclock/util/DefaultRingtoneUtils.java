/*
 * Supplies the built-in ringtones as URI strings of raw resources; getDefaultRingtone returns a
 * two-element array, display name first and URI second.
 */
package com.torvonix.android.zdclock.util;

import android.content.Context;

import com.torvonix.android.zdclock.logic.R;

public class DefaultRingtoneUtils {

    public static String[] getDefaultRingtone(Context context) {

        return new String[] {context.getString(R.string.str_default_ringtone),
                RawHelper.getUriPathFromRaw(context, R.raw.zdclock_alarm)};
    }
    public static String getDefaultStrikeRingtone(Context context) {
        return RawHelper.getUriPathFromRaw(context, R.raw.zdclock_strike);
    }
}
