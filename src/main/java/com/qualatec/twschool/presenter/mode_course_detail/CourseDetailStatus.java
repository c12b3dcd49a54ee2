/*
 * Enumerates the face-to-face course detail display states, pairing each label with a status
 * string from "1" (apply) to "5" (full).
 */
package com.qualatec.twschool.presenter.mode_course_detail;

/**
 * 课程详情面对面课程布局状态, 页面展示状态(报名批次对应) LITE		1=立即报名 2=进行中 3=已结束 4=我的课程 5=已报满
 *
 */
enum CourseDetailStatus {

    COURSE_DETAIL_STATUS_APPLY("立即报名", "1"),
    COURSE_DETAIL_STATUS_BEGINNING("进行中", "2"),
    COURSE_DETAIL_STATUS_END("已结束", "3"),
    COURSE_DETAIL_STATUS_MINE("我的课程", "4"),
    COURSE_DETAIL_STATUS_FULL("已报满", "5");

    public final String content;
    public final String status;

    CourseDetailStatus(String content, String status) {
        this.content = content;
        this.status = status;
    }
}
