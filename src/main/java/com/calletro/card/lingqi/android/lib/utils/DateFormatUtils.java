/*
 * Reformats server time text for display: both public methods go through format, which parses with
 * the server pattern and prints with the target one, and gives back a chosen fallback for empty or
 * unreadable input.
 */
package com.calletro.card.lingqi.android.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Server times come as "yyyy-MM-dd HH:mm:ss".
 */
public class DateFormatUtils {
    private static final String SERVICE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** The month a server time falls in, e.g. "2020年05月"; "" when it can't be read. */
    public static String switchCreateTime(String createTime) {
        return format(createTime, "yyyy年MM月", "");
    }

    /** A server time to the minute, e.g. "2020-05-08 14:30"; text that can't be read stays as it is. */
    public static String formatServiceDate(String date) {
        return format(date, "yyyy-MM-dd HH:mm", date);
    }

    private static String format(String text, String pattern, String unreadable) {
        // Null and "" never reach the parser. For "yesterday", formatServiceDate returns
        // "yesterday" and switchCreateTime returns "".
        if (EmptyUtils.isEmpty(text)) {
            return unreadable;
        }
        try {
            // Fresh formatters on each call, because SimpleDateFormat keeps parse state and isn't
            // thread-safe. Example: "2019-12-31 23:59:59" becomes "2019年12月".
            return new SimpleDateFormat(pattern, Locale.CHINA)
                    .format(new SimpleDateFormat(SERVICE_PATTERN, Locale.CHINA).parse(text));
        } catch (ParseException e) {
            return unreadable;
        }
    }
}
