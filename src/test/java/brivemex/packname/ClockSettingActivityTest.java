/*
 * Exercises the alarm-time screen: the HHMM_Ctrl inside the time layout first shows the local hour
 * and minute of epoch 0, and OK saves clock 11, starts ClockService and arms the alarm. Reopening
 * the screen must show the saved time again.
 */
package brivemex.packname;

import static com.torvonix.android.zdclock.AppState.alertAlarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;

import com.torvonix.android.zdclock.AppState;
import com.torvonix.android.zdclock.logic.impl.ClockLogicImpl;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.wheelctrl.HHMM_Ctrl;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClockSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    private static HHMM_Ctrl wheel(ClockSettingActivity screen) {
        // Relies on the wheel control being the first child of the time layout.
        return (HHMM_Ctrl) ((LinearLayout) screen.findViewById(R.id.time)).getChildAt(0);
    }

    @Test
    public void chosenTimeIsSavedArmedAndShownAgain() {
        ClockSettingActivity screen = Robolectric.setupActivity(ClockSettingActivity.class);
        Calendar newClock = Calendar.getInstance();
        // A new clock's time is 0 ms, so the expected wheel values depend on the local time zone.
        newClock.setTimeInMillis(0);
        assertEquals(newClock.get(Calendar.HOUR_OF_DAY), wheel(screen).Get_hh());
        assertEquals(newClock.get(Calendar.MINUTE), wheel(screen).Get_mm());

        wheel(screen).Set_hh(7);
        wheel(screen).Set_mm(45);
        screen.findViewById(R.id.ok).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(ClockService.class.getName(),
                shadowOf(screen).getNextStartedService().getComponent().getClassName());

        Clock saved = ClockLogicImpl.getInstance(screen).getClockByTID(11);
        assertEquals(3, saved.getLoopType());
        // One gap of 7:45 as ms since midnight: (7 × 60 + 45) × 60 × 1000 = 27,900,000.
        assertEquals(Arrays.asList((7 * 60 + 45) * 60 * 1000L), saved.getLoopGapValueList());
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, 7);
        next.set(Calendar.MINUTE, 45);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // The expected trigger is today at 07:45:00.000, or the same time tomorrow once that
        // moment has passed.
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertEquals(next.getTimeInMillis(), alertAlarm().triggerAtTime);

        ClockSettingActivity reopened = Robolectric.setupActivity(ClockSettingActivity.class);
        assertEquals(7, wheel(reopened).Get_hh());
        assertEquals(45, wheel(reopened).Get_mm());
    }
}
