package com.pelvora.hindidictionary.common;

import java.util.Date;

/**
 * Day counts and short relative times for the screens
 */
public class HumanTime {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** Whole days since the epoch, so the value changes once a day */
    public static int getDays() {
        return (int) (System.currentTimeMillis() / DAY);
    }

    /**
     * How long ago the date was, such as "just now", "5 minutes ago" or "2 days ago"
     */
    public static String getFriendlyTime(Date date) {
        long ago = System.currentTimeMillis() - date.getTime();
        if (ago < MINUTE) {
            return "just now";
        } else if (ago < HOUR) {
            return plural(ago / MINUTE, "minute");
        } else if (ago < DAY) {
            return plural(ago / HOUR, "hour");
        }
        return plural(ago / DAY, "day");
    }

    private static String plural(long count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s") + " ago";
    }
}
