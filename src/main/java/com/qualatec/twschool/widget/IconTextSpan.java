package com.qualatec.twschool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

/**
 * A small coloured tag (for example "面授" in green) drawn in front of a title. The span replaces
 * the one character it is set on, usually a leading space, with a rounded rectangle in the given
 * colour holding the tag text in white, followed by a small gap before the title text.
 */
public class IconTextSpan extends ReplacementSpan {

    private final String mText;
    private final int mBgColor;
    private final float mTextSize;
    private final float mPaddingH;
    private final float mPaddingV;
    private final float mRadius;
    private final float mRightMargin;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param colorResId background colour resource of the tag
     * @param text       tag text
     */
    public IconTextSpan(Context context, int colorResId, String text) {
        mText = text == null ? "" : text;
        mBgColor = context.getResources().getColor(colorResId);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, context.getResources().getDisplayMetrics());
        float density = context.getResources().getDisplayMetrics().density;
        mPaddingH = 4 * density;
        mPaddingV = 1.5f * density;
        mRadius = 2 * density;
        mRightMargin = 5 * density;

        mBgPaint.setColor(mBgColor);
        mBgPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(mTextSize);
    }

    private float tagWidth() {
        return mTextPaint.measureText(mText) + 2 * mPaddingH;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) Math.ceil(tagWidth() + mRightMargin);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The tag is centred on the middle of the surrounding text line.
        Paint.FontMetrics lineMetrics = paint.getFontMetrics();
        float lineCenter = y + (lineMetrics.ascent + lineMetrics.descent) / 2f;
        Paint.FontMetrics tagMetrics = mTextPaint.getFontMetrics();
        float tagTextHeight = tagMetrics.descent - tagMetrics.ascent;
        float tagHeight = tagTextHeight + 2 * mPaddingV;

        RectF rect = new RectF(x, lineCenter - tagHeight / 2f, x + tagWidth(), lineCenter + tagHeight / 2f);
        canvas.drawRoundRect(rect, mRadius, mRadius, mBgPaint);

        float baseline = lineCenter - (tagMetrics.ascent + tagMetrics.descent) / 2f;
        canvas.drawText(mText, x + mPaddingH, baseline, mTextPaint);
    }
}
