package com.qualatec.twschool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with an outline: the text is first drawn as a white stroke, then filled with the
 * view's own text colour on top. Used for the gift counters over the gift icons.
 */
public class StrokeTextView extends TextView {

    private int mStrokeColor = Color.WHITE;
    private float mStrokeWidth;
    private final TextPaint mStrokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public StrokeTextView(Context context) {
        super(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mStrokeWidth = 2 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // TextView resets its paint colour on every draw, so the outline is drawn from the
        // layout with a paint of its own, then the normal text is drawn over it.
        Layout layout = getLayout();
        CharSequence text = getText();
        if (layout != null && text != null && text.length() > 0) {
            mStrokePaint.set(getPaint());
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setStrokeWidth(mStrokeWidth);
            mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
            mStrokePaint.setColor(mStrokeColor);
            int saved = canvas.save();
            canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
            for (int line = 0; line < layout.getLineCount(); line++) {
                int start = layout.getLineStart(line);
                int end = layout.getLineVisibleEnd(line);
                if (end > start) {
                    canvas.drawText(text, start, end, layout.getLineLeft(line),
                            layout.getLineBaseline(line), mStrokePaint);
                }
            }
            canvas.restoreToCount(saved);
        }
        super.onDraw(canvas);
    }
}
