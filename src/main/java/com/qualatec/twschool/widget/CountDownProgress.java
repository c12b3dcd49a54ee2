/*
 * Draws a countdown as a ring that shrinks clockwise from 12 o'clock, plus the whole seconds left;
 * onDraw derives both from mProgress and mCountdownTime. startCountDownTime moves mProgress from 0
 * to 1 with a linear ValueAnimator that lasts mCountdownTime, so setCountdownTime must be called
 * first. cancel, which also runs on detach, drops the animator and resets the ring to full.
 */
package com.qualatec.twschool.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Circular countdown. startCountDownTime runs the ring from full to empty over the countdown
 * time and then calls the listener once. cancel() stops a running countdown without calling its
 * listener, so a restart (cancel, then start again) only reports the last one.
 */
public class CountDownProgress extends View {

    public interface OnCountdownFinishListener {
        void countdownFinished();
    }

    /**
     * Total time in milliseconds. It sets the animator duration and is used to compute the seconds
     * shown.
     */
    private long mCountdownTime = 0;
    /**
     * Share of the countdown already gone, 0 to 1.
     */
    private float mProgress = 0f;
    private ValueAnimator mAnimator;

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mRingWidth;

    public CountDownProgress(Context context) {
        super(context);
        init();
    }

    public CountDownProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mRingWidth = 3 * density;
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(mRingWidth);
        mBackPaint.setColor(Color.parseColor("#66FFFFFF"));
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mRingWidth);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mRingPaint.setColor(Color.parseColor("#fd8100"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCountdownTime(long countdownTime) {
        this.mCountdownTime = countdownTime;
        invalidate();
    }

    public void startCountDownTime(final OnCountdownFinishListener listener) {
        // Cancelling first means only one animator drives mProgress, and the previous listener is
        // not called.
        cancel();
        mProgress = 0f;
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // The duration is read at start. A later setCountdownTime changes only the seconds shown
        // for the running countdown, not when it ends.
        animator.setDuration(mCountdownTime);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Flag kept per animator: ValueAnimator.cancel calls onAnimationCancel and then
            // onAnimationEnd, so without it a cancelled countdown would still report that it
            // finished.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the field only if it still holds this animator, so an older animator
                // ending after a restart cannot drop the newer reference.
                if (mAnimator == animator) {
                    mAnimator = null;
                }
                if (!cancelled && listener != null) {
                    listener.countdownFinished();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    public void cancel() {
        ValueAnimator animator = mAnimator;
        // The field is cleared before cancel, so onAnimationEnd, which runs inside cancel, sees
        // this animator as no longer current.
        mAnimator = null;
        if (animator != null) {
            animator.cancel();
        }
        mProgress = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The stroke is centered on its path, so the radius shrinks by half the ring width to keep
        // the ring inside the content box.
        float radius = size / 2f - mRingWidth / 2f;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, mBackPaint);
        // The remaining part of the ring, from 12 o'clock clockwise.
        float sweep = 360f * (1f - mProgress);
        // At 25% gone the arc sweeps 270 degrees; at the end it is 0 and only the background
        // circle shows.
        canvas.drawArc(mRect, -90f, sweep, false, mRingPaint);

        // Whole seconds left, rounded up: 2000 ms at 30% gone shows "2".
        long leftMs = (long) (mCountdownTime * (1f - mProgress));
        String text = String.valueOf((leftMs + 999) / 1000);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Subtracting the average of ascent (negative) and descent puts the vertical middle of the
        // text on cy.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, mTextPaint);
    }
}
