/*
 * Checks the safe parsers: well-formed strings parse, while null, plain text, or a decimal given
 * to an integer parser all give zero instead of throwing.
 */
package com.calletro.card.lingqi.android.lib.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StrConvertUtilsTest {

    @Test
    public void numbersParseAndBadInputGivesZero() {
        assertEquals(Integer.valueOf(12), StrConvertUtils.safeStrToInt("12"));
        // 1.5 is not an integer literal, so it gives 0 rather than being truncated to 1.
        assertEquals(Integer.valueOf(0), StrConvertUtils.safeStrToInt("1.5"));
        assertEquals(Long.valueOf(0), StrConvertUtils.safeStrToLong(null));
        assertEquals(Float.valueOf(1.5f), StrConvertUtils.safeStrToFloat("1.5"));
        assertEquals(Double.valueOf(0), StrConvertUtils.safeStrToDouble("abc"));
    }
}
