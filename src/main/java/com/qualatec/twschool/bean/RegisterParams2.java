/*
 * Registration request wrapper carrying mobile, verification code, password, name, type and grade
 * id.
 */
package com.qualatec.twschool.bean;

public class RegisterParams2 extends BaseParamsYunke {
    public static class Params{

        public String mobile;
        public String verifyCode;
        public String password;
        public String name;
        public String type;
        public String gradeId;

        /**
         * All six arguments are strings, so passing them in the wrong order compiles silently;
         * match the order of the fields.
         */
        public Params(String mobile, String verifyCode, String password, String name, String type, String gradeId) {
            this.mobile = mobile;
            this.verifyCode = verifyCode;
            this.password = password;
            this.name = name;
            this.type = type;
            this.gradeId = gradeId;
        }
    }
    public RegisterParams2(Params params) {
        this.params = params;
    }
}
