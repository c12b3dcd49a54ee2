package com.qualatec.twschool.widget.yunkecalendar;

public interface OnCalendarClickListener {
    /**
     * 点击日期时调用此方法
     *
     * @param year           点击日期年
     * @param localMonthDay  点击日期月
     * @param clickLastMonth 点击日期天
     */
    void onClickDate(int year, int localMonthDay, int clickLastMonth);

    /**
     * 翻页时调用此方法
     *
     * @param year     日期年
     * @param month    日期月
     * @param day      日期天
     */
    void onPageChange(int year, int month, int day);
}
