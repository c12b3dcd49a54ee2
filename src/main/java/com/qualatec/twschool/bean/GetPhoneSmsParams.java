/*
 * Request wrapper carrying a mobile number and a type code for an SMS request; the constructor
 * takes type before mobile.
 */
package com.qualatec.twschool.bean;

public class GetPhoneSmsParams extends BaseParamsYunke {


    public GetPhoneSmsParams(Params params) {
        this.params = params;
    }

    public static class Params {
        public String mobile;
        public int type;//类型,1手机注册,2手机登录，3qq绑定,4微信,5新浪 6手機換綁

        public Params(int type, String mobile) {
            this.type = type;
            this.mobile = mobile;
        }

    }
}
