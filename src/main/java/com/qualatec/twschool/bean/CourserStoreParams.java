/*
 * Request wrapper sending a course id with the logged-in user id, which is converted to a string
 * when Params is built.
 */
package com.qualatec.twschool.bean;

import com.qualatec.twschool.UserManager;

/**
 * 是否收藏课程
 */

public class CourserStoreParams extends BaseParamsYunke {

    public CourserStoreParams(Params params)
    {
        this.params = params;
    }

    public static class Params{
        public String userId = String.valueOf(UserManager.getInstance().getLoginUid());
        public String courseId;

        public Params(String courseId) {
            this.courseId = courseId;
        }
    }
}
