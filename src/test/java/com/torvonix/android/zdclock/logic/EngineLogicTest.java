/*
 * Tests the strike, media settings, template and media logic. It checks the default and chosen
 * strike hours and the single strike clock they keep, the recommended strike packages, and media
 * settings defaults and updates keyed by template type. It also checks template names and alarm
 * styles, the system ringtone list with its batched handler messages, and how a folder is cut down
 * to sound files and subfolders. AppState is reset before each test, and the TemporaryFolder rule
 * gives each test a fresh directory.
 */
package com.torvonix.android.zdclock.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.torvonix.android.zdclock.AppState;
import com.torvonix.android.zdclock.logic.impl.ClockLogicImpl;
import com.torvonix.android.zdclock.logic.impl.MediaLogicImpl;
import com.torvonix.android.zdclock.logic.impl.MediaSettingsLogicImpl;
import com.torvonix.android.zdclock.logic.impl.StrikeLogicImpl;
import com.torvonix.android.zdclock.logic.impl.TemplateLogicImpl;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.MediaFile;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.model.StrikePackage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class EngineLogicTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void strikeRingsAtTheChosenWholeHours() {
        IStrikeLogic strike = StrikeLogicImpl.getInstance(context);
        // By default 08:00 to 23:00 are on and 00:00 to 07:00 are off.
        boolean[] defaults = strike.getHourOfDayStates();
        for (int hour = 0; hour < 24; hour++) {
            assertEquals("hour " + hour, hour >= 8, defaults[hour]);
        }
        assertFalse(strike.isEnabled());

        boolean[] hours = new boolean[24];
        hours[9] = hours[21] = true;
        // Enabling stores the hour flags and creates the strike clock.
        assertTrue(strike.enabled(hours));
        assertTrue(strike.isEnabled());
        assertArrayEquals(hours, strike.getHourOfDayStates());
        List<Clock> strikes = ClockLogicImpl.getInstance(context).getAllClockList();
        assertEquals(1, strikes.size());
        assertEquals(22, strikes.get(0).getTemplateType());
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(strikes.get(0).getNextAlarmTime());
        // Whether 09:00 or 21:00 comes first depends on the current time, so either is accepted,
        // but always on the whole hour.
        assertTrue(next.get(Calendar.HOUR_OF_DAY) == 9 || next.get(Calendar.HOUR_OF_DAY) == 21);
        assertEquals(0, next.get(Calendar.MINUTE));

        hours[10] = true;
        // Enabling again with 10:00 added updates the existing strike clock instead of adding a
        // second.
        assertTrue(strike.enabled(hours));
        assertEquals(1, ClockLogicImpl.getInstance(context).getClockCount());
        strike.disabled();
        assertFalse(strike.isEnabled());

        List<StrikePackage> packages = strike.getRecommendStrikePackageList();
        // The first package is built in (type 0) and the other two are downloads (type 1).
        assertEquals(3, packages.size());
        assertEquals("Default chime", packages.get(0).getName());
        assertEquals(0, packages.get(0).getType());
        assertStrikePackage(packages.get(1), "Standard chime",
                "com.torvonix.android.zdclockstrike.standard", "zdstrike_std.apk");
        assertStrikePackage(packages.get(2), "Sweet chime",
                "com.torvonix.android.zdclockstrike.sweet", "zdstrike_sweet.apk");
    }

    private static void assertStrikePackage(StrikePackage sp, String name, String packageName,
            String apk) {
        assertEquals(name, sp.getName());
        assertEquals(packageName, sp.getPackageName());
        // The download URL is a fixed base followed by the apk file name.
        assertEquals("https://downloads.example/strike/" + apk, sp.getUrl());
        assertEquals(1, sp.getType());
    }

    @Test
    public void mediaSettingsHaveDefaultsAndUpdateByTemplateType() {
        IMediaSettingsLogic settings = MediaSettingsLogicImpl.getInstance(context);
        MediaSettings getUp = settings.getNotNullMediaSettingsByTid(11);
        // Template 11 has defaults of volume 80 with crescendo on.
        assertEquals(80, getUp.getVolumeValue());
        assertTrue(getUp.isCresc());
        // Template 5 has nothing stored, so a default object is built with that type and the logic
        // module's default ringtone name.
        MediaSettings unknown = settings.getNotNullMediaSettingsByTid(5);
        assertEquals(5, unknown.getTemplateType());
        assertEquals(context.getString(com.torvonix.android.zdclock.logic.R.string.str_default_ringtone),
                unknown.getRingtoneName());

        getUp.setVolumeValue(30);
        getUp.setRingtonePath("/sdcard/music/wake.mp3");
        getUp.setRingtoneName(null);
        assertTrue(settings.updateByTemplateType(getUp));
        MediaSettings stored = settings.getMediaSettingsByTid(11);
        assertEquals(30, stored.getVolumeValue());
        // With the name null, the name is taken from the path's file name: /sdcard/music/wake.mp3
        // gives wake.mp3.
        assertEquals("wake.mp3", stored.getRingtoneName());
        assertTrue(settings.updateByTemplateType(unknown));
        // Saving the built default for template 5 stores it, and the list then holds four entries.
        assertEquals(4, settings.getMediaSettingsList().size());
    }

    @Test
    public void templatesHaveNamesAndAlarmStyles() {
        ITemplateLogic templates = TemplateLogicImpl.getInstance(context);
        assertEquals("Get up", templates.getTemplateByTypeId(11).getName());
        assertEquals("Hourly chime", templates.getTemplateByTypeId(22).getName());
        assertEquals(1, templates.getTemplateByTypeId(22).getAlarmStyle());
        // Template 22 is the only one with alarm style 1.
        assertArrayEquals(new int[] { 22 }, templates.getTemplateTypeByAlarmStyle(1));
        assertEquals(25, templates.getTemplateTypeByAlarmStyle(0).length);
    }

    @Test
    public void systemRingtonesComeWithTheDefaultAlarmAndInBatches() {
        for (int i = 1; i <= 6; i++) {
            ContentValues tone = new ContentValues();
            tone.put(MediaStore.Audio.Media.TITLE, "Tone " + i);
            tone.put("title_key", "tone " + i);
            tone.put(MediaStore.Audio.Media.IS_ALARM, 1);
            // Six alarm tones go into the internal audio store.
            context.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, tone);
            // Robolectric's media store lists each tone as internal and as external
            for (String volume : new String[] { "internal", "external" }) {
                // Each tone URI gets 1000 ms of media info so the shadow media player can open it.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
                        Uri.parse("content://media/" + volume + "/audio/media/" + i)), new ShadowMediaPlayer.MediaInfo(1000, 0));
            }
        }
        final List<Integer> batches = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Each message carries a serializable list under "data", and only its size is
                // recorded.
                batches.add(((List<?>) message.getData().getSerializable("data")).size());
            }
        };
        List<MediaFile> tones = MediaLogicImpl.getInstance(context).getSysRingtoneList(context, handler);
        // Posted messages reach the handler only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaLogicImpl.getSysDefaultAlarm().toString(), tones.get(0).getPath());
        // Thirteen entries are the system default alarm, which comes first, plus the six tones
        // twice each.
        assertEquals(13, tones.size());
        // The twelve tones arrive in a batch of 10 and then a batch of 2.
        assertEquals(Arrays.asList(10, 2), batches);
    }

    @Test
    public void mediaFilesAreSoundsAndFoldersOnly() throws Exception {
        File dir = folder.getRoot();
        new File(dir, "wake.mp3").createNewFile();
        new File(dir, "Bell.ogg").createNewFile();
        new File(dir, "notes.txt").createNewFile();
        new File(dir, "more").mkdir();

        List<MediaFile> files = MediaLogicImpl.getInstance(context).getMediaFile(dir.getPath());
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = files.get(i).getName();
        }
        // The text file is dropped, the folder comes first and the two sound files follow in name
        // order.
        assertEquals(Arrays.asList("more", "Bell.ogg", "wake.mp3"), Arrays.asList(names));
        // A file's path is its parent folder with a trailing separator.
        assertEquals(dir.getPath() + File.separator, files.get(2).getPath());
    }
}
