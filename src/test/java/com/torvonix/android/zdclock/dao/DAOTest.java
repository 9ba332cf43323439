/*
 * Round-trips each data-access object through the database of a fresh Robolectric application. The
 * tests cover clocks with media settings, gap lists and extra info, the default media settings of
 * a new database, history entries read newest first, and network templates looked up by alarm
 * style. Every DAO is obtained from DAOFactory with the application context. Each test starts on a
 * new database because Robolectric gives each test a new application, which is why exactly three
 * defaults are expected.
 */
package com.torvonix.android.zdclock.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torvonix.android.zdclock.dao.impl.MediaSettingsDAOImpl;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.ExtraInfo;
import com.torvonix.android.zdclock.model.HistoryClock;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.model.NTemplate;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DAOTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void clockRoundTripsWithMediaSettingsGapListAndExtras() {
        Clock clock = new Clock(11);
        // Seven hours in milliseconds, which is 25,200,000.
        clock.setAlarmTime(1000L * 60 * 60 * 7);
        clock.setNextAlarmTime(1_900_000_000_000L);
        clock.setLoopType(2);
        // The gaps are saved as 6, 2, 4 and read back as 2, 4, 6, so the stored list comes back in
        // ascending order.
        clock.setLoopGapValueList(Arrays.asList(6L, 2L, 4L));
        clock.setEnabled(true);
        clock.setTitle("Get up");
        clock.setIconPath("/sdcard/sun.png");
        clock.setMediaSettings(new MediaSettings(11, 65, true, false, true, 30000L, "Bell", "/sdcard/bell.mp3"));
        IClockDAO clocks = DAOFactory.getClockDAO(context);
        assertTrue(clocks.save(clock));

        Clock stored = clocks.find(clock.getId());
        assertEquals("Get up", stored.getTitle());
        // Updating the found clock without changes must succeed and keep the icon path.
        assertTrue(clocks.update(stored));
        assertEquals("/sdcard/sun.png", clocks.find(clock.getId()).getIconPath());
        assertEquals(1_900_000_000_000L, stored.getNextAlarmTime());
        assertEquals(Arrays.asList(2L, 4L, 6L), stored.getLoopGapValueList());
        assertEquals(65, stored.getMediaSettings().getVolumeValue());
        assertEquals("/sdcard/bell.mp3", stored.getMediaSettings().getRingtonePath());
        assertTrue(stored.getMediaSettings().isSilentRing());
        // count(true) counts only enabled clocks, while countAll counts every clock. Disabling the
        // clock therefore drops the first count to 0 and leaves the second at 1.
        assertEquals(1, clocks.count(true));
        clocks.setEnabled(clock.getId(), false);
        assertEquals(0, clocks.count(true));
        assertEquals(1, clocks.countAll());

        ExtraInfo extra = new ExtraInfo();
        extra.setClockId(clock.getId());
        extra.setType(3);
        extra.setValue("Alice");
        IExtraInfoDAO extras = DAOFactory.getExtraInfoDAO(context);
        assertTrue(extras.save(extra));
        assertEquals("Alice", extras.findItem(clock.getId(), 3).getValue());
        extras.deleteByClockId(clock.getId());
        assertTrue(extras.findListByClockId(clock.getId()).isEmpty());
    }

    @Test
    public void newDatabaseHoldsThreeDefaultMediaSettings() {
        IMediaSettingsDAO settings = DAOFactory.getMediaSettingsDAO(context);
        assertEquals(3, settings.countAll());
        MediaSettings general = settings.findByTemplateType(MediaSettingsDAOImpl.DEFAULT_TEMPLATE_TYPE);
        assertEquals(80, general.getVolumeValue());
        // The default ringtone is a raw resource, addressed through an android.resource URI under
        // the app's package.
        assertEquals("android.resource://brivemex.packname/" + com.torvonix.android.zdclock.logic.R.raw.zdclock_alarm,
                general.getRingtonePath());
        assertTrue(settings.findByTemplateType(16).isVibrate());

        MediaSettings getUp = settings.findByTemplateType(11);
        getUp.setVolumeValue(20);
        assertTrue(settings.updateByTemplateType(getUp));
        assertEquals(20, settings.findByTemplateType(11).getVolumeValue());
    }

    @Test
    public void historyComesNewestFirst() throws InterruptedException {
        IHistoryClockDAO history = DAOFactory.getHistoryClockDAO(context);
        for (String title : new String[] { "first", "second", "third" }) {
            HistoryClock entry = new HistoryClock();
            entry.setLoopGapValueList(Arrays.asList(1L));
            entry.setTitle(title);
            assertTrue(history.save(entry));
            Thread.sleep(5); // each entry is stamped with the moment it is saved
        }
        // findList(2) limits the result to the two newest entries, and saved entries come back
        // marked finished.
        List<HistoryClock> newest = history.findList(2);
        assertEquals(2, newest.size());
        assertEquals("third", newest.get(0).getTitle());
        assertEquals("second", newest.get(1).getTitle());
        assertTrue(newest.get(0).isFinished());
    }

    @Test
    public void templatesAreFoundByAlarmStyle() {
        INTemplateDAO templates = DAOFactory.getNTemplateDAO(context);
        // Each pair holds a tid and its alarm style. Style 1 for 501 and 503 makes those two the
        // result of findTidListByAlarmStyle(1), returned as 501 then 503.
        int[][] styleOfTid = { { 501, 1 }, { 502, 0 }, { 503, 1 } };
        for (int[] tpl : styleOfTid) {
            NTemplate template = new NTemplate();
            template.setTid(tpl[0]);
            template.setAlarmStyle(tpl[1]);
            template.setName("net " + tpl[0]);
            assertTrue(templates.save(template));
        }
        assertArrayEquals(new int[] { 501, 503 }, templates.findTidListByAlarmStyle(1));
        assertEquals("net 502", templates.findNTByTid(502).getName());
        assertTrue(templates.isExist(503));
    }
}
