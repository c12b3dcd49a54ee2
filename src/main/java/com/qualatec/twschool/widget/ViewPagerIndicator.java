package com.qualatec.twschool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of equally wide tab titles with a short rounded bar under the current one.
 * <p>
 * setTitle builds one TextView per title. Tapping a title calls the OnTextClickListener with it
 * and its index (the screen then moves its ViewPager). The bar follows the pager, either through
 * scroll(position, offset) from the screen's own page listener, or by adding this view as the
 * pager's OnPageChangeListener. isDrawLine(true) adds a thin grey line along the bottom edge.
 */
public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    public interface OnTextClickListener {
        void textOnClickListener(TextView tv, int position);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#07b971");

    private String[] mTitles = new String[0];
    private int mTextSizeSp = 15;
    /**
     * Bar width in pixels; 0 means the bar is as wide as a tab.
     */
    private int mIndicatorWidth = 0;
    private float mIndicatorHeight;
    private float mRound = 0;
    private boolean mDrawLine = false;
    private int mCurrentPosition = 0;
    private float mOffset = 0f;
    private OnTextClickListener mTextClickListener;

    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mIndicatorRect = new RectF();

    public ViewPagerIndicator(Context context) {
        super(context);
        init();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw unless told otherwise; the bar is drawn there.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        mIndicatorHeight = 2 * density;
        mIndicatorPaint.setColor(COLOR_SELECTED);
        mIndicatorPaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(Color.parseColor("#dddddd"));
        mLinePaint.setStrokeWidth(Math.max(1f, density / 2f));
    }

    public void setTitle(String[] titles) {
        mTitles = titles == null ? new String[0] : titles;
        removeAllViews();
        for (int i = 0; i < mTitles.length; i++) {
            final int position = i;
            final TextView tv = new TextView(getContext());
            tv.setText(mTitles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeSp);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTextClickListener != null) {
                        mTextClickListener.textOnClickListener(tv, position);
                    }
                }
            });
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (mCurrentPosition >= mTitles.length) {
            mCurrentPosition = 0;
            mOffset = 0f;
        }
        updateTextColors();
        invalidate();
    }

    public void setTextSize(int sp) {
        mTextSizeSp = sp;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            }
        }
    }

    public void setIndicatorWidth(int widthPx) {
        mIndicatorWidth = widthPx;
        invalidate();
    }

    /**
     * Corner radius of the bar, in dp.
     */
    public void setRound(int roundDp) {
        mRound = roundDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void isDrawLine(boolean drawLine) {
        mDrawLine = drawLine;
        invalidate();
    }

    public void setTextOnClickListener(OnTextClickListener listener) {
        mTextClickListener = listener;
    }

    /**
     * Moves the bar to position plus the swipe fraction towards the next tab, e.g. (0, 0.5f)
     * puts it half way between the first and second titles.
     */
    public void scroll(int position, float offset) {
        mCurrentPosition = position;
        mOffset = offset;
        updateTextColors();
        invalidate();
    }

    private void updateTextColors() {
        // The title nearest to the bar is the highlighted one.
        int selected = mOffset > 0.5f ? mCurrentPosition + 1 : mCurrentPosition;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        if (mDrawLine) {
            float y = height - mLinePaint.getStrokeWidth() / 2f;
            canvas.drawLine(0, y, getWidth(), y, mLinePaint);
        }
        if (mTitles.length == 0) {
            return;
        }
        float tabWidth = getWidth() * 1.0f / mTitles.length;
        float barWidth = mIndicatorWidth > 0 ? Math.min(mIndicatorWidth, tabWidth) : tabWidth;
        float left = tabWidth * (mCurrentPosition + mOffset) + (tabWidth - barWidth) / 2f;
        mIndicatorRect.set(left, height - mIndicatorHeight, left + barWidth, height);
        canvas.drawRoundRect(mIndicatorRect, mRound, mRound, mIndicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scroll(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        scroll(position, 0f);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
