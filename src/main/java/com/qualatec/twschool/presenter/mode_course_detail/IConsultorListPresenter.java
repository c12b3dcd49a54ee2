/*
 * Presenter contract whose single method supplies the campus list to display.
 */
package com.qualatec.twschool.presenter.mode_course_detail;

import com.qualatec.twschool.bean.NativeSchoolInfo;

import java.util.List;

public interface IConsultorListPresenter {

    /**
     * 获取校区列表
     */
    List<NativeSchoolInfo.SchoolInfo> getData();
}
