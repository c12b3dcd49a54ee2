/*
 * Request body that fetches face-to-face order details for a user and a course; the constructor
 * wraps it in the inherited params field.
 */
package com.qualatec.twschool.bean.mode_order;

import com.qualatec.twschool.bean.BaseParamsYunke;

public class Face2FaceOrderInfoParams<T> extends BaseParamsYunke {

    public Face2FaceOrderInfoParams(Params params) {
        this.params = params;
    }

    public static class Params {
        public int userId;
        public int courseId;

        public Params(int userId, int courseId) {
            this.userId = userId;
            this.courseId = courseId;
        }

    }
}
