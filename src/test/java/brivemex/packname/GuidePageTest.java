/*
 * Checks the guide screen's "do not show again" box. Ticking it stores true under key tf in the
 * idea preferences, and the more button opens the main screen and finishes the guide. When the
 * flag is already stored, the guide forwards to the main screen straight away.
 */
package brivemex.packname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuidePageTest {

    /**
     * Opens the preferences file the guide page reads at start, so a test can set the tf flag or
     * check it directly.
     */
    private SharedPreferences idea() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("idea", Context.MODE_PRIVATE);
    }

    @Test
    public void boxPersistsAndMoreOpensMainScreen() {
        // an app that targets Android 7 or later may not make its files world-readable or -writable
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
        // setupActivity runs the whole create-to-resume sequence, so any redirect the page makes
        // during start-up is already recorded.
        guidepage page = Robolectric.setupActivity(guidepage.class);
        assertEquals(page.getString(R.string.guidepage_app),
                ((TextView) page.findViewById(R.id.title1)).getText().toString());

        page.findViewById(R.id.show_or_not).performClick();
        assertTrue(idea().getBoolean("tf", false));

        page.findViewById(R.id.gmore).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BrivemexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void tickedBoxGoesStraightToMainScreen() {
        // commit writes synchronously, so the flag is stored before the activity is created.
        idea().edit().putBoolean("tf", true).commit();
        guidepage page = Robolectric.setupActivity(guidepage.class);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BrivemexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
