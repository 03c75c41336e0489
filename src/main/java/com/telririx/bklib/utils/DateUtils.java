/*
 * Holds shared SimpleDateFormat instances and converts between millisecond or second timestamps
 * and text in the device's time zone. SimpleDateFormat is not thread-safe, so both conversions
 * lock on the format object they are given. Any other code that uses these static formats directly
 * should lock on them the same way.
 */
package com.telririx.bklib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formats and conversions between timestamps and date strings (device time zone).
 */
public class DateUtils {

    public static SimpleDateFormat secondDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat minuteDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat dayDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /** Update time shown in the document list. */
    public static SimpleDateFormat docSecondDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    /**
     * Current time, in seconds when inSeconds is true, else in milliseconds.
     */
    public static long getCurrentTime(boolean inSeconds) {
        long now = System.currentTimeMillis();
        // Seconds are truncated, not rounded; for example, 1700000123456 ms gives 1700000123 s.
        return inSeconds ? now / 1000 : now;
    }

    /**
     * Formats a timestamp given in milliseconds.
     */
    public static String stampToDate(SimpleDateFormat format, long millis) {
        // Locking on the format itself lets different formats run in parallel while keeping calls
        // on one shared instance from interleaving.
        synchronized (format) {
            return format.format(new Date(millis));
        }
    }

    /**
     * Parses a date string with format; the result is in seconds when inSeconds is true, else in
     * milliseconds. A null or unparsable string gives 0.
     */
    public static long dateToStamp(SimpleDateFormat format, String date, boolean inSeconds) {
        if (date == null) {
            return 0;
        }
        Date parsed;
        try {
            synchronized (format) {
                parsed = format.parse(date);
            }
        } catch (ParseException e) {
            return 0;
        }
        // parse stops at the first character it cannot read, so trailing text after a valid prefix
        // is accepted; by default the formats are also lenient, so out-of-range fields roll over
        // instead of failing.
        long millis = parsed.getTime();
        return inSeconds ? millis / 1000 : millis;
    }
}
