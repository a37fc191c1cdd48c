/*
 * Formats epoch milliseconds as text in the default time zone, by default as "yyyy-MM-dd
 * HH:mm:ss".
 */
package com.dalbelix.sp2p.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * SimpleDateFormat keeps mutable state while it formats, so these shared instances are only
     * used under the lock in getTime.
     */
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public static String getTime(long timeInMillis) {
        return getTime(timeInMillis, DEFAULT_DATE_FORMAT);
    }

    public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
        // The lock is the format object itself, so every caller passing the same instance is
        // serialised on one monitor.
        synchronized (dateFormat) {
            return dateFormat.format(new Date(timeInMillis));
        }
    }
}
