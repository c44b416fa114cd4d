/*
 * Formats a count of seconds as h:mm:ss, treating null or negative input as zero.
 */
package com.elririo.sdk.core.helper;

import java.util.Locale;

/**
 * Remaining time, given in seconds, as h:mm:ss.
 */
public class TimeFormatter {

    public static String format(Long seconds) {
        long s = seconds == null || seconds < 0 ? 0 : seconds;
        // Hours don't wrap: 90061 gives 25:01:01.
        return String.format(Locale.getDefault(), "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
