/*
 * Static helpers that validate and convert strings. Precompiled regex patterns back the format
 * checks, and each pattern-based check returns false for null instead of throwing. The numeric
 * converters fall back to a default value or to the input, and JSON parsing goes through one Gson
 * instance created on first use.
 */
package com.qualatec.twschool.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、格式校验、数字转换、JSON 解析等。
 */
public class StringUtil {

    /** 大陆手机号：1 开头，第二位 3-9，共 11 位 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 各国手机号（不含国家码）：5 到 15 位数字 */
    private static final Pattern COUNTRY_MOBILE = Pattern.compile("^\\d{5,15}$");
    /** http/https 链接 */
    private static final Pattern URL = Pattern.compile(
            "^(https?)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]*[-A-Za-z0-9+&@#/%=~_|]$");
    /** 汉字 */
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");
    /** 只由汉字或英文字母组成 */
    private static final Pattern CHINESE_OR_ENGLISH = Pattern.compile("^[A-Za-z\u4e00-\u9fa5]+$");
    /** 中文姓名：2 到 15 个汉字，少数民族姓名中间可以有 · */
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\u4e00-\u9fa5]+(·[\u4e00-\u9fa5]+)*$");

    /**
     * Indexed by digit value, so index 0 holds 零, which foematInteger returns for 0.
     */
    private static final String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * Created lazily by jsonToObject and then reused for every parse.
     */
    private static Gson gson;

    /**
     * null、空串、只含空白或文本为 "null" 时为空。
     */
    public static boolean isEmpty(String input) {
        // The text is trimmed before both tests and the comparison ignores case, so "  NULL "
        // counts as empty just like "" or "   ".
        if (input == null || input.trim().length() == 0 || "null".equalsIgnoreCase(input.trim())) {
            return true;
        }
        return false;
    }

    public static boolean isMobile(String mobile) {
        // Input is trimmed first, so surrounding spaces do not cause a mismatch.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean isCountryMobile(String mobile) {
        return mobile != null && COUNTRY_MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean isUrl(String url) {
        // The final character must come from the narrower last class, so a link ending in "." or
        // "?" fails.
        return url != null && URL.matcher(url.trim()).matches();
    }

    public static boolean isContainChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /**
     * 姓名只能由汉字或英文字母组成。
     */
    public static boolean isEnglish(String str) {
        return str != null && CHINESE_OR_ENGLISH.matcher(str).matches();
    }

    /**
     * 真实姓名校验：2 到 15 个汉字（可含间隔号 ·）。
     */
    public static boolean gbk(String name) {
        if (name == null) {
            return false;
        }
        // The length check ignores every ·, so two Chinese characters on each side of one dot
        // count as 4; the pattern then rejects a leading, trailing or doubled dot.
        int len = name.replace("·", "").length();
        return len >= 2 && len <= 15 && CHINESE_NAME.matcher(name).matches();
    }

    /**
     * 1 到 99 的数字转汉字，例如 1 为"一"，10 为"十"，12 为"十二"，25 为"二十五"；其它数字原样返回。
     */
    public static String foematInteger(int num) {
        if (num < 0 || num > 99) {
            return String.valueOf(num);
        }
        if (num < 10) {
            return CHINESE_DIGITS[num];
        }
        int tens = num / 10;
        int ones = num % 10;
        StringBuilder sb = new StringBuilder();
        // The tens digit is written only when it is above 1, so 10 to 19 start with "十" and 20
        // gives "二十".
        if (tens > 1) {
            sb.append(CHINESE_DIGITS[tens]);
        }
        sb.append("十");
        if (ones != 0) {
            sb.append(CHINESE_DIGITS[ones]);
        }
        return sb.toString();
    }

    /**
     * 保留两位小数（四舍五入），例如 1.236 为 "1.24"。
     */
    public static String doubleToString(double d) {
        // Going through Double.toString rounds the decimal text rather than the binary value, so
        // 1.005 gives "1.01"; NaN or infinity makes the BigDecimal constructor throw
        // NumberFormatException.
        return new BigDecimal(Double.toString(d)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 数字文本保留两位小数；不是数字时原样返回，null 返回空串。
     */
    public static String doubleToString(String d) {
        if (d == null) {
            return "";
        }
        try {
            // The try also covers the double overload, so text such as "NaN" that parses but
            // cannot become a BigDecimal is returned unchanged too.
            return doubleToString(Double.parseDouble(d.trim()));
        } catch (NumberFormatException e) {
            return d;
        }
    }

    /**
     * 毫秒时长转播放时间：不足 1 小时为 "mm:ss"，否则 "h:mm:ss"。
     */
    public static String stringForTime(int timeMs) {
        if (timeMs < 0) {
            timeMs = 0;
        }
        // Example: 3725000 ms gives 3725 s, so hours 1, minutes 2, seconds 5 and "1:02:05"; 65000
        // ms gives "01:05".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    public static int toInt(String str, int defValue) {
        if (str == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static int toInt(Object obj) {
        if (obj == null) {
            return 0;
        }
        // Non-integer text falls back to 0, so a Double 3.0, whose string is "3.0", also yields 0.
        return toInt(obj.toString(), 0);
    }

    /**
     * JSON 转对象，内容为空或格式不对时返回 null。
     */
    public static <T> T jsonToObject(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        if (gson == null) {
            gson = new Gson();
        }
        try {
            // Any parse failure, not only malformed JSON, is printed and turned into null, so
            // callers must check the result for null.
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
