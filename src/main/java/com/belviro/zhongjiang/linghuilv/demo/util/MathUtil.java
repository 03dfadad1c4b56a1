/*
 * Each operation parses its operands as BigDecimal, computes exactly, and rounds only the final
 * result half-up to two places. A null, empty or non-numeric operand throws rather than counting
 * as zero.
 */
package com.belviro.zhongjiang.linghuilv.demo.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic on decimal strings, exact (BigDecimal, not double), every result with two
 * decimals: the cart starts its total at "0.00" and compares against it.
 */
public class MathUtil {

    public static String add(String a, String b) {
        // For example, "0.1" plus "0.2" gives exactly "0.30", which double arithmetic would not.
        return twoDecimals(new BigDecimal(a).add(new BigDecimal(b)));
    }

    public static String sub(String a, String b) {
        return twoDecimals(new BigDecimal(a).subtract(new BigDecimal(b)));
    }

    public static String mul(String a, String b) {
        return twoDecimals(new BigDecimal(a).multiply(new BigDecimal(b)));
    }

    /** s with two decimals, rounded half up: "3" gives "3.00", "2.345" gives "2.35". */
    public static String getTwoNumber(String s) {
        return twoDecimals(new BigDecimal(s));
    }

    /** s in ten-thousands (万) with two decimals, no unit: "123456" gives "12.35". */
    public static String getNumberWanTwo(String s) {
        // Division by 10000 always terminates, so divide needs no rounding mode; rounding happens
        // afterwards in twoDecimals.
        return twoDecimals(new BigDecimal(s).divide(new BigDecimal(10000)));
    }

    private static String twoDecimals(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
