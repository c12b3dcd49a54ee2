/*
 * Response with one comment: plan name, time, text and three float ratings.
 */
package com.qualatec.twschool.bean;

public class StudentCommentResult extends Result {
    public static class ResultEntity {
        public String planName;

        public String commentTime;
        public String content;
        public float satisfaction;
        public float conform;
        public float expression;
    }

    public ResultEntity result;
}
