/*
 * Presenter contract implemented by SchoolMapPresent: route to the campus, campus phone, call
 * dialog and filling the campus text.
 */
package com.qualatec.twschool.presenter.mode_course_detail;

public interface ISchoolMapPresent {

    /**
     * 到这个校区去
     */
    void gotoSchool();

    /**
     * 获取校区电话号码
     */
    String getSchoolPhoneNumber();

    /**
     * 填充UI
     */
    void fillUI();

    void showCallPhoneDialog();
}
