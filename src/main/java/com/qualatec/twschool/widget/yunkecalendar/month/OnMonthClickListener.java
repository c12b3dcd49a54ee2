package com.qualatec.twschool.widget.yunkecalendar.month;

public interface OnMonthClickListener {
    /**
     * 点击上个月的日期时调用此方法
     *
     * @param year      点击日期年
     * @param month     点击日期月
     * @param clickDate 点击日期天
     */
    void onClickLastMonth(int year, int month, int clickDate);

    /**
     * 点击本月日期时调用此方法
     *
     * @param year      点击日期年
     * @param month     点击日期月份
     * @param clickDate 点击日期天
     */
    void onClickThisMonth(int year, int month, int clickDate);

    /**
     * 点击下个月的日期时调用此方法
     *
     * @param year      点击日期年
     * @param month     点击日期月
     * @param clickDate 点击日期天
     */
    void onClickNextMonth(int year, int month, int clickDate);
}
