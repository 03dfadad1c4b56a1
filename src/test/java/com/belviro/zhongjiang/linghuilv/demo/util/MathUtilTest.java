/*
 * Checks that MathUtil's text arithmetic is exact decimal arithmetic that always gives two
 * decimals, as the cart total and the statistics figures rely on.
 */
package com.belviro.zhongjiang.linghuilv.demo.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathUtilTest {

    @Test
    public void cartTotalIsExactAndComesBackToZero() {
        // ShoppingCartActivity: total = add(mul(price, number), total), from "0.00"; untick = sub
        String total = MathUtil.add(MathUtil.mul("19.90", "3"), "0.00");
        assertEquals("59.70", total);
        total = MathUtil.add(MathUtil.mul("0.10", "2"), total);
        assertEquals("59.90", total);
        // 59.90 − 59.70 = 0.20, then − 0.2 = 0.00 exactly; binary doubles would leave a tiny
        // remainder and "0.00" would never come back.
        total = MathUtil.sub(MathUtil.sub(total, "59.70"), "0.2");
        // the cart lets checkout go ahead only when the total is not "0.00"
        assertEquals("0.00", total);
        assertEquals("0.30", MathUtil.add("0.1", "0.2"));
    }

    @Test
    public void twoDecimalsAndTenThousands() {
        assertEquals("3.00", MathUtil.getTwoNumber("3"));
        // 2.345 gives 2.35, so halves round up, not to even.
        assertEquals("2.35", MathUtil.getTwoNumber("2.345"));
        // Divides by 10,000 and keeps two decimals: 123456 → 12.3456 → 12.35. The next check
        // passes "1.2345E7", which is the float's text, so exponent notation must parse too:
        // 12345000 / 10000 = 1234.50.
        assertEquals("12.35", MathUtil.getNumberWanTwo("123456"));
        // StatisticsFragment passes a float's text and parses the result back
        assertEquals("1234.50", MathUtil.getNumberWanTwo(1.2345E7f + ""));
    }
}
