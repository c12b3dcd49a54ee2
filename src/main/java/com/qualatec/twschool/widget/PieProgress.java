/*
 * Draws a circular outline and, on top of it, a filled pie sweeping clockwise from twelve o'clock
 * by the current progress angle. setMax turns a maximum into degrees per unit, setProgress
 * converts and caps a value, and redraws are posted only after onSizeChanged has sized the drawing
 * rectangle.
 */
package com.qualatec.twschool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.qualatec.twschool.R;

public class PieProgress extends View {
    /**
     * 绘制区域
     */
    private final RectF mRect = new RectF();
    private final Paint mPaintForeground = new Paint();
    private final Paint mPaintBackground = new Paint();
    private int mColorForeground = 0xFF4BBDCC;
    private int mColorBackground = 0xFF4BBDCC;
    private float mStrokeWidth;
    /**
     * 最大值
     */
    private float mMax;
    /**
     * 用来换算角度
     */
    private float mScale = 1;
    /**
     * 当前进度对应的角度
     */
    private float mProgress;

    public PieProgress(Context context) {
        this(context, null);
    }

    public PieProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrokeWidth = this.getResources().getDimension(R.dimen.x2);
        mPaintForeground.setColor(mColorForeground);
        mPaintForeground.setAntiAlias(true);

        mPaintBackground.setColor(mColorBackground);
        mPaintBackground.setStyle(Paint.Style.STROKE);
        mPaintBackground.setStrokeWidth(mStrokeWidth);
        mPaintBackground.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRect == null || mRect.width() == 0) {
            return;
        }

        canvas.drawArc(mRect, -90, 360, true, mPaintBackground);
        // Below 3 degrees the wedge is hard to see, so a radius line from the centre to the top
        // marks the start.
        if (mProgress < 3) {
            canvas.drawLine(mRect.width() / 2, mRect.height() / 2, mRect.width() / 2, 0, mPaintForeground);
        }
        canvas.drawArc(mRect, -90, mProgress, true, mPaintForeground);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float viewWidth = this.getMeasuredWidth();
        float viewHeight = this.getMeasuredHeight();
        // Integer division: width 100 gives (100/32)*2 = 6 px, and the rect is inset by half that,
        // 3 px, so the outline stays inside the view.
        mStrokeWidth = (this.getMeasuredWidth() / 32) * 2;
        mPaintBackground.setStrokeWidth(mStrokeWidth);
        mRect.set(mStrokeWidth / 2, mStrokeWidth / 2, viewWidth - mStrokeWidth /2, viewHeight - mStrokeWidth /2);
        updateBitmap();
    }

    public void setForegroundColor(int color) {
        mColorForeground = color;
        mPaintForeground.setColor(mColorForeground);
        this.invalidate();
    }

    /**
     * Recolours the outline paint rather than the view's background.
     */
    @Override
    public void setBackgroundColor(int color) {
        mColorBackground = color;
        mPaintBackground.setColor(mColorBackground);
        this.invalidate();
    }

    /**
     * Progress is kept in degrees: with max 100 the scale is 3.6, so 25 gives 90 and anything
     * above 100 caps at 360. Before setMax, mMax is 0, so any positive value caps to 0.
     */
    public synchronized void setProgress(int am) {
        mProgress = am * mScale;
        if (am > mMax) {
            mProgress = mMax * mScale;
        }
        updateBitmap();
    }

    public void reset() {
        mProgress = 0;
        updateBitmap();
    }

    /**
     * postInvalidate lets callers on other threads trigger a redraw; nothing is posted until the
     * rect has a width.
     */
    private void updateBitmap() {
        if (mRect == null || mRect.width() == 0) {
            return;
        }
        postInvalidate();
    }

    public void setMax(int max) {
        this.mMax = max;
        mScale = 360 / this.mMax;
    }
}
