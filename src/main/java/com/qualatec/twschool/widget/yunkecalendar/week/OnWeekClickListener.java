package com.qualatec.twschool.widget.yunkecalendar.week;

public interface OnWeekClickListener {
    /**
     * 点击日期时调用此方法
     *
     * @param year           点击日期年
     * @param localMonthDay  点击日期月
     * @param clickLastMonth 点击日期天
     */
    void onClickDate(int year, int localMonthDay, int clickLastMonth);

}
