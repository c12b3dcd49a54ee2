/*
 * Wraps the correction-history request. The nested Params holds homework, question and
 * student-homework ids plus the current user, and the constructor passes it unchanged to the
 * shared request base.
 */
package com.qualatec.twschool.bean.student_homework;

import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.bean.BaseParamsYunke;

public class HistoryCorrectParams<T> extends BaseParamsYunke {
    public HistoryCorrectParams(Object params) {
        super(params);
    }

    public static class Params{
        public int homeworkId;
        /**
         * Read from the login session when Params is built.
         */
        public int userId=UserManager.getInstance().getLoginUid();
        public int questionId;


        public int fkHomeworkStudent;
        public Params(int homeworkId, int questionId,int fkHomeworkStudent) {
            super();
            this.homeworkId = homeworkId;
            this.questionId = questionId;
            this.fkHomeworkStudent = fkHomeworkStudent;
        }
    }
}
