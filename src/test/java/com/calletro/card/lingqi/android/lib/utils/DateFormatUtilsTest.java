/*
 * Checks two formatters of server timestamps in year-month-day hour:minute:second form: one keeps
 * only the year and month, the other drops the seconds.
 */
package com.calletro.card.lingqi.android.lib.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateFormatUtilsTest {

    @Test
    public void serverTimeGivesItsMonthAndMinute() {
        // The last second of a month stays in that month, so nothing moves it into the next one.
        assertEquals("2020年05月", DateFormatUtils.switchCreateTime("2020-05-31 23:59:59"));
        assertEquals("2020-05-08 14:30", DateFormatUtils.formatServiceDate("2020-05-08 14:30:59"));
    }

    @Test
    public void unreadableTimeGivesNoMonthAndStaysAsItIs() {
        // Null or unparseable input gives an empty month, while the minute formatter returns the
        // input unchanged.
        assertEquals("", DateFormatUtils.switchCreateTime(null));
        assertEquals("", DateFormatUtils.switchCreateTime("yesterday"));
        assertEquals("yesterday", DateFormatUtils.formatServiceDate("yesterday"));
    }
}
