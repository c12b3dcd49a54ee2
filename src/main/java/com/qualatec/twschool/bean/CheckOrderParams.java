/*
 * Request wrapper whose only parameter is a unique order id.
 */
package com.qualatec.twschool.bean;

public class CheckOrderParams extends BaseParamsYunke {


    public CheckOrderParams(Params params) {
        this.params = params;
    }

    public static class Params {
        public String uniqueOrderId;

        public Params(String uniqueOrderId) {
            this.uniqueOrderId = uniqueOrderId;
        }
    }
}
