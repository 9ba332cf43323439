/*
 * Drives the download prompt page through Robolectric and checks three things. It checks the text
 * the page shows for an int "V" extra and the download service request its try button starts. It
 * also checks that the page shows a toast instead when the full app's package is already
 * installed. Each test builds its own activity through open, so the tests share no state.
 */
package brivemex.packname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.zd.upload.UploadSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    /**
     * Builds the page from an intent carrying the given V extra and runs it from create through
     * resume. The page's text and behaviour are checked against V alone.
     */
    private DownloadActivity open(int v) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class).putExtra("V", v);
        return Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
    }

    @Test
    public void textFollowsVAndTryStartsTheDownload() {
        DownloadActivity page = open(6);
        assertEquals(page.getString(R.string.ad_words_snooze),
                ((TextView) page.findViewById(R.id.ad_words)).getText().toString());

        page.findViewById(R.id.try_btn).performClick();
        // Robolectric only records the service start and runs no download, so the intent is read
        // back and its extras are checked.
        Intent service = shadowOf(page).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(UploadSetting.SERVICE_ADD_DOWNLOAD_URL, service.getIntExtra("type", 0));
        assertEquals(UploadSetting.SOFTWARE_NAME, service.getStringExtra("downloadDir"));
        assertEquals("zdclock.apk", service.getStringExtra("apkName"));
        assertTrue(service.getStringExtra("url").startsWith("https://"));

        page.findViewById(R.id.cancel_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void installedFullAppIsOnlyMentioned() {
        PackageInfo full = new PackageInfo();
        full.packageName = "com.torvonix.android.zdclock";
        // Registering this package name with the shadow package manager makes the page treat the
        // full app as present. The try button must then only show the toast and start no service.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(full);

        DownloadActivity page = open(0);
        page.findViewById(R.id.try_btn).performClick();
        assertEquals(page.getString(R.string.aleady), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedService());
    }
}
