/*
 * Request holding a mobile, a user name, a social login type and an openId. Only the nested Params
 * is defined, so callers assign params through the inherited field.
 */
package com.qualatec.twschool.bean;

public class BindRealNameParams extends BaseParamsYunke {


    public static class Params {
        public String mobile;
        public String userName;
        public String openId;
        public String type;//微信：4 ，  qq：3，微博：5

        public Params(String mobile, String userName, String type, String openId) {
            this.mobile = mobile;
            this.userName = userName;
            this.openId = openId;
            this.type = type;
        }
    }
}
