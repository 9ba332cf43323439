/*
 * Tests how the next ring time is found for the loop types used here. The helper at() builds local
 * times, timer() fills a LoopTimer with a loop type, an alarm time and a gap list, and next() sets
 * the base time and asks the looper that TimeLooperFactory returns for that type. The expected
 * times cover year, month, week, day, none, explicit, custom unit and gap loops, a summer-time
 * change, summary strings and invalid gap lists.
 */
package com.torvonix.android.zdclock.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.torvonix.android.zdclock.engine.looper.TimeLooperFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LooperTest {

    /**
     * Day-loop gaps are offsets from midnight in milliseconds, so they are written as multiples of
     * this.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    /** A local time; month is 1-based. */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds the instance got from the clock, so built
        // times compare exactly with the loopers' whole-minute results.
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    private static LoopTimer timer(int loopType, long alarmTime, Long... gaps) {
        LoopTimer timer = new LoopTimer();
        timer.setLoopType(loopType);
        timer.setAlarmTime(alarmTime);
        // With no gaps given this is an empty list, which the week and gap-month cases at the end
        // expect to be rejected.
        timer.setLoopGapValueList(new ArrayList<Long>(Arrays.asList(gaps)));
        return timer;
    }

    private static long next(LoopTimer timer, long baseTime) throws InvalidLoopGapValueListException {
        // The base time is the moment the next ring is searched from; the timer itself carries it.
        timer.setBaseTime(baseTime);
        return TimeLooperFactory.getTimeLooper(timer.getLoopType()).getNextLooper(timer);
    }

    @Test
    public void yearMonthAndWeekLoops() throws Exception {
        LoopTimer year = timer(0, at(2020, 3, 15, 8, 0), 2L, 8L); // March and September
        // Year gaps are Calendar month indexes, while day and time come from the alarm time: from
        // 1 May 2024 the next is 15 September, and from 1 October it is 15 March 2025.
        assertEquals(at(2024, 9, 15, 8, 0), next(year, at(2024, 5, 1, 12, 0)));
        assertEquals(at(2025, 3, 15, 8, 0), next(year, at(2024, 10, 1, 12, 0)));
        LoopTimer lastDays = timer(0, at(2020, 1, 31, 8, 0), 1L, 3L); // February and April, on the 31st
        // Day 31 is cut to the month's last day: February 2024 gives the 29th, and from 1 May
        // 2024, with April gone, February 2025 gives the 28th.
        assertEquals(at(2024, 2, 29, 8, 0), next(lastDays, at(2024, 1, 31, 12, 0)));
        assertEquals(at(2025, 2, 28, 8, 0), next(lastDays, at(2024, 5, 1, 12, 0)));

        LoopTimer month = timer(1, at(2020, 1, 1, 8, 0), 10L, 31L);
        // Month gaps are days of the month, and 31 becomes 29 in February 2024; once 08:00 on the
        // 29th has passed, the next is the 10th of March.
        assertEquals(at(2024, 2, 29, 8, 0), next(month, at(2024, 2, 12, 9, 0)));
        assertEquals(at(2024, 3, 10, 8, 0), next(month, at(2024, 2, 29, 9, 0)));

        LoopTimer week = timer(2, at(2020, 1, 1, 7, 30), 2L, 6L); // Monday and Friday
        // 15 May 2024 is a Wednesday, so the first Friday is the 17th; at 07:00 that Friday the
        // same day's 07:30 still counts, and at 08:00 the next is Monday the 20th.
        assertEquals(at(2024, 5, 17, 7, 30), next(week, at(2024, 5, 15, 10, 0)));
        assertEquals(at(2024, 5, 17, 7, 30), next(week, at(2024, 5, 17, 7, 0)));
        assertEquals(at(2024, 5, 20, 7, 30), next(week, at(2024, 5, 17, 8, 0)));
    }

    @Test
    public void dayNoneAndExplicitLoops() throws Exception {
        LoopTimer day = timer(3, at(2024, 5, 1, 0, 0), 8 * HOUR, 20 * HOUR);
        // At 10:00 the 20:00 gap is still ahead today; at 21:00 both have passed, so 08:00 the
        // next day wins.
        assertEquals(at(2024, 5, 15, 20, 0), next(day, at(2024, 5, 15, 10, 0)));
        assertEquals(at(2024, 5, 16, 8, 0), next(day, at(2024, 5, 15, 21, 0)));

        LoopTimer none = timer(5, at(2020, 1, 1, 7, 0));
        // Only the alarm's time of day matters here, and a base equal to it counts as passed, so
        // 07:00 gives tomorrow.
        assertEquals(at(2024, 5, 15, 7, 0), next(none, at(2024, 5, 15, 6, 0)));
        assertEquals(at(2024, 5, 16, 7, 0), next(none, at(2024, 5, 15, 7, 0)));

        LoopTimer explicit = timer(6, at(2030, 1, 2, 3, 4) + 567);
        // The 567 ms past the minute are dropped from an explicit time.
        assertEquals(at(2030, 1, 2, 3, 4), next(explicit, at(2024, 5, 15, 6, 0)));
    }

    @Test
    public void daysStayCalendarDaysOverASummerTimeChange() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Both at() and the loopers read the default zone; the finally block puts it back for the
        // other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York")); // summer time from 10 March 2024
        try {
            // Seven hours after midnight still means 07:00 local after the change, not 06:00 or
            // 08:00.
            assertEquals(at(2024, 3, 15, 7, 0), next(timer(3, at(2024, 3, 1, 0, 0), 7 * HOUR), at(2024, 3, 15, 6, 0)));
            // From 08:00 on the 9th the next day is the short 10th, and it still rings at 07:00.
            assertEquals(at(2024, 3, 10, 7, 0), next(timer(5, at(2024, 3, 1, 7, 0)), at(2024, 3, 9, 8, 0)));
            // Gap 1 is Sunday, and 10 March 2024 is a Sunday.
            assertEquals(at(2024, 3, 10, 7, 0), next(timer(2, at(2024, 3, 1, 7, 0), 1L), at(2024, 3, 9, 23, 30)));
            LoopTimer everyThreeDays = timer(7, at(2024, 3, 1, 9, 0), 9 * HOUR);
            everyThreeDays.setLoopSize(3);
            // Every three days from the 1st gives the 4th, 7th, 10th and 13th, so from the 12th
            // the count crosses the change and still lands at 09:00.
            assertEquals(at(2024, 3, 13, 9, 0), next(everyThreeDays, at(2024, 3, 12, 10, 0)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void customUnitAndGapLoops() throws Exception {
        LoopTimer everyThreeDays = timer(7, at(2024, 5, 1, 9, 0), 9 * HOUR);
        everyThreeDays.setLoopSize(3);
        // Every three days from 1 May: the 4th is the first after the 2nd.
        assertEquals(at(2024, 5, 4, 9, 0), next(everyThreeDays, at(2024, 5, 2, 10, 0)));

        LoopTimer everyTwoWeeks = timer(8, at(2024, 5, 1, 9, 0), 9 * HOUR);
        everyTwoWeeks.setLoopSize(2);
        // Every two weeks from 1 May skips the 8th and lands on the 15th.
        assertEquals(at(2024, 5, 15, 9, 0), next(everyTwoWeeks, at(2024, 5, 2, 10, 0)));

        LoopTimer everyThreeMonths = timer(10, at(2024, 1, 15, 10, 0));
        everyThreeMonths.setLoopSize(3);
        // Every three months from 15 January gives 15 April and then 15 July, the first after 1
        // May.
        assertEquals(at(2024, 7, 15, 10, 0), next(everyThreeMonths, at(2024, 5, 1, 0, 0)));
        LoopTimer monthlyOn31st = timer(10, at(2024, 1, 31, 10, 0));
        monthlyOn31st.setLoopSize(1);
        // A monthly clock on the 31st still rings on 31 March, not on a day taken from February.
        assertEquals(at(2024, 3, 31, 10, 0), next(monthlyOn31st, at(2024, 3, 5, 0, 0)));

        LoopTimer every90Minutes = timer(11, at(2024, 5, 15, 8, 0), 90 * 60 * 1000L);
        // Every 90 minutes from 08:00 gives 09:30 and 11:00, and 11:00 is the first after 10:00.
        assertEquals(at(2024, 5, 15, 11, 0), next(every90Minutes, at(2024, 5, 15, 10, 0)));
    }

    @Test
    public void loopSummaries() {
        // The application context resolves the string resources the summaries are built from.
        Context context = RuntimeEnvironment.getApplication();
        // Five weekdays in a row, 2 to 6, come out as one range.
        assertEquals("Monday to Friday", TimeLooperFactory.getTimeLooper(2)
                .getLoopGapString(context, timer(2, 0, 2L, 3L, 4L, 5L, 6L)));
        // Day gaps are shown as HH:mm times of day, e.g. 20 h 30 min gives 20:30.
        assertEquals("Every day at 08:00, 20:30", TimeLooperFactory.getTimeLooper(3)
                .getLoopGapString(context, timer(3, 0, 8 * HOUR, 20 * HOUR + 30 * 60 * 1000L)));
        assertEquals("Every month on day 1, day 15", TimeLooperFactory.getTimeLooper(1)
                .getLoopGapString(context, timer(1, 0, 1L, 15L)));
    }

    @Test
    public void invalidGapValuesAreRejected() {
        try {
            next(timer(2, at(2020, 1, 1, 7, 0)), at(2024, 5, 15, 6, 0));
            fail("an empty week list");
        } catch (InvalidLoopGapValueListException expected) {
        }
        try {
            // No setLoopSize call is made, so the gap-month loop size stays 0.
            next(timer(10, at(2020, 1, 1, 7, 0)), at(2024, 5, 15, 6, 0));
            fail("a gap-month loop size of 0");
        } catch (InvalidLoopGapValueListException expected) {
        }
    }
}
