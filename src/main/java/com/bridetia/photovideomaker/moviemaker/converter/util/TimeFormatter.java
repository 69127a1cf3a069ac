package com.bridetia.photovideomaker.moviemaker.converter.util;

import java.util.Locale;

/**
 * Turns milliseconds into clock text for labels.
 */
public final class TimeFormatter {

    /**
     * The players' "mm:ss" label, the same as TimeUtils.formatTime: 65400 gives "01:05".
     */
    public static String format(int ms) {
        return TimeUtils.formatTime(ms);
    }

    /**
     * "m:ss" for a list row, or "h:mm:ss" from one hour on: 65400 gives "1:05" and 3723000
     * gives "1:02:03".
     */
    public static String formatDuration(int ms) {
        int seconds = ms / 1000;
        int hours = seconds / 3600;
        if (hours > 0)
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
