/*
 * Update request for a user's profile, with fifteen string fields and debug-friendly toString
 * methods.
 */
package com.qualatec.twschool.bean;

/**
 * 更新个人信息接口
 */
public class SetStudnetParams extends BaseParamsYunke {

    /**
     * Prints the params through Params.toString together with the inherited key.
     */
    @Override public String toString() {
        return "SetStudnetParams{" +
                "params=" + params +
                ", key='" + key + '\'' +
                '}';
    }

    /**
     * There is no constructor here or on the outer class, so callers fill the fields and assign
     * params themselves.
     */
    public static class Params {
        public String birthday;
        public String uid;
        public String nickName;
        public String realName;
        public String address;
        public String school;
        public String grade;
        public String sex;
        public String desc;
        public String schoolType;
        public String seniority;
        public String diplomaId;
        public String teachingFieldId;
        public String subjectId;
        public String graduaction;

        /**
         * Lists only nine fields: desc, seniority, diplomaId, teachingFieldId, subjectId and
         * graduaction do not appear in this output.
         */
        @Override public String toString() {
            return "Params{" +
                    "birthday='" + birthday + '\'' +
                    ", uid='" + uid + '\'' +
                    ", realName='" + realName + '\'' +
                    ", address='" + address + '\'' +
                    ", school='" + school + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", sex='" + sex + '\'' +
                    ", grade='" + grade + '\'' +
                    ", schoolType='" + schoolType + '\'' +
                    '}';
        }
    }

}
