/*
 * Checks HumanTime against the system clock: getFriendlyTime names the largest unit that fits
 * wholly into the elapsed time, and getDays counts whole days since the epoch.
 */
package com.pelvora.hindidictionary.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Date;

public class HumanTimeTest {

    private static String ago(long millis) {
        return HumanTime.getFriendlyTime(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void friendlyTimeUsesTheLargestWholeUnit() {
        // Each pair, such as 59 s and 60 s or 3599 s and 3600 s, pins the exact point where the
        // unit changes.
        assertEquals("just now", ago(59 * 1000L));
        assertEquals("1 minute ago", ago(60 * 1000L));
        assertEquals("59 minutes ago", ago(3599 * 1000L));
        assertEquals("1 hour ago", ago(3600 * 1000L));
        assertEquals("23 hours ago", ago(86399 * 1000L));
        assertEquals("2 days ago", ago(2 * 86400 * 1000L));
    }

    @Test
    public void daysCountWholeDaysSinceTheEpoch() {
        assertEquals(System.currentTimeMillis() / 86400000L, HumanTime.getDays());
    }
}
