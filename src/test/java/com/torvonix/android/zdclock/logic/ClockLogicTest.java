/*
 * Tests the clock logic against Robolectric's AlarmManager. It covers adding and editing clocks,
 * the stored next alarm time, the armed alert alarm, finishing, delaying, enabling, disabling,
 * deleting and refused clocks. setUp resets AppState before each test and takes minuteNow as the
 * current time cut to the whole minute, so expected times are whole minutes. assertArmedAt reads
 * the alarm AppState.alertAlarm() gives and checks its type, trigger time and the NextAlarmTime
 * extra of its intent.
 */
package com.torvonix.android.zdclock.logic;

import static com.torvonix.android.zdclock.AppState.alertAlarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.torvonix.android.zdclock.AppState;
import com.torvonix.android.zdclock.logic.impl.ClockLogicImpl;
import com.torvonix.android.zdclock.logic.impl.exception.ClockCannotDelayException;
import com.torvonix.android.zdclock.logic.impl.exception.InvalidNextAlarmTimeException;
import com.torvonix.android.zdclock.logic.impl.exception.LunarExeption;
import com.torvonix.android.zdclock.logic.impl.exception.UniqueClockException;
import com.torvonix.android.zdclock.model.Clock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class ClockLogicTest {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private final Context context = RuntimeEnvironment.getApplication();
    private long minuteNow;
    private IClockLogic logic;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        AppState.awayFromMinuteEnd();
        // Integer division floors to the minute: 10:07:42.5 becomes 10:07:00.000.
        minuteNow = System.currentTimeMillis() / MINUTE * MINUTE;
        logic = ClockLogicImpl.getInstance(context);
    }

    /**
     * Adds one calendar day, so across a summer-time change the step is 23 or 25 hours rather than
     * 24.
     */
    private static long nextDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /** The daily template-11 clock ringing at the time of day of time, as the setting screen makes it. */
    private static Clock daily(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        Clock clock = new Clock(11);
        clock.setAlarmTime(time);
        clock.setLoopType(3);
        // Loop type 3 keeps times of day as milliseconds after midnight: 06:45 gives (6 × 60 + 45)
        // × 60000 = 24,300,000.
        long timeOfDay = (c.get(Calendar.HOUR_OF_DAY) * 60L + c.get(Calendar.MINUTE)) * MINUTE;
        clock.setLoopGapValueList(new ArrayList<Long>(Arrays.asList(timeOfDay)));
        // The five-minute delay is what delayByUser adds in the delay test.
        clock.setDelayTime(5 * MINUTE);
        clock.setEnabled(true);
        return clock;
    }

    private static void assertArmedAt(long time) {
        // A null result, with nothing armed, fails here with a NullPointerException rather than an
        // assertion message.
        ScheduledAlarm alarm = alertAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(time, alarm.triggerAtTime);
        assertEquals(time, shadowOf(alarm.operation).getSavedIntent()
                .getLongExtra("com.torvonix.android.zdclock.NextAlarmTime", 0));
    }

    @Test
    public void dailyClockIsStoredArmedAndMovedByEdits() throws Exception {
        long inTwoHours = minuteNow + 2 * HOUR;
        // Two hours ahead is still today, so the stored next time and the armed alarm are both
        // that instant.
        assertTrue(logic.addOrEditClock(daily(inTwoHours)));
        assertEquals(inTwoHours, logic.getClockByTID(11).getNextAlarmTime());
        assertArmedAt(inTwoHours);

        Clock edited = logic.getClockByTID(11);
        long hourAgo = minuteNow - HOUR;
        edited.setAlarmTime(hourAgo);
        // The gap is rebuilt for the new time of day, since the alarm time alone does not move a
        // day loop.
        edited.setLoopGapValueList(daily(hourAgo).getLoopGapValueList());
        assertTrue(logic.addOrEditClock(edited));
        // The fetched clock keeps its id, so saving it replaces the stored row instead of adding
        // one.
        assertEquals(1, logic.getClockCount());
        // An hour ago has passed today, so the clock moves to the same time tomorrow.
        assertArmedAt(nextDay(hourAgo));
    }

    @Test
    public void finishingMovesLoopingClocksAndDeletesOneTimeClocks() throws Exception {
        long inTwoHours = minuteNow + 2 * HOUR;
        logic.addOrEditClock(daily(inTwoHours));
        Clock once = new Clock(17);
        once.setAlarmTime(inTwoHours + 30 * MINUTE);
        once.setLoopType(6);
        once.setEnabled(true);
        logic.addOrEditClock(once);

        assertTrue(logic.finishClock(logic.getClockByTID(11)));
        assertEquals(nextDay(inTwoHours), logic.getClockByTID(11).getNextAlarmTime());
        // With the daily clock pushed to tomorrow, the armed alarm is the earliest remaining one,
        // the one-time clock at +2 h 30 min.
        assertArmedAt(inTwoHours + 30 * MINUTE);

        assertTrue(logic.finishClock(logic.getClockByTID(17)));
        // A finished one-time clock is deleted rather than moved.
        assertNull(logic.getClockByTID(17));
        // Then the alarm falls back to the daily clock's time tomorrow.
        assertArmedAt(nextDay(inTwoHours));
    }

    @Test
    public void delaysAreCountedAndNeverPassTheOnTime() throws Exception {
        long inTwoHours = minuteNow + 2 * HOUR;
        logic.addOrEditClock(daily(inTwoHours));
        Clock notDue = logic.getClockByTID(11);
        long untilRing = logic.delayByUser(notDue, inTwoHours + HOUR);
        // The result is milliseconds until the clock's own ring time, checked within 5 s because
        // the current time is read after the call.
        assertTrue(Math.abs(inTwoHours - System.currentTimeMillis() - untilRing) < 5000);
        // A clock that has not rung keeps its next time when delayed.
        assertEquals(inTwoHours, logic.getClockByTID(11).getNextAlarmTime());

        // the clock as the ringing screen holds it: it rang this minute
        Clock rung = logic.getClockByTID(11);
        rung.setOnTime(minuteNow);
        rung.setNextAlarmTime(minuteNow);
        // Having rung in minuteNow, the clock is pushed by its five-minute delay.
        logic.delayByUser(rung);
        Clock stored = logic.getClockByTID(11);
        assertEquals(minuteNow + 5 * MINUTE, stored.getNextAlarmTime());
        // Two delayByUser calls were made in this test, the earlier one included.
        assertEquals(2, stored.getDelayCount()); // template 11 counts each delay
        assertArmedAt(minuteNow + 5 * MINUTE);
    }

    @Test
    public void enablingDisablingAndDeleting() throws Exception {
        long inTwoHours = minuteNow + 2 * HOUR;
        logic.addOrEditClock(daily(inTwoHours));
        long id = logic.getClockByTID(11).getId();
        assertTrue(logic.setEnabled(id, false));
        assertFalse(logic.getClockById(id).isEnabled());
        // A disabled clock is not returned for its ring time even though it stays stored.
        assertTrue(logic.getClockListByNextAlarmTime(inTwoHours).isEmpty());
        assertTrue(logic.setEnabled(id, true));
        assertTrue(logic.getClockById(id).isEnabled());
        // Enabling again re-arms the alarm at the unchanged time.
        assertArmedAt(inTwoHours);

        assertTrue(logic.deleteClock(id));
        assertNull(logic.getClockById(id));
    }

    @Test
    public void invalidClocksAreRefused() throws Exception {
        Clock past = new Clock(17);
        past.setAlarmTime(minuteNow - HOUR);
        past.setLoopType(6);
        try {
            // A one-time clock an hour in the past has no next time and is refused.
            logic.addOrEditClock(past);
            fail("an explicit time in the past");
        } catch (InvalidNextAlarmTimeException expected) {
        }

        Clock lunar = daily(minuteNow + 2 * HOUR);
        // A lunar string that does not parse is refused.
        lunar.setLunar("2024AB01");
        try {
            logic.addOrEditClock(lunar);
            fail("a bad lunar date");
        } catch (LunarExeption expected) {
        }

        Clock strike = daily(minuteNow + 3 * HOUR);
        strike.setTemplateType(22);
        // The first template-22 clock is stored.
        logic.addOrEditClock(strike);
        Clock secondStrike = daily(minuteNow + 4 * HOUR);
        secondStrike.setTemplateType(22);
        try {
            // Template 22 allows one clock, so a second one throws.
            logic.addOrEditClock(secondStrike);
            fail("a second strike clock");
        } catch (UniqueClockException expected) {
        }

        Clock countDown = daily(minuteNow + 2 * HOUR);
        countDown.setTemplateType(7);
        logic.addOrEditClock(countDown);
        try {
            // Template-7 clocks refuse delays.
            logic.delayByUser(logic.getClockByTID(7));
            fail("a count-down clock delayed");
        } catch (ClockCannotDelayException expected) {
        }
        // Only the first strike clock and the count-down clock were stored; the other three were
        // refused.
        assertEquals(2, logic.getClockCount());
    }
}
