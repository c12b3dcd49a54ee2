/*
 * Request wrapper for one page of notes, filtered by user, class and plan.
 */
package com.qualatec.twschool.bean;

public class NoteCenterParams extends BaseParamsYunke {
    public static class Params{
        public String fkUser;
        public String classId;
        public String planId;
        public String page;

        /**
         * All four arguments are strings, so swapping two of them still compiles; keep the order
         * fkUser, classId, planId, page.
         */
        public Params(String fkUser, String classId, String planId, String page) {
            this.fkUser = fkUser;
            this.classId = classId;
            this.planId = planId;
            this.page = page;
        }
    }

    public NoteCenterParams(Params params) {
        this.params = params;
    }
}
