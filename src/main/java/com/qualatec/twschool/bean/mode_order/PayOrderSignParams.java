/*
 * Request body carrying order id, user id, client IP, app id and pay type, with client fixed to
 * "app"; the constructor stores it in the inherited params field.
 */
package com.qualatec.twschool.bean.mode_order;

import com.qualatec.twschool.bean.BaseParamsYunke;

public class PayOrderSignParams extends BaseParamsYunke {

    public PayOrderSignParams(Params params) {
        this.params = params;
    }

    public static class Params {

        public String orderId;
        public String userId;
        public String client;
        public String spbillCreateIp;
        public String wxAppId;
        public String payType;

        public Params(String orderId, String userId, String spbillCreateIp, String wxAppId, String payType) {
            this.orderId = orderId;
            this.userId = userId;
            // client is not a constructor argument, so every instance sends "app" unless the
            // public field is changed later.
            this.client = "app";
            this.spbillCreateIp = spbillCreateIp;
            this.wxAppId = wxAppId;
            this.payType = payType;
        }
    }


}
