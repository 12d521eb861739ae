/*
 * Splits milliseconds into hours, minutes and seconds and joins them with colons, formatting each
 * part with the caller's NumberFormat.
 */
package com.ixravel.ringtone_ifon_x.util;

import java.text.NumberFormat;

public class TimeFormatter {

    public static String formatTime(long timeMillis, NumberFormat format, boolean showHours){
        // For 3,725,000 ms with two-digit formatting: 1 hour, 62 - 60 = 2 minutes and 3725 - 3600
        // - 120 = 5 seconds, giving 01:02:05.
        int hours = (int) (timeMillis / (1000 * 60 * 60));
        int minutes = (int) (timeMillis / (1000 * 60) - hours * 60);
        int seconds = (int) (timeMillis / 1000 - (hours * 60 * 60) - (minutes * 60));

        if (showHours) {
            return String.format("%s:%s:%s", format.format(hours), format.format(minutes), format.format(seconds));
        } else {
            // Without showHours, the hours part appears only from one hour upward.
            if (timeMillis < (1000 * 60 * 60)) {
                return String.format("%s:%s", format.format(minutes), format.format(seconds));
            } else {
                return String.format("%s:%s:%s", format.format(hours), format.format(minutes), format.format(seconds));
            }
        }
    }
}
