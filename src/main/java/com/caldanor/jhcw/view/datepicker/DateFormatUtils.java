/*
 * Converts between epoch-millisecond timestamps and date strings in either a day-only pattern or a
 * day-plus-hour-and-minute pattern, with both directions getting their formatter from getFormat.
 */
package com.caldanor.jhcw.view.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期字符串与时间戳互转：不含时间为 yyyy-MM-dd，含时间为 yyyy-MM-dd HH:mm。
 */
public class DateFormatUtils {

    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";

    /**
     * 时间戳转字符串
     *
     * @param isPreciseTime 是否包含时和分
     */
    public static String long2Str(long timestamp, boolean isPreciseTime) {
        // Formats in the device's default time zone, so one timestamp can print as a different day
        // on devices set to different zones.
        return getFormat(isPreciseTime).format(new Date(timestamp));
    }

    /**
     * 字符串转时间戳，格式不对返回 0
     *
     * @param isPreciseTime 是否包含时和分
     */
    public static long str2Long(String dateStr, boolean isPreciseTime) {
        try {
            return getFormat(isPreciseTime).parse(dateStr).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static SimpleDateFormat getFormat(boolean isPreciseTime) {
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // callers.
        return new SimpleDateFormat(isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD, Locale.CHINA);
    }
}
