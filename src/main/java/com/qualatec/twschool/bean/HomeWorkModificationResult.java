/*
 * Response model holding a homework title and its question entries, each with the student's latest
 * answer and any correction. Each QuestionArrBean carries the ids that tie the answer to the
 * homework, the user and the question, plus the question text and two status fields. It also holds
 * the latest answer image and its small version, the answer and correction times, and the last
 * correction voice note with its time. Every value read from the response is a String, including
 * ids the sample shows as numbers, so callers parse them when they need integers. position is the
 * one client-side value; it is public and defaults to 0.
 */
package com.qualatec.twschool.bean;

import java.util.List;

public class HomeWorkModificationResult extends Result {

    /**
     * Top-level payload, null until assigned.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * homeworkTitle : 作业的名称
         * questionArr : [{"pk_homework_student":1205,"fk_homework":16,"fk_user":139,"status":0,"correct":1,"pk_question":132,"content":"题目的内容，最好的继续过来散发给风热感冒哈士啊"}]
         */

        private String homeworkTitle;
        /**
         * Question entries in payload order.
         */
        private List<QuestionArrBean> questionArr;

        public String getHomeworkTitle() {
            return homeworkTitle;
        }

        public void setHomeworkTitle(String homeworkTitle) {
            this.homeworkTitle = homeworkTitle;
        }

        /**
         * Returns the stored list itself, so changes made by a caller show up in this ResultBean.
         */
        public List<QuestionArrBean> getQuestionArr() {
            return questionArr;
        }

        public void setQuestionArr(List<QuestionArrBean> questionArr) {
            this.questionArr = questionArr;
        }

        /**
         * One question with the student's answer and correction details; unlike the
         * corrected-homework entry it also has the answer time, the small answer image and the
         * correction time.
         */
        public static class QuestionArrBean {
            /**
             * pk_homework_student : 1205
             * fk_homework : 16
             * fk_user : 139
             * status : 0
             * correct : 1
             * pk_question : 132
             * content : 题目的内容，最好的继续过来散发给风热感冒哈士啊
             * last_answer_img
             */

            public int position;

            /**
             * Link id between the homework and the student, the string form of a numeric key.
             */
            private String pk_homework_student;
            private String fk_homework;
            private String fk_user;
            private String status;
            private String correct;
            private String pk_question;
            private String content;
            private String last_answer_img;

            /**
             * Question status, held apart from status above and not derived from it.
             */
            private String q_status;

            /**
             * Time the answer was submitted, kept as text in whatever form the response uses.
             */
            private String answer_time;
            private String last_correcting_voice;
            /**
             * Small version of last_answer_img.
             */
            private String last_answer_small_img;
            /**
             * Independent of correct; nothing in this class keeps the two in step.
             */
            private String is_correct;

            /**
             * These pk_question_student accessors come before the field's declaration; a method
             * may use a field declared later in a Java class.
             */
            public String getPk_question_student() {
                return pk_question_student;
            }

            public void setPk_question_student(String pk_question_student) {
                this.pk_question_student = pk_question_student;
            }

            private String pk_question_student;

            public String getLast_correct_voice_time() {
                return last_correct_voice_time;
            }

            public void setLast_correct_voice_time(String last_correct_voice_time) {
                this.last_correct_voice_time = last_correct_voice_time;
            }

            private String last_correct_voice_time;
            /**
             * Time the correction was made, kept as text like answer_time.
             */
            private String correcting_time;

            public String getPk_homework_student() {
                return pk_homework_student;
            }

            public void setPk_homework_student(String pk_homework_student) {
                this.pk_homework_student = pk_homework_student;
            }

            public String getFk_homework() {
                return fk_homework;
            }

            public void setFk_homework(String fk_homework) {
                this.fk_homework = fk_homework;
            }

            public String getFk_user() {
                return fk_user;
            }

            public void setFk_user(String fk_user) {
                this.fk_user = fk_user;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getCorrect() {
                return correct;
            }

            public void setCorrect(String correct) {
                this.correct = correct;
            }

            public String getPk_question() {
                return pk_question;
            }

            public void setPk_question(String pk_question) {
                this.pk_question = pk_question;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getQ_status() {
                return q_status;
            }

            public void setQ_status(String q_status) {
                this.q_status = q_status;
            }

            public String getLast_answer_img() {
                return last_answer_img;
            }

            public void setLast_answer_img(String last_answer_img) {
                this.last_answer_img = last_answer_img;
            }

            public String getAnswer_time() {
                return answer_time;
            }

            public void setAnswer_time(String answer_time) {
                this.answer_time = answer_time;
            }

            public String getLast_correcting_voice() {
                return last_correcting_voice;
            }

            public void setLast_correcting_voice(String last_correcting_voice) {
                this.last_correcting_voice = last_correcting_voice;
            }

            public String getLast_answer_small_img() {
                return last_answer_small_img;
            }

            public void setLast_answer_small_img(String last_answer_small_img) {
                this.last_answer_small_img = last_answer_small_img;
            }

            public String getIs_correct() {
                return is_correct;
            }

            public void setIs_correct(String is_correct) {
                this.is_correct = is_correct;
            }

            public String getCorrecting_time() {
                return correcting_time;
            }

            public void setCorrecting_time(String correcting_time) {
                this.correcting_time = correcting_time;
            }
        }
    }
}
