/*
 * Formats, parses and compares times, with "now" shifted by a stored offset between the server and
 * device clocks. Every formatting and parsing call builds its own SimpleDateFormat with the China
 * locale, so no formatter is shared between threads. The parsing helpers fail in different ways:
 * getDateLongByPattern and calDateDifferent return 0, while stringToLong throws.
 * friendly_time_message_list picks a label by elapsed time first and by calendar day second.
 */
package com.qualatec.twschool.util;

import com.qualatec.twschool.AppContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具。getNetworkTime 返回按服务器时间校正后的当前时间（AppStart 启动时把服务器时间与本机时间之差存进
 * AppContext.timeDifference）。
 */
public class DateTimeUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 与服务器对齐的当前时间（毫秒）。
     */
    public static long getNetworkTime() {
        // For example, a timeDifference of 5000 adds five seconds to the device clock.
        return System.currentTimeMillis() + AppContext.timeDifference;
    }

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss。
     */
    public static String getCurTimeStr() {
        return getDateStringByPattern(getNetworkTime(), DEFAULT_PATTERN);
    }

    /**
     * 毫秒时间戳转 yyyy-MM-dd HH:mm:ss。
     */
    public static String geTime(long millis) {
        return getDateStringByPattern(millis, DEFAULT_PATTERN);
    }

    /**
     * 当前时间按 pattern 格式化，例如 "yyyyMMddHHmmss" 得到 "20170301120000"。
     */
    public static String getDateStringByPattern(String pattern) {
        return getDateStringByPattern(getNetworkTime(), pattern);
    }

    /**
     * 毫秒时间戳按 pattern 格式化。
     */
    public static String getDateStringByPattern(long millis, String pattern) {
        // The date is formatted in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 按 pattern 解析时间字符串，得到毫秒时间戳；为空或解析失败时返回 0。
     */
    public static long getDateLongByPattern(String time, String pattern) {
        // Empty input returns 0 before any parsing, so 0 means both "no value" and "failed" to the
        // caller.
        if (time == null || time.length() == 0) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 按 pattern 解析时间字符串为毫秒时间戳，解析失败时抛出 ParseException 由调用方处理。
     */
    public static long stringToLong(String time, String pattern) throws ParseException {
        // Null is reported as a ParseException at offset 0, so callers only handle one exception
        // type.
        if (time == null) {
            throw new ParseException("time is null", 0);
        }
        Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        return date.getTime();
    }

    /**
     * 两个 yyyy-MM-dd HH:mm:ss 时间相差的秒数（endTime - startTime）。任一时间为空或格式不对时返回 0。
     */
    public static long calDateDifferent(String startTime, String endTime) {
        if (startTime == null || endTime == null || startTime.length() == 0 || endTime.length() == 0) {
            return 0;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(DEFAULT_PATTERN, Locale.CHINA);
            Date start = format.parse(startTime);
            Date end = format.parse(endTime);
            // Integer division truncates toward zero. From 10:00:00 to 10:01:30 on the same day
            // gives 90, a 1500 ms gap gives 1, and an end before the start gives a negative count.
            return (end.getTime() - start.getTime()) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 消息列表的友好时间：1 分钟内"刚刚"，1 小时内"N分钟前"，今天"HH:mm"，昨天"昨天 HH:mm"，
     * 今年"MM-dd HH:mm"，更早用 timeStr 的日期部分（yyyy-MM-dd）。
     *
     * @param millis  消息时间（毫秒）
     * @param timeStr 同一时间的 yyyy-MM-dd HH:mm:ss 文本
     */
    public static String friendly_time_message_list(long millis, String timeStr) {
        long now = getNetworkTime();
        // diff is negative for a message time in the future. Such times skip the two relative
        // labels below and fall through to the calendar checks.
        long diff = now - millis;
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            // For example, diff = 150000 ms gives 150000 / 60000 = 2, so the label is "2分钟前".
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(now);
        Calendar msgCal = Calendar.getInstance();
        msgCal.setTimeInMillis(millis);

        if (isSameDay(nowCal, msgCal)) {
            return getDateStringByPattern(millis, "HH:mm");
        }
        // The copy of today is stepped back one day, so Calendar handles month and year
        // boundaries.
        Calendar yesterday = (Calendar) nowCal.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (isSameDay(yesterday, msgCal)) {
            return "昨天 " + getDateStringByPattern(millis, "HH:mm");
        }
        if (nowCal.get(Calendar.YEAR) == msgCal.get(Calendar.YEAR)) {
            return getDateStringByPattern(millis, "MM-dd HH:mm");
        }
        // Only the first ten characters, the date part, are used when the text is long enough;
        // otherwise the date is formatted from millis.
        if (timeStr != null && timeStr.length() >= 10) {
            return timeStr.substring(0, 10);
        }
        return getDateStringByPattern(millis, "yyyy-MM-dd");
    }

    /**
     * Both calendars come from Calendar.getInstance, so the year and day-of-year are compared in
     * the device's default zone.
     */
    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
