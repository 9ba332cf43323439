/*
 * Checks the wallpaper confirm screen, which is opened with a BZ index. Yes stores the index under
 * bzh in the idea preferences, sets the matching drawable as wallpaper, returns RESULT_OK and
 * finishes; no only finishes. On first opening the screen saves the current wallpaper to xtbz.png
 * and stores xt as 1, and later openings do not save it again. A shadow hands out the current
 * wallpaper as a drawable, and each test first installs a small bitmap for it.
 */
package brivemex.packname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TurnBackgroundTest.DeviceWallpaper.class)
public class TurnBackgroundTest {

    /** The device's current wallpaper, which Robolectric's WallpaperManager does not hand out. */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper extends ShadowWallpaperManager {
        /**
         * Wraps the bitmap stored for the system wallpaper, so the screen can read the current
         * wallpaper as a drawable.
         */
        @Implementation
        protected Drawable getDrawable() {
            return new BitmapDrawable(getBitmap(WallpaperManager.FLAG_SYSTEM));
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void deviceHasWallpaper() throws IOException {
        // A 4 by 4 bitmap is enough for there to be a current wallpaper to save.
        WallpaperManager.getInstance(app).setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
    }

    private turnBackground open(int bz) {
        Intent intent = new Intent(app, turnBackground.class).putExtra("BZ", bz);
        return Robolectric.buildActivity(turnBackground.class, intent).setup().get();
    }

    private SharedPreferences idea() {
        return app.getSharedPreferences("idea", Context.MODE_PRIVATE);
    }

    @Test
    public void yesStoresChoiceAndSetsWallpaper() {
        turnBackground screen = open(2);
        // BZ 2 is expected to select the dbz3 drawable, just as BZ 4 is checked against dbz5
        // below.
        assertEquals(0xff5f1e2a, BrivemexActivityTest.backgroundColor(screen));
        screen.findViewById(R.id.byes).performClick();

        assertEquals(2, idea().getInt("bzh", -1));
        assertTrue(WallpaperManager.getInstance(app).hasResourceWallpaper(R.drawable.dbz3));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noOnlyCloses() {
        turnBackground screen = open(4);
        screen.findViewById(R.id.bno).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(-1, idea().getInt("bzh", -1));
        assertFalse(WallpaperManager.getInstance(app).hasResourceWallpaper(R.drawable.dbz5));
    }

    @Test
    public void firstUseSavesCurrentWallpaperOnce() {
        // an app that targets Android 7 or later may not make its files world-readable or -writable
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
        File saved = new File(app.getDir("", Context.MODE_PRIVATE), "xtbz.png");
        open(0);
        assertTrue(saved.exists());
        assertEquals(1, idea().getInt("xt", -1));

        // Deleting the file and opening the screen again shows the save does not repeat once xt is
        // stored.
        saved.delete();
        open(1);
        assertFalse(saved.exists());
    }
}
