/*
 * Checks BigDecimalMath on decimal strings: sums, differences and products must be exact, and
 * division and rounding go half up. assertEquals uses BigDecimal.equals, which compares scale too,
 * so 0.3 and 0.30 would count as different.
 */
package com.calletro.card.lingqi.android.lib.utils;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

public class BigDecimalMathTest {

    @Test
    public void decimalArithmeticIsExact() {
        assertEquals(new BigDecimal("0.3"), BigDecimalMath.add("0.1", "0.2"));
        assertEquals(new BigDecimal("0.7"), BigDecimalMath.sub("1.0", "0.3"));
        assertEquals(new BigDecimal("0.02"), BigDecimalMath.mul("0.1", "0.2"));
    }

    @Test
    public void divisionAndRoundingGoHalfUp() {
        // With no scale given, division keeps ten decimal places, so 1/3 becomes 0.3333333333.
        assertEquals(new BigDecimal("0.3333333333"), BigDecimalMath.div("1", "3"));
        assertEquals(new BigDecimal("0.67"), BigDecimalMath.div("2", "3", 2));
        // 2.345 to two places becomes 2.35 under half up, where half even would give 2.34.
        assertEquals(new BigDecimal("2.35"), BigDecimalMath.round("2.345", 2));
    }

    @Test(expected = IllegalArgumentException.class)
    public void negativeScaleIsRefused() {
        BigDecimalMath.div("1", "3", -1);
    }
}
