/*
 * Lists the three tabs of the face-to-face course detail page, each carrying a fixed index from 0
 * to 2.
 */
package com.qualatec.twschool.presenter.mode_course_detail;

/**
 * 课程详情面对面布局状态, 切换tab
 *
 */
public enum CourseInfoTabType {

    /** 课程介绍 */
    COURSE_INFO_TAB_TYPE(0),

    /** 课程目录 */
    COURSE_CATALOGUE_TAB_TYPE(1),

    /** 讲师介绍 */
    TEACHER_INFO_TAB_TYPE(2);

    CourseInfoTabType(int index) {
        this.index = index;
    }

    public final int index;
}
