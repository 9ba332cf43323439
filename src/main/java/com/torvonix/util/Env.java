package com.torvonix.util;

import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public class Env {

	/** The Android API level of the running system. */
	public static int getSDKLevel() {
		// Fixed for the life of the process.
		return Build.VERSION.SDK_INT;
	}
}
