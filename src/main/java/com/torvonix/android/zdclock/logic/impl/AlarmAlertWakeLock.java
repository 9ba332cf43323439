package com.torvonix.android.zdclock.logic.impl;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.view.WindowManager;

/**
 * Keeps the device awake and the keyguard off while an alarm rings.
 */
public class AlarmAlertWakeLock {

    private final PowerManager.WakeLock mWakeLock;
    private final KeyguardManager.KeyguardLock mKeyguardLock;

    public AlarmAlertWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired. ON_AFTER_RELEASE keeps it lit
        // briefly after release.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "ZDClock:alarm");
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        mKeyguardLock = km.newKeyguardLock("ZDClock");
    }

    /** Wakes the device, keeps it awake and shows the activity over the keyguard, which is lifted. */
    public void disableKeyguard(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // A wake lock counts acquires by default; the check stops repeated calls from stacking
        // holds that one release would not undo.
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        mKeyguardLock.disableKeyguard();
    }

    /** Puts the keyguard back and lets the device sleep again. */
    public void enableKeyguard() {
        mKeyguardLock.reenableKeyguard();
        // Releasing a counted lock that is not held throws, hence the check.
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }
}
