/*
 * Request wrapper carrying an order id and a title, sent inside the base envelope.
 */
package com.qualatec.twschool.bean;

public class CheckAliPayParams extends BaseParamsYunke {

    public CheckAliPayParams(Params params) {
        this.params = params;
    }

    public static class Params {

        public String orderId;
        public String title;

        public Params(String orderId, String title) {
            this.orderId = orderId;
            this.title = title;

        }
    }
}
