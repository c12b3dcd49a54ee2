/*
 * Request wrapper asking for an order's status by user, course and type.
 */
package com.qualatec.twschool.bean;

public class OrderStatusParams<T> extends BaseParamsYunke {
    public static class Params{
        public int userId;
        public int courseId;
        public int type;

        /**
         * All three arguments are ints, so arguments passed in the wrong order compile without
         * complaint.
         */
        public Params(int userId, int courseId, int type) {
            this.userId = userId;
            this.courseId = courseId;
            this.type = type;
        }
    }

    public OrderStatusParams(Params params) {
        this.params = params;
    }
}
