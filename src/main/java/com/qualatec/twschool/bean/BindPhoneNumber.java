/*
 * Holder for a phone-binding request; no constructor sets params, so callers assign the public
 * field.
 */
package com.qualatec.twschool.bean;

public class BindPhoneNumber extends BaseParamsYunke {

    public static class Params {
        public String mobile;
        public String code;
        public String openId;
        public String type;//类型,1手机注册,2手机登录，3qq,4微信,5新浪
    }
}
