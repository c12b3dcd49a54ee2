/*
 * Request body that fetches online order details for a user, class, course and group; the
 * constructor stores it in the inherited params field.
 */
package com.qualatec.twschool.bean.mode_order;

import com.qualatec.twschool.bean.BaseParamsYunke;

public class OnLineOrderInfoParams<T> extends BaseParamsYunke {

    public OnLineOrderInfoParams(Params params) {
        this.params = params;
    }

    public static class Params {
        public int classId;
        public int courseId;
        public int userId;
        public int groupId;

        /**
         * The constructor takes userId first, unlike the field order, so callers must pass
         * (userId, classId, courseId, groupId).
         */
        public Params(int userId, int classId, int courseId, int groupId) {
            this.classId = classId;
            this.courseId = courseId;
            this.userId = userId;
            this.groupId = groupId;
        }
    }
}
