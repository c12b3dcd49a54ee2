/*
 * Builds the request to join a course or class, stamping the logged-in user's id into Params.
 */
package com.qualatec.twschool.bean;

import com.qualatec.twschool.UserManager;

//加入课程或者班级
public class JoinCourseParams extends BaseParamsYunke {

    public JoinCourseParams(Params params) {
        this.params = params;
    }

    public static class Params {
        public String courseId;
        public String classId;
        /**
         * The login uid is turned into text when Params is built, so it reflects the session at
         * that time.
         */
        public String userId = String.valueOf(UserManager.getInstance().getLoginUid());

        public Params(String courseId, String classId) {
            this.courseId = courseId;
            this.classId = classId;
        }
    }
}
