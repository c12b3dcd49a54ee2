/*
 * A SeekBar that installs its own change listener and forwards events to an
 * OnProgressChangedListener, with progress also given as a percentage. isTracking is true between
 * touch start and touch end. While it is true, code calls to setProgress are dropped so playback
 * updates don't move the thumb under the finger, and onDraw shows a percentage badge. On touch
 * end, getProgressOnActionUp fires and then getProgressOnFinally(true); a code-driven setProgress
 * fires getProgressOnFinally(false) after the change.
 */
package com.qualatec.twschool.ui.study_homework_display.correct.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * 带标记的拖动条(作业批改里的语音播放进度).
 * <p>
 * 在系统SeekBar之上加一个进度回调接口: 进度变化时回调onProgressChanged, 手指抬起时回调
 * getProgressOnActionUp, 每次进度落定(抬手或代码设置)后回调getProgressOnFinally.
 * 拖动过程中在滑块上方画出当前进度的百分比标记.
 */
public class SignSeekBar extends SeekBar {

    private OnProgressChangedListener mProgressListener;
    /**
     * 手指是否正在拖动
     */
    private boolean isTracking = false;

    private final Paint mSignPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mSignRect = new RectF();
    /**
     * Padding in pixels from 3dp, used both around the badge text and as its corner radius.
     */
    private float mSignPadding;

    public SignSeekBar(Context context) {
        this(context, null);
    }

    public SignSeekBar(Context context, AttributeSet attrs) {
        // Using the default seekBarStyle gives the plain SeekBar look when no style is passed.
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public SignSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSignPaint.setColor(Color.parseColor("#12b7f5"));
        mSignPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        mSignPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());

        // super is called so the internal listener is set directly on the parent SeekBar.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mProgressListener != null) {
                    // This fires for drags and for code changes alike; fromUser tells them apart.
                    mProgressListener.onProgressChanged(SignSeekBar.this, progress, getProgressFloat(), fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTracking = true;
                // Redrawing makes the badge appear when a drag starts and disappear when it ends.
                invalidate();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTracking = false;
                invalidate();
                if (mProgressListener != null) {
                    // The order is fixed: the action-up callback first, then the final one with
                    // fromUser true.
                    mProgressListener.getProgressOnActionUp(SignSeekBar.this, getProgress(), getProgressFloat());
                    mProgressListener.getProgressOnFinally(SignSeekBar.this, getProgress(), getProgressFloat(), true);
                }
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mProgressListener = listener;
    }

    /**
     * 代码设置进度: 进度落定后回调getProgressOnFinally(fromUser为false).
     * 拖动中不打断用户.
     */
    @Override
    public synchronized void setProgress(int progress) {
        // A value set during a drag is dropped, not queued.
        if (isTracking) {
            return;
        }
        super.setProgress(progress);
        if (mProgressListener != null) {
            // The reported value comes from getProgress, after the parent has clamped it to
            // 0..max; e.g. setProgress(150) with max 100 reports 100 and 100.0.
            mProgressListener.getProgressOnFinally(this, getProgress(), getProgressFloat(), false);
        }
    }

    /**
     * 当前进度占最大值的百分比(0~100)
     */
    public float getProgressFloat() {
        int max = getMax();
        // A max of zero or less returns 0 instead of dividing by zero.
        if (max <= 0) {
            return 0f;
        }
        // Example: progress 30 with max 120 gives 3000 / 120 = 25.0.
        return getProgress() * 100f / max;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isTracking || getMax() <= 0) {
            return;
        }
        // 拖动时在滑块上方画出百分比标记
        String sign = Math.round(getProgressFloat()) + "%";
        float textWidth = mTextPaint.measureText(sign);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: width 300 with 20px padding on each side leaves 260; at 50/100 the center is 20
        // + 130 = 150.
        float cx = getPaddingLeft() + available * (getProgress() / (float) getMax());
        float halfW = textWidth / 2 + mSignPadding * 2;
        // The badge is clamped so its left edge stays between 0 and the width minus the badge
        // width, keeping it inside the view.
        float left = Math.max(0, Math.min(cx - halfW, getWidth() - halfW * 2));
        // The badge height is capped at half the view height so it stays in the upper part of the
        // bar.
        mSignRect.set(left, 0, left + halfW * 2, Math.min(getHeight() / 2f, textHeight + mSignPadding * 2));
        canvas.drawRoundRect(mSignRect, mSignPadding, mSignPadding, mSignPaint);
        // Shifting by the mean of ascent and descent centers the text vertically in the badge.
        float baseline = mSignRect.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(sign, mSignRect.centerX(), baseline, mTextPaint);
    }

    /**
     * 进度回调
     */
    public interface OnProgressChangedListener {

        void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
