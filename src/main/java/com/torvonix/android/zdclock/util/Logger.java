/*
 * Static one-line wrappers over android.util.Log at the info and error levels, with every line
 * tagged Constant.APP_LOG_TAG.
 */
package com.torvonix.android.zdclock.util;

import android.util.Log;

import com.torvonix.android.zdclock.global.Constant;

/**
 * Writes the app's log lines to android.util.Log under Constant.APP_LOG_TAG.
 */
public class Logger {

    public static void i(String msg) {
        Log.i(Constant.APP_LOG_TAG, msg);
    }

    public static void e(String msg) {
        Log.e(Constant.APP_LOG_TAG, msg);
    }

    public static void e(Throwable e) {
        // The exception's own message, which may be null, is the log text, followed by its stack
        // trace.
        Log.e(Constant.APP_LOG_TAG, e.getMessage(), e);
    }

    public static void e(String msg, Throwable e) {
        Log.e(Constant.APP_LOG_TAG, msg, e);
    }
}
