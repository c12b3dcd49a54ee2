/*
 * Payment-signing response whose result carries a type, a signature, order info and a payload
 * string.
 */
package com.qualatec.twschool.bean;

public class PayOrderSignResult extends Result {
    public static class ResultBean {
        public String type;
        public String sign;
        public String orderInfo;
        public String payData;
    }
    public ResultBean result;
}
