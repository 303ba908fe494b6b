/*
 * Converts between millisecond times and display texts. getNewsTimeStr parses the English-month
 * news ctime with getNewsDateMills and then reformats it with convertDateToCustomType. Both
 * patterns use the device's default time zone.
 */
package com.ixrelor.moneytree.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化。新闻的 ctime 与其他新接口的时间一样是 "MMM dd, yyyy hh:mm:ss aa"（英文月份）。
 */
public class DateFormatUtils {
    private static final String CTIME_PATTERN = "MMM dd, yyyy hh:mm:ss aa";
    private static final String NEWS_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * 毫秒时间按 pattern 格式化
     */
    public static String convertDateToCustomType(long time, String pattern) {
        // A new SimpleDateFormat is built on each call because instances hold mutable state and
        // cannot be shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 新闻时间显示为 yyyy-MM-dd HH:mm，无法解析时为 ""
     */
    public static String getNewsTimeStr(String ctime) {
        Long mills = getNewsDateMills(ctime);
        return mills == null ? "" : convertDateToCustomType(mills, NEWS_TIME_PATTERN);
    }

    /**
     * 新闻时间的毫秒值，无法解析时为 null
     */
    public static Long getNewsDateMills(String ctime) {
        if (ctime == null) {
            return null;
        }
        try {
            // Locale.ENGLISH is needed so that MMM and aa match English month names and AM/PM
            // markers; hh with aa is read as a 12-hour clock and output as 24-hour HH.
            return new SimpleDateFormat(CTIME_PATTERN, Locale.ENGLISH).parse(ctime).getTime();
        } catch (ParseException e) {
            return null;
        }
    }
}
