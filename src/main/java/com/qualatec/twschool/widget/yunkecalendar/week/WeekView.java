/*
 * Draws one week of day cells, starting on Sunday, on top of DayGridView. Cell index n is the
 * stored Sunday plus n days. A click on column n turns that index into a date, marks it selected
 * and reports it to the listener with a zero-based month.
 */
package com.qualatec.twschool.widget.yunkecalendar.week;

import android.content.Context;

import com.qualatec.twschool.widget.yunkecalendar.DayGridView;

import java.util.Calendar;

/**
 * 周视图: 用Canvas画出从周日开始的一周7天, 画法与月视图一致(选中实心圆, 今天主题色,
 * 有课的日期画小圆点, 有提醒的日期画橙点). 点击日期通过OnWeekClickListener回调(月份从0开始).
 */
public class WeekView extends DayGridView {

    /**
     * 本周第一天(周日)
     */
    private final Calendar mStartDate;

    private OnWeekClickListener mListener;

    /**
     * @param weekStart 本周中的任意一天, 会被调整到这一周的周日
     */
    public WeekView(Context context, Calendar weekStart) {
        super(context, 1);
        mStartDate = Calendar.getInstance();
        mStartDate.clear();
        // Copies only year, month and day into a cleared calendar, so the time is midnight and the
        // caller's object is not kept.
        mStartDate.set(weekStart.get(Calendar.YEAR), weekStart.get(Calendar.MONTH), weekStart.get(Calendar.DATE));
        // Moves back to Sunday, e.g. a Friday (DAY_OF_WEEK 6) adds 1 - 6 = -5 days.
        mStartDate.add(Calendar.DATE, Calendar.SUNDAY - mStartDate.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * @return 本周周日的副本
     */
    public Calendar getStartDate() {
        // A clone, so callers cannot move this week's start.
        return (Calendar) mStartDate.clone();
    }

    public void setOnWeekClickListener(OnWeekClickListener listener) {
        mListener = listener;
    }

    /**
     * 日期是否在这一周内(月份从0开始)
     */
    public boolean contains(int year, int month, int day) {
        // Walks COLUMN_COUNT days from cell 0 and compares year, month and day field by field.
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
     * 选中本周的某天并回调
     */
    public void clickThisWeek(int year, int month, int day) {
        setSelectDate(year, month, day);
        if (mListener != null) {
            mListener.onClickDate(year, month, day);
        }
    }

    @Override
    protected Calendar getCellDate(int index) {
        // Clones on each call because add changes the calendar in place, e.g. index 3 is the
        // Wednesday.
        Calendar date = (Calendar) mStartDate.clone();
        date.add(Calendar.DATE, index);
        return date;
    }

    /**
     * 一周内的日期都画成本页的(不灰显)
     */
    @Override
    protected boolean isInPage(int year, int month) {
        // Every date in the week counts as in the page, even when the week crosses a month end.
        return true;
    }

    @Override
    protected void onClickColumn(int column, float y) {
        Calendar date = getCellDate(column);
        clickThisWeek(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
    }
}
