/*
 * SMS login request wrapper carrying the mobile number and verification code.
 */
package com.qualatec.twschool.bean;

/**
 * 短信登录
 */
public class SmsLoginParams extends BaseParamsYunke {
    public static class Params {
        /**
         * Sent as "yes" on every request unless a caller changes it.
         */
        public String streamInfo = "yes";
        public String mobile;
        public String verifyCode;


        public Params(String mobile, String verifyCode) {
            this.mobile = mobile;
            this.verifyCode = verifyCode;
        }
    }

    public SmsLoginParams(Params params) {
        this.params = params;
    }
}
