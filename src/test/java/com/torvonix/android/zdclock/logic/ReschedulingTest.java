/*
 * Checks that a saved clock whose AlarmManager alarm was lost is armed again. Setup stores a
 * one-time clock three hours ahead, cancels its alert alarm and confirms none is left. A boot
 * broadcast starts ZDClockBasicService, which re-arms the alarm when run, and a time-change
 * broadcast re-arms it directly.
 */
package com.torvonix.android.zdclock.logic;

import static com.torvonix.android.zdclock.AppState.alertAlarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.torvonix.android.zdclock.AppState;
import com.torvonix.android.zdclock.logic.impl.ClockLogicImpl;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.service.ZDClockBasicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReschedulingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private long ringAt;

    @Before
    public void savedClockWithItsAlarmLost() throws Exception {
        AppState.reset();
        // The current minute floored, plus three hours, so the explicit clock is well in the
        // future.
        ringAt = System.currentTimeMillis() / 60000 * 60000 + 3 * 60 * 60 * 1000L;
        Clock once = new Clock(17);
        once.setAlarmTime(ringAt);
        once.setLoopType(6);
        once.setEnabled(true);
        ClockLogicImpl.getInstance(app).addOrEditClock(once);
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alertAlarm().operation);
        assertNull(alertAlarm());
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Receivers run on the main looper, so it is idled before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootStartsTheServiceThatReArmsClocks() {
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ZDClockBasicService.class.getName(), service.getComponent().getClassName());

        // Robolectric only records the start request, so the test builds and runs the service
        // itself.
        Robolectric.buildService(ZDClockBasicService.class, service).create().startCommand(0, 1);
        assertEquals(ringAt, alertAlarm().triggerAtTime);
    }

    @Test
    public void timeChangeReArmsClocks() {
        broadcast(Intent.ACTION_TIME_CHANGED);
        assertEquals(ringAt, alertAlarm().triggerAtTime);
    }
}
