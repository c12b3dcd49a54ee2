/*
 * Presenter contract for the face-to-face course detail page: loading data, switching tabs,
 * sharing and confirming.
 */
package com.qualatec.twschool.presenter.mode_course_detail;

public interface ICourseDetailFace2FacePresenter {

    /**
     * 请求数据
     */
    void requestData();

    /**
     * 选择课程tab的逻辑
     */
    void switchCourseTab(int type);

    void showShare();
    void makeSure();
}
