/*
 * Checks the main screen's background choice, stored as "bzh" in the "idea" preferences, and the
 * buttons that open other screens. backgroundColor reads the top-left pixel of the base view's
 * bitmap background, so each stored choice can be compared with a fixed colour.
 */
package brivemex.packname;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrivemexActivityTest {

    static int backgroundColor(Activity activity) {
        BitmapDrawable background = (BitmapDrawable) activity.findViewById(R.id.basebj).getBackground();
        return background.getBitmap().getPixel(0, 0);
    }

    @Test
    public void showsSavedBackgroundAndOpensBackgroundChoice() {
        // Committed before the activity is built so its creation reads the value.
        RuntimeEnvironment.getApplication().getSharedPreferences("idea", Context.MODE_PRIVATE)
                .edit().putInt("bzh", 2).commit();
        BrivemexActivity main = Robolectric.setupActivity(BrivemexActivity.class);
        assertEquals(0xff5f1e2a, backgroundColor(main));

        main.findViewById(R.id.bj4).performClick();
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(turnBackground.class.getName(), next.getComponent().getClassName());
        // The picker is asked with BZ 3 while 2 is stored.
        assertEquals(3, next.getIntExtra("BZ", -1));

        // The preference changes before the result arrives, so the check shows the screen reads it
        // again on the result rather than keeping the value from creation.
        RuntimeEnvironment.getApplication().getSharedPreferences("idea", Context.MODE_PRIVATE)
                .edit().putInt("bzh", 3).commit();
        shadowOf(main).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals(0xff4a2a5f, backgroundColor(main));
    }

    @Test
    public void opensTellTimeAndMoreAppsPages() {
        BrivemexActivity main = Robolectric.setupActivity(BrivemexActivity.class);
        main.findViewById(R.id.ftell_time).performClick();
        assertEquals(tell_time_activity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.fad).performClick();
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unsetBackgroundFallsBackToFirst() {
        // an app that targets Android 7 or later may not make its files world-readable or -writable
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
        // With nothing stored, the first background's colour is shown.
        assertEquals(0xff1e3a5f, backgroundColor(Robolectric.setupActivity(BrivemexActivity.class)));
    }
}
