/*
 * Replaces a text range with a rounded rectangle in mColor holding the same text in white at a
 * fixed sp size, padded by the radius on each side. getSize sets the paint's text size and records
 * the width; draw reuses that width and centres the box vertically in the line.
 */
package com.qualatec.twschool.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.Log;
import android.util.TypedValue;

/**
 * 设置圆角背景，并设置内部字体
 *
 */
public class RadiusBackgroundSpan extends ReplacementSpan {

    private int mSize;
    private int mColor;
    private int mRadius;
    private final int mTexSize;

    public RadiusBackgroundSpan(int color, int radius, int textSize) {
        mColor = color;
        mRadius = radius;
        mTexSize = textSize;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTexSize, Resources.getSystem().getDisplayMetrics()));

        // Text width plus the radius on both sides, e.g. 60 px of text with radius 8 gives 76;
        // stored because draw sizes the rectangle from it.
        mSize = (int) (paint.measureText(text, start, end) + mRadius*2);
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetrics m = paint.getFontMetrics();
        float textLineHeight = m.descent - m.ascent;
        // v is half the spare height. For example, bottom - top 60 with a 40 px text line gives v
        // 10, and the rect then runs from top + v to top + v plus the line height.
        float v = (bottom - top - textLineHeight) / 2;
        float baseL = x;
        // Subtracting baseT below puts the rect's top at top + v and the baseline at top + v minus
        // the ascent, so box and text share the same centring.
        float baseT = y + paint.ascent() - v - top;
        Log.d("RadiusSpan","top:"+baseT+" "+(y + paint.ascent()));
        paint.setColor(mColor);

        paint.setAntiAlias(true);
        RectF oval3 = new RectF(baseL, y + paint.ascent() - baseT, baseL + mSize, y + paint.descent() - baseT);// 设置个新的长方形
        canvas.drawRoundRect(oval3, mRadius, mRadius, paint);//第二个参数是x半径，第三个参数是y半径
        paint.setColor(0xFFFFFFFF);
        // Starting at x plus the radius matches the left padding counted in getSize.
        canvas.drawText(text, start, end, x + mRadius, y - baseT, paint);
    }
}
