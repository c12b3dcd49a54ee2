/*
 * Draws a grid of day cells, seven columns and a row count set by the subclass, and reports taps
 * by column. The subclass gives the date of the first cell through getCellDate; onDraw then steps
 * one day per cell, asks isInPage for each date, and combines the selection from setSelectDate,
 * today's date and the optional DayMarker to choose colors, the filled circle and the two dots.
 * Taps pass through a GestureDetector to onClickAt, which turns x into a column and hands it, with
 * y, to onClickColumn.
 */
package com.qualatec.twschool.widget.yunkecalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.yunkecalendar.schedule.ScheduleLayout;

import java.util.Calendar;

/**
 * 月视图和周视图共用的日期格子: 7列, 选中的日期画实心圆, 今天用主题色(显示"今"), 有课的日期下方画一个小圆点,
 * 有提醒的日期右上角画一个橙点; 不属于本页的日期(isInPage为false)灰色显示. 子类给出每个格子的日期和点击处理.
 */
public abstract class DayGridView extends View {

    /**
     * Subclasses use this for cell index math: index = row * 7 + column.
     */
    protected static final int COLUMN_COUNT = 7;

    private final int mRows;

    /**
     * The selected date with a zero-based month; -1 means none and matches no cell.
     */
    protected int mSelYear = -1;
    protected int mSelMonth = -1;
    protected int mSelDay = -1;

    /**
     * Taken from ScheduleLayout.getRowHeight; the view's height is this times the row count.
     */
    protected final int mRowHeight;
    private final float mCircleRadius;
    private final float mDotRadius;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int mColorNormal;
    private final int mColorOtherMonth;
    private final int mColorToday;
    private final int mColorSelectedBg;
    private final int mColorSelectedText;
    private final int mColorClassDot;
    private final int mColorHintDot;

    private ScheduleLayout.DayMarker mDayMarker;
    private final GestureDetector mGestureDetector;

    protected DayGridView(Context context, int rows) {
        super(context);
        mRows = rows;
        mRowHeight = ScheduleLayout.getRowHeight(context);
        // Both radii are given in dp and turned into pixels here.
        mCircleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        mDotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, getResources().getDisplayMetrics());

        mColorNormal = ContextCompat.getColor(context, R.color.main_black);
        mColorOtherMonth = ContextCompat.getColor(context, R.color.text_cacaca);
        mColorToday = ContextCompat.getColor(context, R.color.main_12b7f5);
        mColorSelectedBg = ContextCompat.getColor(context, R.color.main_12b7f5);
        mColorSelectedText = ContextCompat.getColor(context, R.color.white);
        mColorClassDot = ContextCompat.getColor(context, R.color.main_12b7f5);
        mColorHintDot = ContextCompat.getColor(context, R.color.orange);

        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        mCirclePaint.setStyle(Paint.Style.FILL);
        mDotPaint.setStyle(Paint.Style.FILL);

        // onDown must return true, or the detector drops the rest of the gesture and onSingleTapUp
        // never fires.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onClickAt(e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * 第index个格子对应的日期
     */
    protected abstract Calendar getCellDate(int index);

    /**
     * 日期(月份从0开始)是否属于本页, 不属于的灰色显示、不显示选中和提醒
     */
    protected abstract boolean isInPage(int year, int month);

    /**
     * 点击了第column列(已在0~6内), y为点击位置
     */
    protected abstract void onClickColumn(int column, float y);

    /**
     * Null stops both kinds of dots from being drawn.
     */
    public void setDayMarker(ScheduleLayout.DayMarker dayMarker) {
        mDayMarker = dayMarker;
        invalidate();
    }

    /**
     * 设置选中日期(不回调). 不在本页的日期不显示选中.
     */
    public void setSelectDate(int year, int month, int day) {
        mSelYear = year;
        mSelMonth = month;
        mSelDay = day;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent; with no limit it falls back to the screen width. Height is
        // always rows times row height, whatever the spec says.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        setMeasuredDimension(width, mRowHeight * mRows);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A float cell width lets seven columns fill the width exactly, e.g. 1080 px gives about
        // 154.29 px per cell.
        float cellWidth = getWidth() / (float) COLUMN_COUNT;
        // Today is read on every draw, so the highlight moves to the new day at the next redraw
        // after midnight.
        Calendar today = Calendar.getInstance();
        int todayYear = today.get(Calendar.YEAR);
        int todayMonth = today.get(Calendar.MONTH);
        int todayDay = today.get(Calendar.DATE);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();

        // Only the first cell's date is asked for; later cells step one day each from it, so
        // getCellDate must give consecutive dates by index.
        Calendar date = getCellDate(0);
        for (int i = 0; i < mRows * COLUMN_COUNT; i++) {
            int year = date.get(Calendar.YEAR);
            int month = date.get(Calendar.MONTH);
            int day = date.get(Calendar.DATE);
            int row = i / COLUMN_COUNT;
            int column = i % COLUMN_COUNT;
            float cx = cellWidth * column + cellWidth / 2;
            float cy = mRowHeight * row + mRowHeight / 2f;

            boolean thisPage = isInPage(year, month);
            // A selection shows only for dates on this page, so the same date shown grey on a
            // neighboring month's page isn't marked.
            boolean selected = thisPage && year == mSelYear && month == mSelMonth && day == mSelDay;
            boolean isToday = year == todayYear && month == todayMonth && day == todayDay;

            // Selection comes before grey, and grey before today's color, so today on another
            // month's page is grey.
            if (selected) {
                mCirclePaint.setColor(mColorSelectedBg);
                canvas.drawCircle(cx, cy, mCircleRadius, mCirclePaint);
                mTextPaint.setColor(mColorSelectedText);
            } else if (!thisPage) {
                mTextPaint.setColor(mColorOtherMonth);
            } else if (isToday) {
                mTextPaint.setColor(mColorToday);
            } else {
                mTextPaint.setColor(mColorNormal);
            }
            // The fixed label replaces the day number only for today when it is on this page and
            // not selected.
            String text = isToday && !selected && thisPage ? "今" : String.valueOf(day);
            canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);

            if (mDayMarker != null) {
                if (mDayMarker.hasClass(year, month, day)) {
                    // The class dot is white on the selection circle, theme colored on this page
                    // and grey outside it; its center sits 2.5 dot radii above the circle's lower
                    // edge.
                    mDotPaint.setColor(selected ? mColorSelectedText : (thisPage ? mColorClassDot : mColorOtherMonth));
                    canvas.drawCircle(cx, cy + mCircleRadius - mDotRadius * 2.5f, mDotRadius, mDotPaint);
                }
                // Task hints are skipped outside the page; the dot sits 0.75 radius right of and
                // above the cell center.
                if (thisPage && mDayMarker.hasTaskHint(year, month, day)) {
                    mDotPaint.setColor(mColorHintDot);
                    canvas.drawCircle(cx + mCircleRadius * 0.75f, cy - mCircleRadius * 0.75f, mDotRadius, mDotPaint);
                }
            }
            // Moves the shared calendar to the next cell's date.
            date.add(Calendar.DATE, 1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector goes first; only if it doesn't take the event does the default View
        // handling run.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void onClickAt(float x, float y) {
        // Taps before layout, when the width is zero, are ignored.
        if (getWidth() <= 0) {
            return;
        }
        // For example x = 500 on a 1080 px grid gives 500 / 154.29 = 3.24, column 3. The row is
        // left to the subclass.
        int column = (int) (x / (getWidth() / (float) COLUMN_COUNT));
        if (column < 0 || column >= COLUMN_COUNT) {
            return;
        }
        onClickColumn(column, y);
    }
}
