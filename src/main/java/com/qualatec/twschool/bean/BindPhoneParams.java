/*
 * Request wrapper for binding or changing a phone number, carrying the new mobile, a verification
 * code and the old mobile.
 */
package com.qualatec.twschool.bean;

public class BindPhoneParams extends BaseParamsYunke {

    public BindPhoneParams(Params params) {
        this.params = params;
    }

    public static class Params {
        public String mobile;
        public String code;
        public String oldMobile;
        public int type;//换手机为2 绑定为1

        /**
         * The argument order differs from the field order: type comes first.
         */
        public Params(int type, String mobile, String code, String oldMobile) {
            this.type = type;
            this.mobile = mobile;
            this.code = code;
            this.oldMobile = oldMobile;
        }

    }
}
