/*
 * Presenter contract implemented by CourseDetailOne2OnePresenter: class-hour steps, campus, grade
 * and reference-price choice, buying and the share link.
 */
package com.qualatec.twschool.presenter.mode_course_detail;

import com.qualatec.twschool.bean.NativeSchoolInfo;

public interface ICourseDetailOne2OnePresenter {
    void minusClassHour();

    void addClassHour();

    void buyCourse();

    void updateSelectedSchool(NativeSchoolInfo.SchoolInfo schoolInfo);

    void showSelectedGradeDialog();

    String getShareUrl();

    void updateSelectedReferencePrice(int pos);
}
