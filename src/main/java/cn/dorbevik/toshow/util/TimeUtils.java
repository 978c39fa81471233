/*
 * Formats times as relative or calendar text, and month labels, in the device's default time zone.
 */
package cn.dorbevik.toshow.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts. Server times are in seconds; local draft times are in milliseconds.
 */
public class TimeUtils {

    /** "just now", minutes, hours or days ago, else the date, for a server time in seconds. */
    public static String getRelativeTime(long seconds) {
        // A time in the future gives a negative value and reads "just now"; 125 seconds gives "2
        // min ago" and 7200 gives "2 h ago".
        long ago = System.currentTimeMillis() / 1000 - seconds;
        if (ago < 60) {
            return "just now";
        } else if (ago < 3600) {
            return ago / 60 + " min ago";
        } else if (ago < 86400) {
            return ago / 3600 + " h ago";
        } else if (ago < 7 * 86400) {
            return ago / 86400 + " d ago";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000L));
    }

    public static String formatDate(String millis) {
        // The millisecond text must be a number or Long.parseLong throws; making a new formatter
        // on each call means no SimpleDateFormat is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(millis)));
    }

    public static String formatTime(String millis) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(Long.parseLong(millis)));
    }

    /** The month label for a Calendar.MONTH value (0 is January). */
    public static String getChineseMonth(int month) {
        // 0 gives "1月" and 11 gives "12月".
        return (month + 1) + "月";
    }
}
