/*
 * Number helpers: lenient string-to-double parsing with a fallback, exact decimal subtraction
 * through BigDecimal, and price formatting that drops a trailing .0 and can prepend the currency
 * symbol from resources.
 */
package com.qualatec.twschool.util;

import android.content.Context;

import com.qualatec.twschool.R;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class NumberUtil {
    public static double stringToDouble(String str, double defValue) {
        // Null and unparsable text both yield defValue; a parse failure is printed, not thrown.
        if (str == null) return defValue;
        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            return defValue;
        }

    }

    public static double stringToDouble(String str) {
        return stringToDouble(str, 0);
    }

    public static double subtract(String a, String b) {
        // Parsing both strings as BigDecimal keeps the decimals exact: "0.3" minus "0.1" gives
        // 0.2, where double arithmetic gives 0.19999999999999998. A null or non-numeric string
        // throws.
        BigDecimal bigDecimalA = new BigDecimal(a);
        BigDecimal bigDecimalB = new BigDecimal(b);
        return bigDecimalA.subtract(bigDecimalB).doubleValue();
    }


    /**
     * 格式化数字,最多保留三位小数,去末尾0
     *
     * @param number 数字
     * @return 格式化数字
     */
    private static String format(double number) {
        // Uses the default locale, so the decimal separator follows the device setting.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setGroupingUsed(false);
        return numberFormat.format(number);
    }

    /**
     * 格式化输出价格
     *
     * @param price 原始价格
     * @return 格式化后的价格
     */
    public static String formatPrice(double price) {
        int intPrice = (int) price;
        // 12.0 equals its int cast and prints "12"; 12.5 does not, so it goes through format and
        // gives "12.5" in a locale that uses a dot.
        return price == intPrice ? "" + intPrice : format(price);
    }

    /**
     * 格式化输出价格,使用货币符号修饰
     *
     * @param context 上下文
     * @param price   原始价格
     * @return 格式化后的价格
     */
    public static String formatPrice(Context context, double price) {
        return context.getString(R.string.price_symbol) + formatPrice(price);
    }
}
