/*
 * Checks NumberUtils's money, count and distance formatters under Robolectric. Money strings are
 * in fen, so shifting two decimal places turns them into yuan.
 */
package com.calletro.card.lingqi.android.lib.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberUtilsTest {

    @Test
    public void fenBecomeYuan() {
        // 12345 fen divided by 100 is 123.45, and an empty string counts as zero.
        assertEquals("123.45", NumberUtils.format2("12345"));
        assertEquals("0.00", NumberUtils.format2(""));
        // Trailing zeros after the point are dropped, and the point too once nothing is left after
        // it.
        assertEquals("123.5", NumberUtils.formatAndReplace0("12350"));
        assertEquals("123", NumberUtils.formatAndReplace0("12300"));
    }

    @Test
    public void trailingZerosGoOnlyAfterADecimalPoint() {
        assertEquals("1.5", NumberUtils.replace0("1.50"));
        // 100 has no decimal point, so its zeros are kept.
        assertEquals("100", NumberUtils.replace0("100"));
        assertEquals("2", NumberUtils.replace0(2.0));
    }

    @Test
    public void largeCountsUseTenThousandsAndHundredMillions() {
        assertEquals("9999", NumberUtils.num2Thousand("9999"));
        // From 10000 up, counts are shown in ten-thousands with two decimals, so 12345 becomes
        // 1.23; negative counts show as 0.
        assertEquals("1.23万", NumberUtils.num2Thousand("12345"));
        assertEquals("0", NumberUtils.num2Thousand("-5"));
        assertEquals("9999", NumberUtils.formatNum("9999"));
        // formatNum keeps one decimal, using a w unit for ten-thousands and the hundred-million
        // unit for 123456789.
        assertEquals("1.2w", NumberUtils.formatNum("12345"));
        assertEquals("1.2亿", NumberUtils.formatNum("123456789"));
    }

    @Test
    public void distanceInMetresThenKilometres() {
        // The fraction of 999.9 is dropped rather than rounded up, while 1500 is shown in
        // kilometres.
        assertEquals("999m", NumberUtils.formatDistance(999.9));
        assertEquals("1.5km", NumberUtils.formatDistance(1500));
    }
}
