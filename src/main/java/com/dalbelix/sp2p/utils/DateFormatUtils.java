/*
 * Formats millisecond timestamps as zero-padded or unpadded dates in the device's default time
 * zone.
 */
package com.dalbelix.sp2p.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

    /** "2024-03-05". */
    public static String formatStandardDate(long timeInMillis) {
        // A new formatter is made on each call, because a shared SimpleDateFormat is not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeInMillis));
    }

    /** The date picker's day key, unpadded: "2024-3-5". */
    public static String formatDate(long timeInMillis) {
        return new SimpleDateFormat("yyyy-M-d", Locale.CHINA).format(new Date(timeInMillis));
    }
}
