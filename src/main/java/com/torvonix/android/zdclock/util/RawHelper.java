package com.torvonix.android.zdclock.util;

import android.content.Context;

/**
 * Addresses of the app's raw resources.
 */
public class RawHelper {

    /** The android.resource:// address of a raw resource of this app. */
    public static String getUriPathFromRaw(Context context, int rawResId) {
        return "android.resource://" + context.getPackageName() + "/" + rawResId;
    }
}
