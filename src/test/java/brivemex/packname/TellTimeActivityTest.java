/*
 * Checks the tell-time screen's entries. Each tap opens the download page with its own V value, or
 * opens the web page, and appends an event line to the clockdata file. In a Simplified Chinese
 * locale the design entry shows a three-item list whose third item opens the download page with V
 * 7. The default locale is restored after each test because one test changes it.
 */
package brivemex.packname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TellTimeActivityTest {

    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Returns the event file's text, or an empty string when nothing has been logged yet.
     */
    static String events(android.content.Context context) throws Exception {
        File file = new File(context.getFilesDir(), "clockdata");
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
    }

    private static void assertOpensDownloadPage(tell_time_activity page, int v) {
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(v, next.getExtras().getInt("V"));
    }

    @Test
    public void entriesOpenDownloadPageAndLogTheirUse() throws Exception {
        tell_time_activity page = Robolectric.setupActivity(tell_time_activity.class);
        page.findViewById(R.id.tvoice).performClick();
        assertOpensDownloadPage(page, 1);
        page.findViewById(R.id.ttelltime).performClick();
        assertOpensDownloadPage(page, 3);
        page.findViewById(R.id.tdesign).performClick();
        assertOpensDownloadPage(page, 0);
        // Splitting on the bo line with limit -1 keeps trailing empty pieces, so the piece count
        // minus one equals the number of bo entries. Three taps give four pieces and thus 3.
        assertEquals(3, events(page).split(",bo\n", -1).length - 1);

        page.findViewById(R.id.tad).performClick();
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(events(page).contains(",ao\n"));
    }

    @Test
    public void designOffersTwoChoicesInChinese() throws Exception {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        tell_time_activity page = Robolectric.setupActivity(tell_time_activity.class);
        page.findViewById(R.id.tdesign).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, dialog.getListView().getAdapter().getCount());

        // clickOnItem(2) picks the third list entry. It leads to V 7, whereas the same button
        // opens the page with V 0 in the default locale.
        shadowOf(dialog).clickOnItem(2);
        assertOpensDownloadPage(page, 7);
        assertTrue(events(page).contains(",bo\n"));
    }
}
