/*
 * Covers the home-screen widget and the small clock screen. Taps on either open the main screen,
 * and enabling the widget arms a repeating upload alarm that disabling cancels. Firing that alarm
 * posts the day's counted events to a local StatisticsServer. Events go through DataManager into
 * the clockdata file in the app's files directory. A successful upload deletes that file and a
 * second alarm on the same day sends nothing, while a failed upload keeps the file and leaves the
 * uploaded flag false.
 */
package brivemex.packname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zd.upload.DataManager;
import com.zd.upload.StatisticsServer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class MyAppWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    /**
     * Limiting the broadcast to this package delivers it to the app's own receiver. Idling the
     * main looper makes that receiver run before the method returns.
     */
    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File events() {
        return new File(app.getFilesDir(), "clockdata");
    }

    /** Fires the upload alarm and waits until the request has been answered and handled. */
    private void fireUploadAlarm(StatisticsServer server, int expectedRequests) throws Exception {
        // Takes the most recently scheduled alarm, the one armed by the enable broadcast. Sending
        // its PendingIntent does what the alarm manager would do when the alarm goes off.
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        scheduled.get(scheduled.size() - 1).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to about two seconds for the expected number of requests. A further 200 ms lets
        // the response be handled, for example the event file deleted, before the test checks.
        for (int i = 0; i < 100 && server.payloads.size() < expectedRequests; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
    }

    @Test
    public void widgetClickOpensMainScreen() {
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(MyAppWidget.class, R.layout.clockwidget);
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.relativeLayout).performClick();
        assertEquals(BrivemexActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void enablingArmsUploadAlarmAndDisablingCancelsIt() {
        broadcast(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        // Four hours in milliseconds, which is 14,400,000.
        assertEquals(4 * 60 * 60 * 1000, alarm.interval);

        broadcast(AppWidgetManager.ACTION_APPWIDGET_DISABLED);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void miniClockOpensMainScreen() {
        LittltAppWidget clock = Robolectric.setupActivity(LittltAppWidget.class);
        clock.findViewById(R.id.analogClock_black).performClick();
        assertEquals(BrivemexActivity.class.getName(),
                shadowOf(clock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dailyUploadSendsTheDaysCountsOnce() throws Exception {
        for (String event : new String[] { "ab", "ef", "bo", "bo" }) {
            DataManager.getInstance().writeToFile(app, event);
        }
        broadcast(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        try (StatisticsServer server = new StatisticsServer(200)) {
            fireUploadAlarm(server, 1);
            assertEquals(1, server.payloads.size());
            // The payload fields are bar-separated, and wrapping the whole payload in bars lets
            // each field be matched whole. This way bo=2 cannot match as part of a longer field.
            String payload = "|" + server.payloads.get(0) + "|";
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // ab and ef were written once and bo twice, giving counts of 1, 1 and 2. al was never
            // written and is reported as 0.
            for (String field : new String[] { "ab=1", "ef=1", "bo=2", "al=0", "uuid=000000000000000000000000000000",
                    "s=3001", "ch=1030001001", "dt=" + today }) {
                assertTrue(payload, payload.contains("|" + field + "|"));
            }
            assertFalse(events().exists());

            DataManager.getInstance().writeToFile(app, "bo");
            fireUploadAlarm(server, 2);
            // The count is still one request, because the second alarm on the same day makes no
            // request even though a new bo event was written.
            assertEquals(1, server.payloads.size());
        }
    }

    @Test
    public void failedUploadKeepsEventsForNextTime() throws Exception {
        DataManager.getInstance().writeToFile(app, "ab");
        broadcast(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        try (StatisticsServer server = new StatisticsServer(500)) {
            fireUploadAlarm(server, 1);
            assertEquals(1, server.payloads.size());
            assertTrue(events().exists());
            assertFalse(DataManager.getInstance().readIsUploaded(app));
        }
    }
}
