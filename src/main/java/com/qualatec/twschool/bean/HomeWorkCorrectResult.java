/*
 * Response model for a corrected homework: a ResultBean with the title, a flag, the
 * homework-student link id and a list of per-question entries. Each QuestionArrBean mixes values
 * read from the response with fields the client keeps for itself. The response values are the ids,
 * status fields, the latest answer image, the correction image and its small version, and the
 * voice note with its time. The client-side values are position, isChange and an attached
 * HomeworkPutBean, which start as 0, false and null until code outside this class sets them. Every
 * QuestionArrBean value from the payload is held as a String, even ids the sample shows as
 * numbers.
 */
package com.qualatec.twschool.bean;

import com.qualatec.twschool.bean.student_homework.HomeworkPutBean;

import java.util.List;

public class HomeWorkCorrectResult extends Result {

    /**
     * Top-level payload, null until set, so callers check it before reading the nested fields.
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
         * homeworkTitle : 2017辽部高一寒假作业第四十五天
         * flag : 0
         * questionArr : [{"pk_homework_student":1519290,"fk_homework":14615,"fk_user":1176,"status":3,"correct":1,"pk_question":82225,"content":"试着做出X的水平射线BE，使它与射线BA垂直；再找出射线BE上的一教点C，测量BC的长度"}]
         */

        private String homeworkTitle;
        private int flag;
        /**
         * Link id between this homework and the student, an int here while each question's
         * pk_homework_student is a String.
         */
        private int fkHomeworkStudent;
        /**
         * Questions in payload order; the position field of each entry is a separate index that
         * nothing in this class derives from the list.
         */
        private List<QuestionArrBean> questionArr;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getHomeworkTitle() {
            return homeworkTitle;
        }

        public void setHomeworkTitle(String homeworkTitle) {
            this.homeworkTitle = homeworkTitle;
        }

        public int getFkHomeworkStudent() {
            return fkHomeworkStudent;
        }

        public void setFkHomeworkStudent(int fkHomeworkStudent) {
            this.fkHomeworkStudent = fkHomeworkStudent;
        }

        public List<QuestionArrBean> getQuestionArr() {
            return questionArr;
        }

        public void setQuestionArr(List<QuestionArrBean> questionArr) {
            this.questionArr = questionArr;
        }

        /**
         * One question of the homework, with the student's latest answer image and the teacher's
         * latest correction image, its small version and a voice note.
         */
        public static class QuestionArrBean {
            /**
             * pk_homework_student : 1519290
             * fk_homework : 14615
             * fk_user : 1176
             * status : 3
             * correct : 1
             * pk_question : 82225
             * content : 试着做出X的水平射线BE，使它与射线BA垂直；再找出射线BE上的一教点C，测量BC的长度
             * last_answer_img
             * q_status
             * last_correcting_img
             * last_correcting_small_img
             * last_correcting_voice
             */

            private String pk_homework_student;
            private String fk_homework;
            private String fk_user;
            private String status;
            private String correct;
            private String pk_question;
            private String content;
            private String last_answer_img;
            private String last_correct_voice_time;

            public void setLast_correct_voice_time(String last_correct_voice_time) {
                this.last_correct_voice_time = last_correct_voice_time;
            }

            public String getLast_correct_voice_time() {
                return last_correct_voice_time;
            }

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

            private String q_status;
            /**
             * Public and defaulting to 0, so an entry that is never given a position reads as the
             * first question.
             */
            public int position = 0;//批注的题目位置索引
            private String pk_question_student;

            //本地使用，是否修改批注了
            private boolean isChange = false;

            /**
             * Returns the client-side edit flag, which only setChange alters within this class.
             */
            public boolean isChange() {
                return isChange;
            }

            public void setChange(boolean change) {
                isChange = change;
            }

            public String getQ_status() {
                return q_status;
            }

            public void setQ_status(String q_status) {
                this.q_status = q_status;
            }

            public String getPk_question_student() {
                return pk_question_student;
            }

            public void setPk_question_student(String pk_question_student) {
                this.pk_question_student = pk_question_student;
            }

            public String getLast_answer_img() {
                return last_answer_img;
            }

            public void setLast_answer_img(String last_answer_img) {
                this.last_answer_img = last_answer_img;
            }

            /**
             * These correction accessors come before the fields they use; Java lets a method refer
             * to a field declared further down the class.
             */
            public String getLast_correcting_img() {
                return last_correcting_img;
            }

            public void setLast_correcting_img(String last_correcting_img) {
                this.last_correcting_img = last_correcting_img;
            }

            public String getLast_correcting_small_img() {
                return last_correcting_small_img;
            }

            public void setLast_correcting_small_img(String last_correcting_small_img) {
                this.last_correcting_small_img = last_correcting_small_img;
            }

            public String getLast_correcting_voice() {
                return last_correcting_voice;
            }

            public void setLast_correcting_voice(String last_correcting_voice) {
                this.last_correcting_voice = last_correcting_voice;
            }

            /**
             * Correction image, its small version and the voice note, all null until set.
             */
            private String last_correcting_img;
            private String last_correcting_small_img;
            private String last_correcting_voice;
            /**
             * Kept apart from correct; the two are independent fields and nothing here keeps them
             * in step.
             */
            private String is_correct;

            public String getIs_correct() {
                return is_correct;
            }

            public void setIs_correct(String is_correct) {
                this.is_correct = is_correct;
            }

            /**
             * Public field with no getter or setter, null until some caller assigns a
             * HomeworkPutBean to this question.
             */
            public HomeworkPutBean homeworkPutBean;
        }
    }
}
