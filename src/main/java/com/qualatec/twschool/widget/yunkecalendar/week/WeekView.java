package com.qualatec.twschool.widget.yunkecalendar.week;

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
 * 周视图: 用Canvas画出从周日开始的一周7天, 画法与月视图一致(选中实心圆, 今天主题色,
 * 有课的日期画小圆点, 有提醒的日期画橙点). 点击日期通过OnWeekClickListener回调(月份从0开始).
 */
public class WeekView extends View {

    private static final int COLUMN_COUNT = 7;

    /**
     * 本周第一天(周日)
     */
    private final Calendar mStartDate;

    private int mSelYear = -1;
    private int mSelMonth = -1;
    private int mSelDay = -1;

    private final int mRowHeight;
    private final float mCircleRadius;
    private final float mDotRadius;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int mColorNormal;
    private final int mColorToday;
    private final int mColorSelectedBg;
    private final int mColorSelectedText;
    private final int mColorClassDot;
    private final int mColorHintDot;

    private OnWeekClickListener mListener;
    private ScheduleLayout.DayMarker mDayMarker;
    private final GestureDetector mGestureDetector;

    /**
     * @param weekStart 本周中的任意一天, 会被调整到这一周的周日
     */
    public WeekView(Context context, Calendar weekStart) {
        super(context);
        mStartDate = Calendar.getInstance();
        mStartDate.clear();
        mStartDate.set(weekStart.get(Calendar.YEAR), weekStart.get(Calendar.MONTH), weekStart.get(Calendar.DATE));
        mStartDate.add(Calendar.DATE, Calendar.SUNDAY - mStartDate.get(Calendar.DAY_OF_WEEK));

        mRowHeight = ScheduleLayout.getRowHeight(context);
        mCircleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        mDotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, getResources().getDisplayMetrics());

        mColorNormal = ContextCompat.getColor(context, R.color.main_black);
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
                onClickAt(e.getX());
                return true;
            }
        });
    }

    /**
     * @return 本周周日的副本
     */
    public Calendar getStartDate() {
        return (Calendar) mStartDate.clone();
    }

    public void setOnWeekClickListener(OnWeekClickListener listener) {
        mListener = listener;
    }

    public void setDayMarker(ScheduleLayout.DayMarker dayMarker) {
        mDayMarker = dayMarker;
        invalidate();
    }

    /**
     * 日期是否在这一周内(月份从0开始)
     */
    public boolean contains(int year, int month, int day) {
        Calendar date = getCellDate(0);
        for (int i = 0; i < COLUMN_COUNT; i++) {
            if (date.get(Calendar.YEAR) == year && date.get(Calendar.MONTH) == month && date.get(Calendar.DATE) == day) {
                return true;
            }
            date.add(Calendar.DATE, 1);
        }
        return false;
    }

    /**
     * 设置选中日期(不回调), 不在本周的日期不显示选中
     */
    public void setSelectDate(int year, int month, int day) {
        mSelYear = year;
        mSelMonth = month;
        mSelDay = day;
        invalidate();
    }

    /**
     * 选中本周的某天并回调
     */
    public void clickThisWeek(int year, int month, int day) {
        setSelectDate(year, month, day);
        if (mListener != null) {
            mListener.onClickDate(year, month, day);
        }
    }

    private Calendar getCellDate(int index) {
        Calendar date = (Calendar) mStartDate.clone();
        date.add(Calendar.DATE, index);
        return date;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        setMeasuredDimension(width, mRowHeight);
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
        float cy = mRowHeight / 2f;

        Calendar date = getCellDate(0);
        for (int i = 0; i < COLUMN_COUNT; i++) {
            int year = date.get(Calendar.YEAR);
            int month = date.get(Calendar.MONTH);
            int day = date.get(Calendar.DATE);
            float cx = cellWidth * i + cellWidth / 2;
            boolean selected = year == mSelYear && month == mSelMonth && day == mSelDay;
            boolean isToday = year == todayYear && month == todayMonth && day == todayDay;

            if (selected) {
                mCirclePaint.setColor(mColorSelectedBg);
                canvas.drawCircle(cx, cy, mCircleRadius, mCirclePaint);
                mTextPaint.setColor(mColorSelectedText);
            } else if (isToday) {
                mTextPaint.setColor(mColorToday);
            } else {
                mTextPaint.setColor(mColorNormal);
            }
            String text = isToday && !selected ? "今" : String.valueOf(day);
            canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);

            if (mDayMarker != null) {
                if (mDayMarker.hasClass(year, month, day)) {
                    mDotPaint.setColor(selected ? mColorSelectedText : mColorClassDot);
                    canvas.drawCircle(cx, cy + mCircleRadius - mDotRadius * 2.5f, mDotRadius, mDotPaint);
                }
                if (mDayMarker.hasTaskHint(year, month, day)) {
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

    private void onClickAt(float x) {
        if (getWidth() <= 0) {
            return;
        }
        int column = (int) (x / (getWidth() / (float) COLUMN_COUNT));
        if (column < 0 || column >= COLUMN_COUNT) {
            return;
        }
        Calendar date = getCellDate(column);
        clickThisWeek(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
    }
}
