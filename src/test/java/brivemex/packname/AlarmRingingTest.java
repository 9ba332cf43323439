/*
 * Drives the alarm flow under Robolectric: a clock is stored through ClockLogicImpl, its armed
 * PendingIntent is sent, and the ClockAlarmActivity it starts is built and clicked. A
 * ShadowMediaPlayer create listener records every player, so playing() can report which raw sounds
 * are in the STARTED state. The tests cover stop arming the next day, a single five-minute snooze,
 * a clock that cannot snooze, ringtone fallback with release of each player, and the hourly chime
 * switch.
 */
package brivemex.packname;

import static com.torvonix.android.zdclock.AppState.alertAlarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvonix.android.zdclock.AppState;
import com.torvonix.android.zdclock.logic.IAlarmPlayLogic;
import com.torvonix.android.zdclock.logic.impl.AlarmPlayLogicImpl;
import com.torvonix.android.zdclock.logic.impl.ClockLogicImpl;
import com.torvonix.android.zdclock.logic.impl.StrikeLogicImpl;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.util.RawHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmRingingTest {

    private static final long MINUTE = 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every shadow player created during a test, in creation order, so the last element is the
     * newest player.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
    private ActivityController<ClockAlarmActivity> ringing;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        // Android's own classes read Robolectric's clock, the app's classes the real one: make them agree
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The shadow player needs media info registered for a data source before it can prepare
        // and play it; both sounds get a 1000 ms length and no preparation delay.
        for (int raw : new int[] { R.raw.zdclock_alarm, R.raw.zdclock_strike }) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RawHelper.getUriPathFromRaw(app, raw)),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** The sounds now playing. */
    private List<String> playing() {
        List<String> sounds = new ArrayList<String>();
        for (ShadowMediaPlayer player : players) {
            // Only STARTED counts, so paused, stopped or released players are left out.
            if (player.getState() == ShadowMediaPlayer.State.STARTED) {
                sounds.add(player.getDataSource().toString());
            }
        }
        return sounds;
    }

    /**
     * Builds the same DataSource string that setUp registered, so it compares equal with entries
     * from playing().
     */
    private static String sound(int raw) {
        return DataSource.toDataSource(RawHelper.getUriPathFromRaw(RuntimeEnvironment.getApplication(), raw)).toString();
    }

    /** Fires the armed alarm's own broadcast and returns the activity it starts, or null. */
    private Intent fireAlarm(long nextAlarmTime) {
        // The receiver runs when the main looper idles; the result is null when the broadcast
        // opened no screen.
        app.sendBroadcast(new Intent(AppState.ALARM_ALERT)
                .putExtra("com.torvonix.android.zdclock.NextAlarmTime", nextAlarmTime));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private ClockAlarmActivity ringingScreen(long ringAt) throws Exception {
        Clock clock = new Clock(11);
        clock.setAlarmTime(ringAt);
        clock.setLoopType(3);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ringAt);
        // A single gap holding ringAt's time of day in ms since midnight, e.g. 14:30 gives (14 ×
        // 60 + 30) × MINUTE.
        clock.setLoopGapValueList(new ArrayList<Long>(Arrays.asList(
                (c.get(Calendar.HOUR_OF_DAY) * 60L + c.get(Calendar.MINUTE)) * MINUTE)));
        clock.setDelayTime(5 * MINUTE);
        clock.setEnabled(true);
        ClockLogicImpl.getInstance(app).addOrEditClock(clock);
        // Sends the armed PendingIntent at once instead of waiting until ringAt.
        alertAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(ClockAlarmActivity.class.getName(), screen.getComponent().getClassName());
        // The started screen must carry the stored clock with ringAt as its on-time.
        assertEquals(ringAt, ((Clock) screen.getSerializableExtra(ClockAlarmActivity.EXTRA_KEY_CLOCK)).getOnTime());
        // setup runs create, start and resume; the controller is kept so a test can destroy the
        // screen.
        ringing = Robolectric.buildActivity(ClockAlarmActivity.class, screen).setup();
        return ringing.get();
    }

    @Test
    public void ringingPlaysAndStopArmsTheNextDay() throws Exception {
        // Rounds down to a whole minute and adds two hours, so the alarm lies in the future on a
        // minute boundary.
        long ringAt = System.currentTimeMillis() / MINUTE * MINUTE + 2 * 60 * MINUTE;
        ClockAlarmActivity screen = ringingScreen(ringAt);
        assertTrue(TellTimeActivityTest.events(app).contains(",ab\n"));
        assertEquals(Arrays.asList(sound(R.raw.zdclock_alarm)), playing());

        // One time-tick receiver while ringing and none after destroy, so the screen unregisters
        // it.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).size());
        screen.findViewById(R.id.ib_stop).performClick();
        assertTrue(screen.isFinishing());
        ringing.destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).isEmpty());
        // The next trigger is ringAt plus one calendar day, added through Calendar rather than as
        // a fixed 24 h of ms.
        Calendar nextDay = Calendar.getInstance();
        nextDay.setTimeInMillis(ringAt);
        nextDay.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(nextDay.getTimeInMillis(), alertAlarm().triggerAtTime);
    }

    @Test
    public void laterSnoozesOnceForFiveMinutes() throws Exception {
        AppState.awayFromMinuteEnd();
        long minuteNow = System.currentTimeMillis() / MINUTE * MINUTE;
        ClockAlarmActivity screen = ringingScreen(minuteNow + 2 * 60 * MINUTE);
        screen.findViewById(R.id.ib_later).performClick();

        // Expected text is now plus five minutes as HH:MM, e.g. 10:57 gives next_ring followed by
        // 11:02.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MINUTE, 5);
        assertEquals(screen.getString(R.string.next_ring) + String.format("%02d:%02d",
                later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE)),
                ((TextView) screen.findViewById(R.id.next_time)).getText().toString());
        // After one snooze the later button can no longer be clicked.
        assertFalse(screen.findViewById(R.id.ib_later).isClickable());
        assertEquals(minuteNow + 5 * MINUTE, alertAlarm().triggerAtTime);

        screen.onBackPressed();
        // Leaving the screen must store the snoozed clock with its new time and one snooze
        // counted.
        Clock stored = ClockLogicImpl.getInstance(app).getClockByTID(11);
        assertEquals(minuteNow + 5 * MINUTE, stored.getNextAlarmTime());
        assertEquals(1, stored.getDelayCount());
    }

    @Test
    public void laterOnAClockThatCannotBeSnoozedKeepsRinging() {
        // Built directly and never stored, with no delay time set, so pressing later must leave
        // next_time empty and the alarm sound playing.
        Clock clock = new Clock(7);
        clock.setAlarmTime(System.currentTimeMillis());
        ClockAlarmActivity screen = Robolectric.buildActivity(ClockAlarmActivity.class,
                new Intent(app, ClockAlarmActivity.class).putExtra(ClockAlarmActivity.EXTRA_KEY_CLOCK, clock))
                .setup().get();
        screen.findViewById(R.id.ib_later).performClick();

        assertEquals("", ((TextView) screen.findViewById(R.id.next_time)).getText().toString());
        assertEquals(Arrays.asList(sound(R.raw.zdclock_alarm)), playing());
    }

    @Test
    public void unreadableRingtoneFallsBackAndEachPlayerIsFreed() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The alarm stream is set to 2 so the test can check that stop puts the volume back after
        // a play at 100.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);
        ShadowMediaPlayer.setCreateListener((created, shadow) -> {
            // EMULATE makes calls in a wrong state move the shadow into an error state instead of
            // throwing.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
        IAlarmPlayLogic player = AlarmPlayLogicImpl.getInstance(app);
        MediaSettings once = new MediaSettings();
        once.setVolumeValue(100);
        once.setDuration(-1);
        // A path with no registered media must make the player fall back to the built-in alarm
        // sound.
        once.setRingtonePath("/sdcard/missing.mp3");
        player.play(once);
        assertEquals(Arrays.asList(sound(R.raw.zdclock_alarm)), playing());
        player.stop();
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));

        player.play(R.raw.zdclock_strike, once);
        // Running the clock 2 s past the 1000 ms sound lets the strike finish; the next play must
        // release that finished player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowMediaPlayer finished = players.get(players.size() - 1);
        player.play(R.raw.zdclock_strike, once);
        assertEquals(ShadowMediaPlayer.State.END, finished.getState());

        ShadowMediaPlayer failing = players.get(players.size() - 1);
        // An error reported by the newest player must release it as well.
        failing.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(ShadowMediaPlayer.State.END, failing.getState());
    }

    @Test
    public void hourlyChimePlaysOnlyWhileSwitchedOn() throws Exception {
        BrivemexActivity main = Robolectric.setupActivity(BrivemexActivity.class);
        CheckBox chime = (CheckBox) main.findViewById(R.id.checkBox1);
        assertFalse(chime.isChecked());
        chime.performClick();
        assertTrue(StrikeLogicImpl.getInstance(app).isEnabled());
        // Clock 22's next alarm time is the whole hour the chime is armed for.
        long wholeHour = ClockLogicImpl.getInstance(app).getClockByTID(22).getNextAlarmTime();

        // A chime must start no screen and play only the strike sound.
        assertNull(fireAlarm(wholeHour));
        assertEquals(Arrays.asList(sound(R.raw.zdclock_strike)), playing());
        assertTrue(TellTimeActivityTest.events(app).contains(",ef\n"));

        chime.performClick();
        assertFalse(StrikeLogicImpl.getInstance(app).isEnabled());
        // Cleared so that, with the chime off, a second broadcast is shown to create no player at
        // all.
        players.clear();
        assertNull(fireAlarm(wholeHour));
        assertTrue(players.isEmpty());
    }
}
