package com.qualatec.twschool.widget.yunkecalendar.month;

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
 * 月视图: 用Canvas画出一个月的日期(固定6行x7列, 周日在前, 前后月份的日期灰色显示).
 * 选中的日期画实心圆, 今天用主题色, 有课的日期下方画一个小圆点, 有提醒的日期右上角画一个橙点.
 * 点击日期通过OnMonthClickListener回调(月份从0开始).
 */
public class MonthView extends View {

    public static final int ROW_COUNT = 6;
    private static final int COLUMN_COUNT = 7;

    private final int mYear;
    /**
     * 从0开始的月份
     */
    private final int mMonth;

    private int mSelYear;
    private int mSelMonth;
    private int mSelDay;

    private final int mRowHeight;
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

    private OnMonthClickListener mListener;
    private ScheduleLayout.DayMarker mDayMarker;
    private final GestureDetector mGestureDetector;

    public MonthView(Context context, int year, int month) {
        super(context);
        mYear = year;
        mMonth = month;
        mSelYear = -1;
        mSelMonth = -1;
        mSelDay = -1;

        mRowHeight = ScheduleLayout.getRowHeight(context);
        mCircleRadius = dp(context, 16);
        mDotRadius = dp(context, 2.5f);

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

    private static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public int getYear() {
        return mYear;
    }

    /**
     * @return 从0开始的月份
     */
    public int getMonth() {
        return mMonth;
    }

    public void setOnDateClickListener(OnMonthClickListener listener) {
        mListener = listener;
    }

    public void setDayMarker(ScheduleLayout.DayMarker dayMarker) {
        mDayMarker = dayMarker;
        invalidate();
    }

    /**
     * 设置选中日期(不回调). 不在本月的日期不显示选中.
     */
    public void setSelectDate(int year, int month, int day) {
        mSelYear = year;
        mSelMonth = month;
        mSelDay = day;
        invalidate();
    }

    /**
     * 选中本月的某天并回调onClickThisMonth
     */
    public void clickThisMonth(int year, int month, int day) {
        setSelectDate(year, month, day);
        if (mListener != null) {
            mListener.onClickThisMonth(year, month, day);
        }
    }

    /**
     * 点击了上个月的日期
     */
    public void clickLastMonth(int year, int month, int day) {
        setSelectDate(year, month, day);
        if (mListener != null) {
            mListener.onClickLastMonth(year, month, day);
        }
    }

    /**
     * 点击了下个月的日期
     */
    public void clickNextMonth(int year, int month, int day) {
        setSelectDate(year, month, day);
        if (mListener != null) {
            mListener.onClickNextMonth(year, month, day);
        }
    }

    /**
     * 选中日期在本月第几行(从0开始), 不在本月时返回-1
     */
    public int getSelectRow() {
        if (mSelYear != mYear || mSelMonth != mMonth) {
            return -1;
        }
        return (getFirstDayOffset() + mSelDay - 1) / COLUMN_COUNT;
    }

    /**
     * 本月1号前面要空出(画上个月日期)的格子数
     */
    private int getFirstDayOffset() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear, mMonth, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /**
     * 第index个格子(0~41)对应的日期
     */
    private Calendar getCellDate(int index) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear, mMonth, 1);
        calendar.add(Calendar.DATE, index - getFirstDayOffset());
        return calendar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        setMeasuredDimension(width, mRowHeight * ROW_COUNT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) COLUMN_COUNT;
        Calendar today = Calendar.getInstance();
        int todayYear = today.get(Calendar.YEAR);
        int todayMonth = today.get(Calendar.MONTH);
        int todayDay = today.get(Calendar.DATE);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();

        Calendar date = getCellDate(0);
        for (int i = 0; i < ROW_COUNT * COLUMN_COUNT; i++) {
            int year = date.get(Calendar.YEAR);
            int month = date.get(Calendar.MONTH);
            int day = date.get(Calendar.DATE);
            int row = i / COLUMN_COUNT;
            int column = i % COLUMN_COUNT;
            float cx = cellWidth * column + cellWidth / 2;
            float cy = mRowHeight * row + mRowHeight / 2f;

            boolean thisMonth = year == mYear && month == mMonth;
            boolean selected = thisMonth && year == mSelYear && month == mSelMonth && day == mSelDay;
            boolean isToday = year == todayYear && month == todayMonth && day == todayDay;

            if (selected) {
                mCirclePaint.setColor(mColorSelectedBg);
                canvas.drawCircle(cx, cy, mCircleRadius, mCirclePaint);
                mTextPaint.setColor(mColorSelectedText);
            } else if (!thisMonth) {
                mTextPaint.setColor(mColorOtherMonth);
            } else if (isToday) {
                mTextPaint.setColor(mColorToday);
            } else {
                mTextPaint.setColor(mColorNormal);
            }
            String text = isToday && !selected && thisMonth ? "今" : String.valueOf(day);
            canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);

            if (mDayMarker != null) {
                if (mDayMarker.hasClass(year, month, day)) {
                    mDotPaint.setColor(selected ? mColorSelectedText : (thisMonth ? mColorClassDot : mColorOtherMonth));
                    canvas.drawCircle(cx, cy + mCircleRadius - mDotRadius * 2.5f, mDotRadius, mDotPaint);
                }
                if (thisMonth && mDayMarker.hasTaskHint(year, month, day)) {
                    mDotPaint.setColor(mColorHintDot);
                    canvas.drawCircle(cx + mCircleRadius * 0.75f, cy - mCircleRadius * 0.75f, mDotRadius, mDotPaint);
                }
            }
            date.add(Calendar.DATE, 1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void onClickAt(float x, float y) {
        if (getWidth() <= 0) {
            return;
        }
        int column = (int) (x / (getWidth() / (float) COLUMN_COUNT));
        int row = (int) (y / mRowHeight);
        if (column < 0 || column >= COLUMN_COUNT || row < 0 || row >= ROW_COUNT) {
            return;
        }
        Calendar date = getCellDate(row * COLUMN_COUNT + column);
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DATE);
        int diff = (year * 12 + month) - (mYear * 12 + mMonth);
        if (diff < 0) {
            clickLastMonth(year, month, day);
        } else if (diff > 0) {
            clickNextMonth(year, month, day);
        } else {
            clickThisMonth(year, month, day);
        }
    }
}
