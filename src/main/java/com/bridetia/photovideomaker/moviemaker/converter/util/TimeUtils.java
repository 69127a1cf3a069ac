package com.bridetia.photovideomaker.moviemaker.converter.util;

import java.util.Locale;

/**
 * Time labels and seek bar positions for the video player.
 */
public class TimeUtils {

    // "mm:ss", or "h:mm:ss" from one hour on, e.g. 65000 gives "01:05".
    public static String formatTime(long ms) {
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Inverse of TrimVideo.calculateProgress: the first whole second of the duration whose progress
     * is the given percentage, in milliseconds, e.g. 37 of 120900 ms gives 45000.
     */
    public static int progressToPosition(int progress, int durationMs) {
        int totalSeconds = durationMs / 1000;
        int seconds = (progress * totalSeconds + 99) / 100;
        return seconds * 1000;
    }
}
