/*
 * Builds the request that asks for a verification code by wrapping a Params with the mobile number
 * and a type string chosen by the caller.
 */
package com.qualatec.twschool.bean;

/**
 * 忘记密码
 */

public class GetVerificationCodeParams extends BaseParamsYunke {

    public GetVerificationCodeParams(Params params) {
        this.params = params;
    }

    public static class Params{
        public String mobile;//手机号
        public String type;//密码类型

        public Params(String mobile, String type) {
            this.mobile = mobile;
            this.type = type;
        }
    }
}
