/*
 * Presenter contract for choosing a campus on a Baidu map: it tracks the user's position as a
 * LatLng, the campus list and the current choice, and confirms the choice.
 */
package com.qualatec.twschool.presenter.mode_course_detail;

import com.baidu.mapapi.model.LatLng;
import com.qualatec.twschool.bean.NativeSchoolInfo;

import java.util.List;

public interface ISchoolSelectPresenter {

    /**
     * 刷新我的位置
     */
    void refreshMyLocation();

    /**
     * 更新选择的学校
     */
    void updateSelectedSchool(NativeSchoolInfo.SchoolInfo info);

    /**
     * 获取地点列表
     */
    List<NativeSchoolInfo.SchoolInfo> getSchoolList();

    /**
     * 获取选择的学校
     */
    NativeSchoolInfo.SchoolInfo getSelectedSchoolInfo();

    /**
     * 确定
     */
    void makeSure();

    /**
     * 获取我的位置
     */
    LatLng getLocalPosition();

    /**
     * 页面销毁时注销定位监听
     */
    void onDestroy();
}
