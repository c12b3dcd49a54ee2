/*
 * Fills the shared day grid with six weeks for one month, starting on the Sunday on or before the
 * 1st, so days of the months before and after fill both ends. A tapped cell's date is compared
 * with the shown month and sent to the click method for the month before, this month or the month
 * after. Each click method first selects the date and then calls the listener if one is set.
 */
package com.qualatec.twschool.widget.yunkecalendar.month;

import android.content.Context;

import com.qualatec.twschool.widget.yunkecalendar.DayGridView;

import java.util.Calendar;

/**
 * 月视图: 用Canvas画出一个月的日期(固定6行x7列, 周日在前, 前后月份的日期灰色显示).
 * 选中的日期画实心圆, 今天用主题色, 有课的日期下方画一个小圆点, 有提醒的日期右上角画一个橙点.
 * 点击日期通过OnMonthClickListener回调(月份从0开始).
 */
public class MonthView extends DayGridView {

    /**
     * Six weeks always cover a month: at most 6 leading days plus 31 days is 37 cells, within 42.
     */
    public static final int ROW_COUNT = 6;

    private final int mYear;
    /**
     * 从0开始的月份
     */
    private final int mMonth;

    private OnMonthClickListener mListener;

    public MonthView(Context context, int year, int month) {
        super(context, ROW_COUNT);
        mYear = year;
        mMonth = month;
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
        // For a month whose 1st is a Wednesday the offset is 3, so day 15 gives (3 + 14) / 7 = 2,
        // the third row.
        return (getFirstDayOffset() + mSelDay - 1) / COLUMN_COUNT;
    }

    /**
     * 本月1号前面要空出(画上个月日期)的格子数
     */
    private int getFirstDayOffset() {
        Calendar calendar = Calendar.getInstance();
        // clear drops the time fields, so only the date counts.
        calendar.clear();
        calendar.set(mYear, mMonth, 1);
        // Calendar numbers Sunday as 1, so this gives 0 for a Sunday start up to 6 for Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /**
     * 第index个格子(0~41)对应的日期
     */
    @Override
    protected Calendar getCellDate(int index) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear, mMonth, 1);
        // add carries over months and years, so indexes below the offset reach the previous
        // month's days and high indexes the next month's.
        calendar.add(Calendar.DATE, index - getFirstDayOffset());
        return calendar;
    }

    @Override
    protected boolean isInPage(int year, int month) {
        return year == mYear && month == mMonth;
    }

    @Override
    protected void onClickColumn(int column, float y) {
        int row = (int) (y / mRowHeight);
        // Taps below the sixth row are ignored.
        if (row < 0 || row >= ROW_COUNT) {
            return;
        }
        Calendar date = getCellDate(row * COLUMN_COUNT + column);
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DATE);
        // Months are compared as year * 12 + month, so month 0 of year Y+1 against month 11 of
        // year Y gives 1, the next month.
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
