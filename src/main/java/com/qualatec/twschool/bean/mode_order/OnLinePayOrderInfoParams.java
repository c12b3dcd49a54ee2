/*
 * Request body that fetches the payment details of an online order; the constructor stores it in
 * the inherited params field.
 */
package com.qualatec.twschool.bean.mode_order;

import com.qualatec.twschool.bean.BaseParamsYunke;

public class OnLinePayOrderInfoParams<T> extends BaseParamsYunke {

    public OnLinePayOrderInfoParams(Params params) {
        this.params = params;
    }

    public static class Params {

        public String orderId;
        public String courseId;
        public String userId;


        /**
         * The constructor takes userId first, then orderId and courseId, while the fields are
         * declared with orderId first.
         */
        public Params(String userId, String orderId, String courseId) {
            this.orderId = orderId;
            this.courseId = courseId;
            this.userId = userId;
        }
    }
}
