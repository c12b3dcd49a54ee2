/*
 * Cancel-order request wrapper; its Params carries the course id, a type code and the logged-in
 * user id.
 */
package com.qualatec.twschool.bean;

import com.qualatec.twschool.UserManager;

public class CancelOrderParams<T> extends BaseParamsYunke {

    public CancelOrderParams(Object params) {
        // Hands params to the base constructor instead of assigning the field directly.
        super(params);
    }

    public static class Params {
        public int courseId, type;//1 课程，2 方案
        public int userId = UserManager.getInstance().getLoginUid();

        public Params(int courseId, int type) {
            this.courseId = courseId;
            this.type = type;
        }
    }
}
