/*
 * Formats the current time for display; a fresh SimpleDateFormat per call avoids sharing that
 * non-thread-safe class across threads.
 */
package com.belviro.zhongjiang.linghuilv.demo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** Now as "yyyy-MM-dd HH:mm:ss": the lists' last refresh time. */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
