/*
 * Wraps the request for a course's upcoming or finished lessons. Callers build the nested Params
 * and hand it to the constructor, which passes it unchanged to the shared request base.
 */
package com.qualatec.twschool.bean.mode_study_course;

import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.bean.BaseParamsYunke;

/**即将学习，已完成课程请求返回的params*/

public class StudyCourseParams<T> extends BaseParamsYunke{
    public StudyCourseParams(Object params) {
        super(params);
    }

    /**请求参数类*/
    public static class Params{
        public int courseId;
        /**
         * Read from the login session each time a Params is built, so it holds whoever was logged
         * in at that moment.
         */
        public int userId=UserManager.getInstance().getLoginUid();
        public int classId;
        public int type;//1、即将学习 2、已完成课程
        public int page;
        public int length;

        public Params(int courseId, int classId, int type, int page, int length) {
            super();
            this.courseId = courseId;
            this.classId = classId;
            this.type = type;
            this.page = page;
            this.length = length;
        }
    }

}
