/*
 * Request wrapper for a student's comment on a plan, with content and three rating strings.
 */
package com.qualatec.twschool.bean;

public class StudentCommentParams extends BaseParamsYunke {
    public static class Params {
        public int uid;
        public int planId;
        public String content;
        public String satisfaction;
        public String conform;
        public String expression;

        /**
         * The full constructor sets every field.
         */
        public Params(int uid, int planId, String content, String satisfaction, String conform, String expression) {
            this.uid = uid;
            this.planId = planId;
            this.content = content;
            this.satisfaction = satisfaction;
            this.conform = conform;
            this.expression = expression;
        }

        /**
         * The short constructor sets only uid and planId, leaving content and the three ratings
         * null.
         */
        public Params(int uid, int planId) {
            this.uid = uid;
            this.planId = planId;
        }
    }


}
