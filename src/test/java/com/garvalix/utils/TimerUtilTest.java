/*
 * Checks that the timer counts only the time it runs: paused time is left out, and a start after
 * resume keeps what was already counted. Robolectric's SystemClock.sleep moves the fake clock
 * forward without waiting.
 */
package com.garvalix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerUtilTest {

    @Test
    public void countsOnlyRunningTime() {
        TimerUtil timer = new TimerUtil();
        timer.start();
        SystemClock.sleep(1_500);
        timer.pause();
        SystemClock.sleep(10_000);
        assertFalse(timer.isRunning());
        assertEquals(1_500, timer.getElapsedMillis());

        timer.resume();
        timer.start();
        // The second run brings the total to 3,723,000 ms, which is 3,723 s or 1 h 2 min 3 s,
        // hence 01:02:03.
        SystemClock.sleep(3_723_000 - 1_500);
        assertTrue(timer.isRunning());
        assertEquals(3_723, timer.getElapsedSeconds());
        assertEquals("01:02:03", timer.getElapsedHMS());
        assertEquals(3_723_000, timer.stop());
        assertFalse(timer.isRunning());

        timer.reset();
        assertEquals(0, timer.getElapsedMillis());
    }
}
