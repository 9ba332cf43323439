/*
 * Exercises the download service end to end in Robolectric. An add request starts a download and
 * posts a notification. The download later starts the service again with a finish or failure
 * report, and that report is fed back into the service to check the state it broadcasts. A local
 * HTTP server supplies the file bytes, a closed port forces a network failure, and an unmounted
 * card forces the storage failure. The storage state is set back to mounted before each test,
 * since one test unmounts it.
 */
package brivemex.packname;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zd.upload.UploadSetting;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void sdCardMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Builds the add-download request with the same four extras the download page and the web page
     * send. A null apkName is put into the intent as it is.
     */
    private static Intent add(String url, String apkName) {
        return new Intent().putExtra("type", UploadSetting.SERVICE_ADD_DOWNLOAD_URL).putExtra("url", url)
                .putExtra("downloadDir", UploadSetting.SOFTWARE_NAME).putExtra("apkName", apkName);
    }

    private static void start(Intent intent) {
        // Only create and a single startCommand run and the service is never destroyed, so the
        // download it starts can keep running while the test polls for its report.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    /** Runs the main looper until NotificationDownload hands an outcome back to the service. */
    private Intent awaitServiceReport() throws InterruptedException {
        // Polls up to 200 times with a 25 ms sleep, about five seconds in all. Each round idles
        // the main looper so posted callbacks run, then takes the next service start the
        // application has recorded.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no report from the download");
    }

    private Intent reportedState(Intent report) {
        // Replays the report into a newly built service and returns the last broadcast, which must
        // be the state announcement.
        start(report);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent state = broadcasts.get(broadcasts.size() - 1);
        assertEquals("FunclockBroadcast", state.getAction());
        return state;
    }

    private Notification notification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        return all.get(all.size() - 1);
    }

    @Test
    public void downloadSavesFileNotifiesAndOffersInstall() throws Exception {
        final byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            // The response declares its exact length, 5000 bytes, matching the array written next.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
            start(add(url, "game.apk"));
            // The notification is already posted once the add request is handled, and it uses a
            // custom content view.
            assertTrue(notification().contentView != null);

            Intent report = awaitServiceReport();
            assertEquals(UploadSetting.SERVICE_FINISH_DOWNLOAD_URL, report.getIntExtra("type", 0));
            // The file is expected under this external storage folder with the given apkName.
            // Comparing every byte checks the whole body, including values cast past 127 that wrap
            // to negative bytes.
            File saved = new File(Environment.getExternalStorageDirectory(), "TransformersDownload/game.apk");
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
            assertEquals(app.getString(R.string.download_finish_text),
                    notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // On success an ACTION_VIEW activity with the package-archive MIME type is started,
            // which hands the file to the installer.
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(UploadSetting.URL_FINISH_DOWNLOAD, reportedState(report).getIntExtra("state", -1));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreachableAddressEndsInFailure() throws Exception {
        int closedPort;
        // Binding to port 0 and closing the socket at once gives a local port that nothing listens
        // on, so the connection should fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        start(add("http://127.0.0.1:" + closedPort + "/game.apk", null));

        Intent report = awaitServiceReport();
        assertEquals(UploadSetting.SERVICE_FAIL_DOWNLOAD_URL, report.getIntExtra("type", 0));
        assertEquals(app.getString(R.string.download_fail_text),
                notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent state = reportedState(report);
        assertEquals(UploadSetting.URL_FAIL_DOWNLOAD, state.getIntExtra("state", -1));
        // The failure report carries the URL and the broadcast repeats it, so a listener can tell
        // which download failed.
        assertEquals(report.getStringExtra("url"), state.getStringExtra("url"));
    }

    @Test
    public void noSdCardIsReported() throws Exception {
        // Overrides the mounted state set before the test. The URL only needs to be well formed,
        // because the expected report is the storage failure rather than a network one.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        start(add("http://127.0.0.1:1/game.apk", "game.apk"));

        Intent report = awaitServiceReport();
        assertEquals(UploadSetting.SERVICE_FAIL_OF_SDCARD, report.getIntExtra("type", 0));
        assertEquals(UploadSetting.URL_PLEASE_DOWNLOAD, reportedState(report).getIntExtra("state", -1));
    }
}
