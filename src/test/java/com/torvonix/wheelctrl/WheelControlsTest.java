/*
 * Tests the wheel-based picker controls. show() puts each control into a live activity and gives
 * it time to lay out, and values are then set and read through the control's methods or by
 * dragging a WheelView with made-up touch events. It covers the hour/minute wheels with their
 * listeners and wrap-around, day clamping and weekday text, lunar dates with leap months, and a
 * year-month control. It also covers a festival text wheel, 12/24-hour variants that follow the
 * system setting, and calendar, minute and minute-second controls.
 */
package com.torvonix.wheelctrl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torvonix.util.ChineseCalendar;
import com.torvonix.wheel.OnWheelChangedListener;
import com.torvonix.wheel.OnWheelScrollListener;
import com.torvonix.wheel.WheelView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelControlsTest {

    /**
     * setup() takes the activity through to resumed, so content views can be laid out.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private <T extends View> T show(T control) {
        activity.setContentView(control);
        // Idling lets the posted layout run, so the wheels get the width and height that drag()
        // reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return control;
    }

    /** Drags the wheel by a few rows, too slowly to fling far, and lets it settle. */
    private static void drag(WheelView wheel, float rows) {
        // A fifth of the wheel's height is treated as one row: a 250 px wheel gives 50 px, and 2.3
        // rows move 115 px.
        float rowHeight = (float) wheel.getHeight() / 5;
        long down = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 100 ms apart each cover a tenth of the distance; y goes down, which moves to
        // later items.
        for (int step = 1; step <= 10; step++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 100, MotionEvent.ACTION_MOVE,
                    x, y - rows * rowHeight * step / 10, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 3000, MotionEvent.ACTION_UP,
                x, y - rows * rowHeight, 0));
        // Two seconds let the wheel finish scrolling and snap to a row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void hhmmFollowsSetValuesAndTouch() {
        HHMM_Ctrl ctrl = show(new HHMM_Ctrl(activity, 7, 30));
        assertEquals(7, ctrl.Get_hh());
        assertEquals(30, ctrl.Get_mm());
        ctrl.Set_hh(23);
        ctrl.Set_mm(5);
        assertEquals(23, ctrl.Get_hh());

        WheelView minutes = (WheelView) ctrl.findViewById(R.id.mm);
        final List<String> events = new ArrayList<String>();
        minutes.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                events.add(oldValue + ">" + newValue);
            }
        });
        minutes.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
                events.add("start");
            }

            public void onScrollingFinished(WheelView wheel) {
                events.add("end");
            }
        });
        // From 5 a drag of 2.3 rows settles on 7, with the 0.3 row snapped back.
        drag(minutes, 2.3f);
        assertEquals(7, ctrl.Get_mm());
        assertEquals(7, minutes.getCurrentItem());
        // Listeners see one start, one change per row passed and one end.
        assertEquals("[start, 5>6, 6>7, end]", events.toString());

        ctrl.Set_mm(0);
        drag(minutes, -1.3f); // cyclic: back past 0 to 59
        assertEquals(59, ctrl.Get_mm());
    }

    @Test
    public void yymmddClampsDaysAndYearsAndNamesTheWeekday() {
        YYMMDD_Ctrl ctrl = show(new YYMMDD_Ctrl(activity));
        assertTrue(ctrl.setTime(2024, Calendar.JANUARY, 31));
        TextView week = (TextView) ctrl.findViewById(R.id.week_text);
        // 31 January 2024 is a Wednesday.
        assertEquals("Wednesday", week.getText().toString());

        // the month wheel moves to February by touch: the day drops to the 29th
        drag((WheelView) ctrl.findViewById(R.id.month), 1);
        assertEquals(Calendar.FEBRUARY, ctrl.getMonth());
        assertEquals(29, ctrl.getDay());
        // 29 February 2024 is a Thursday.
        assertEquals("Thursday", week.getText().toString());

        // A year past the range is refused and the date is set to the last allowed day, 31
        // December 2035.
        assertFalse(ctrl.setTime(2050, Calendar.MARCH, 3));
        assertEquals(2035, ctrl.getYear());
        assertEquals(Calendar.DECEMBER, ctrl.getMonth());
        assertEquals(31, ctrl.getDay());
        // A year before the range is refused and the date goes to year 1902 on day 1.
        assertFalse(ctrl.setTime(1800, Calendar.MARCH, 3));
        assertEquals(1902, ctrl.getTime().get(Calendar.YEAR));
        assertEquals(1, ctrl.getTime().get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void lunarConvertsSolarDatesAndShowsLeapMonths() {
        Lunar_Ctrl2 ctrl = show(new Lunar_Ctrl2(activity));
        // Here the solar month is 1-based, so 2 is February.
        assertTrue(ctrl.setTime(false, 2024, 2, 10)); // the 2024 spring festival
        assertEquals(2024, ctrl.getYear());
        assertEquals(1, ctrl.getMonth());
        assertEquals(1, ctrl.getDay());
        assertEquals("2024年正月初一", ctrl.getLunarString());

        ctrl.setTime(false, 2023, 3, 22); // 2023 has a leap second month
        // A leap month reads back as a negative month number.
        assertEquals(-2, ctrl.getMonth());
        assertEquals(1, ctrl.getDay());
        assertEquals("2023年闰二初一", ctrl.getLunarString());
        // Converting back gives the same solar date, 22 March 2023.
        ChineseCalendar back = ctrl.getTime();
        assertEquals(2023, back.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, back.get(Calendar.MONTH));
        assertEquals(22, back.get(Calendar.DAY_OF_MONTH));
        assertEquals("Wednesday", ((TextView) ctrl.findViewById(R.id.week_text)).getText().toString());

        ctrl.setTime(false, 2023, 4, 20); // the month after the leap month
        // The month after the leap month is a plain positive 3.
        assertEquals(3, ctrl.getMonth());
        assertEquals(1, ctrl.getDay());
        ctrl.setTime(false, 2023, 5, 19); // a month of another length takes its day too
        assertEquals("2023年四月初一", ctrl.getLunarString());
        ctrl.setTime(false, 2023, 5, 16);
        assertEquals("2023年三月廿七", ctrl.getLunarString());
    }

    @Test
    public void yymmSetsAndReadsBack() {
        YYMM_Ctrl ctrl = show(new YYMM_Ctrl(activity));
        ctrl.setTime(new ChineseCalendar(2021, Calendar.AUGUST, 15));
        assertEquals(2021, ctrl.getYear());
        assertEquals(Calendar.AUGUST, ctrl.getMonth());
        // The day is not kept; reading back gives the 1st.
        assertEquals(1, ctrl.getTime().get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void textControlChoosesFestival() {
        Text_Ctrl ctrl = show(new Text_Ctrl(activity, null, null));
        ctrl.setFestivalItems(new String[] { "Spring", "Lantern", "Dragon Boat" });
        assertEquals("Spring", ctrl.getChoosedFestival());
        ((WheelView) ctrl.findViewById(R.id.textWheel)).setCurrentItem(4);
        assertEquals("Lantern", ctrl.getChoosedFestival());
    }

    @Test
    public void leoAndVirgoFollowTwelveOrTwentyFourHours() {
        String[] noon = { "AM", "PM" };
        // The controls read this setting when they are built, so it is written first.
        Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, "12");
        HHMM_CtrlForLeo leo = show(new HHMM_CtrlForLeo(activity, noon, 11, 45));
        assertEquals(View.VISIBLE, leo.findViewById(R.id.noonLeo).getVisibility());
        leo.Set_noon(1);
        leo.Set_hh(13); // a 12-hour wheel wraps 13 back to index 1
        assertEquals(1, leo.Get_noon());
        // The hour and the noon wheel are kept apart: noon stays 1 while the hour wheel shows
        // index 1.
        assertEquals(1, ((WheelView) leo.findViewById(R.id.hh)).getCurrentItem());
        assertEquals(45, leo.Get_mm());

        HHMM_CtrlForVirgo virgo = show(new HHMM_CtrlForVirgo(activity, noon, 3, 15));
        assertEquals(View.VISIBLE, virgo.findViewById(R.id.noonLayout).getVisibility());
        virgo.Set_noon(1);
        assertEquals(1, virgo.Get_noon());
        // Setting noon leaves the stored hour at 3.
        assertEquals(3, virgo.Get_hh());

        Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, "24");
        leo = show(new HHMM_CtrlForLeo(activity, 18, 5));
        // In 24-hour mode the noon wheel is hidden and the hour is kept as given.
        assertEquals(View.GONE, leo.findViewById(R.id.noonLeo).getVisibility());
        assertEquals(18, leo.Get_hh());
        virgo = show(new HHMM_CtrlForVirgo(activity, 21, 50));
        assertEquals(View.GONE, virgo.findViewById(R.id.noonLayout).getVisibility());
        virgo.Set_mm(10);
        assertEquals(21, virgo.Get_hh());
        assertEquals(10, virgo.Get_mm());
    }

    @Test
    public void calendarMinuteAndSecondControlsSetAndRead() {
        HHMM_CtrlForCalendar calendar = show(new HHMM_CtrlForCalendar(activity));
        calendar.setTime(-1, 61);
        // Out-of-range values wrap on their own wheel: -1 h gives 23 and 61 min gives 1, with no
        // carry into the hour.
        assertArrayEquals(new int[] { 23, 1 }, new int[] { calendar.getHour(), calendar.getMin() });
        assertEquals(23, calendar.getTime().get(Calendar.HOUR_OF_DAY));

        MM_CtrlForVirgo minutes = show(new MM_CtrlForVirgo(activity, 9));
        assertEquals(9, minutes.Get_mm());
        minutes.Set_mm(29);
        assertEquals(29, minutes.Get_mm());

        MMSS_CtrlForVirgo mmss = show(new MMSS_CtrlForVirgo(activity, 2, 40));
        assertEquals(2, mmss.Get_mm());
        assertEquals(40, mmss.ss_Wheel.getCurrentItem());
        assertEquals(40, mmss.Get_ss());
        mmss.Set_mm(0); // the seconds wheel now runs 1..59, so 40 s sits one row higher
        // Setting 5 minutes puts the wheel back at index 40, where the index equals the seconds
        // again.
        assertEquals(39, mmss.ss_Wheel.getCurrentItem());
        assertEquals(40, mmss.Get_ss());
        mmss.Set_mm(5);
        assertEquals(40, mmss.ss_Wheel.getCurrentItem());
        assertEquals(40, mmss.Get_ss());
        mmss.Set_mm(0);
        mmss.Set_ss(58);
        assertEquals(0, mmss.Get_mm());
        assertEquals(58, mmss.Get_ss());
    }
}
