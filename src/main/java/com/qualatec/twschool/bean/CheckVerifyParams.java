/*
 * Request wrapper pairing a mobile number with the verification code to check.
 */
package com.qualatec.twschool.bean;

public class CheckVerifyParams extends BaseParamsYunke {


    public CheckVerifyParams(Params params) {
        this.params = params;
    }

    public static class Params {
        public String mobile;
        public String verifyCode;

        public Params(String mobile, String verifyCode) {
            this.mobile = mobile;
            this.verifyCode = verifyCode;
        }
    }
}
