/*
 * Formats dates as year-month-day hour:minute:second text and maps month numbers 1 to 12 to
 * Chinese month names.
 */
package com.valberex.valberex.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String[] MONTH_NAMES = {"一月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "十一月", "十二月"};

    public static String formatDate(Date date) {
        // A new formatter on every call, because SimpleDateFormat is not thread-safe and must not
        // be shared across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    /** month is 1-12. */
    public static String getMonthName(int month) {
        // Month 1 reads index 0; a value outside 1 to 12 throws ArrayIndexOutOfBoundsException.
        return MONTH_NAMES[month - 1];
    }
}
