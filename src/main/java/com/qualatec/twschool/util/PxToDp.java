package com.qualatec.twschool.util;

import android.content.Context;

/**
 * dp 与 px 之间的换算。
 */
public class PxToDp {

    /**
     * dp 转 px，按屏幕密度四舍五入。例如密度 2.0 时 15dp 得到 30px。
     */
    public static int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 转 dp，按屏幕密度四舍五入。
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
