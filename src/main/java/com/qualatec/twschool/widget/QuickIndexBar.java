/*
 * Divides the padded height into one equal cell per letter in onSizeChanged, and both onDraw and
 * onTouchEvent use that cell height, so a touch maps to the same cell its letter is drawn in. The
 * touch handler sets mTouchIndex and invalidates; onDraw reads it to choose the colour and weight
 * of each letter.
 */
package com.qualatec.twschool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A to Z index bar. Touching or sliding over it reports the letter under the finger,
 * once per letter change; the touched letter is drawn highlighted until the finger lifts.
 */
public class QuickIndexBar extends View {

    public interface OnLetterUpdateListener {
        void onLeftterUpdate(String letter);
    }

    private static final String[] LETTERS = new String[]{
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    /**
     * Height of one letter cell, 0 until the first layout; e.g. 520 px with no padding gives 20 px
     * per letter.
     */
    private float mCellHeight;
    /**
     * -1 means no letter is touched, so nothing is highlighted and the next touched letter always
     * counts as a change.
     */
    private int mTouchIndex = -1;
    private OnLetterUpdateListener mListener;

    public QuickIndexBar(Context context) {
        super(context);
        init();
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuickIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterUodate(OnLetterUpdateListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCellHeight = (h - getPaddingTop() - getPaddingBottom()) * 1.0f / LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            String letter = LETTERS[i];
            // Bounds are measured per letter; adding half the glyph height to the cell centre
            // gives a baseline that centres the glyph vertically.
            mPaint.getTextBounds(letter, 0, letter.length(), mBounds);
            // Letter centred in its cell.
            float y = getPaddingTop() + mCellHeight * i + mCellHeight / 2f + mBounds.height() / 2f;
            // The paint is shared by all letters, so colour and bold are set on every pass or the
            // highlight would carry over to the letters after it.
            mPaint.setColor(i == mTouchIndex ? Color.parseColor("#07b971") : Color.parseColor("#666666"));
            mPaint.setFakeBoldText(i == mTouchIndex);
            canvas.drawText(letter, x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Before the first layout the cell height is 0, so no index is computed but the
                // touch is still consumed.
                if (mCellHeight <= 0) {
                    return true;
                }
                // With 20 px cells and 10 px top padding, y = 55 gives (55 - 10) / 20 = 2.25,
                // truncated to 2, which is "C".
                int index = (int) ((event.getY() - getPaddingTop()) / mCellHeight);
                if (index >= 0 && index < LETTERS.length && index != mTouchIndex) {
                    mTouchIndex = index;
                    if (mListener != null) {
                        mListener.onLeftterUpdate(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so that touching the same letter again reports it again.
                mTouchIndex = -1;
                invalidate();
                break;
            default:
                break;
        }
        // True for every action, so this view keeps getting the MOVE and UP events of the gesture.
        return true;
    }
}
