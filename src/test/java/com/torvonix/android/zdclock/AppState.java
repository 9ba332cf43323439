package com.torvonix.android.zdclock;

import com.torvonix.android.zdclock.logic.impl.ClockLogicImpl;
import com.torvonix.android.zdclock.logic.impl.MediaSettingsLogicImpl;
import com.torvonix.android.zdclock.logic.impl.StrikeLogicImpl;
import com.torvonix.android.zdclock.logic.impl.TemplateLogicImpl;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: each test gets a new application, so the logic singletons that keep the previous
 * one's context are dropped; the armed alarm is read through Robolectric.
 */
public final class AppState {

    /**
     * Must match the action the app arms its alert alarm with, or alertAlarm finds nothing.
     */
    public static final String ALARM_ALERT = "com.torvonix.android.zdclock.ACTION_ALARM_ALERT";

    public static void reset() throws Exception {
        // Only static fields whose type lies in com.torvonix are set to null. Other statics keep
        // their values.
        for (Class<?> logic : new Class<?>[] { ClockLogicImpl.class, StrikeLogicImpl.class,
                TemplateLogicImpl.class, MediaSettingsLogicImpl.class }) {
            for (Field field : logic.getDeclaredFields()) {
                if (field.getType().getName().startsWith("com.torvonix") && Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * Waits out the last seconds of a minute, so that a short test runs within one minute, and
     * brings Robolectric's clock, which Android's own classes read, up to the real one.
     */
    public static void awayFromMinuteEnd() throws InterruptedException {
        // From 55,000 ms into a minute onward, sleeps in 100 ms steps until the next minute
        // starts. This leaves at least 5 s before the minute ends.
        while (System.currentTimeMillis() % 60000 > 55000) {
            Thread.sleep(100);
        }
        // SystemClock here is Robolectric's clock, which does not follow the real one unless set.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** The armed alarm-alert alarm, or null. */
    public static ScheduledAlarm alertAlarm() {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm found = null;
        for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            // Keeps the last match, so with several alert alarms the one listed last is returned.
            if (ALARM_ALERT.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                found = alarm;
            }
        }
        return found;
    }
}
