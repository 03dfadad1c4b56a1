/*
 * Converts dp to pixels for sizes set in code; the 0.5 added before the int cast rounds, so 10dp
 * at density 2.75 (27.5) gives 28.
 */
package com.belviro.zhongjiang.linghuilv.demo.util;

import android.content.Context;

public class Screen {

    /** dp to pixels at the screen's density, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
