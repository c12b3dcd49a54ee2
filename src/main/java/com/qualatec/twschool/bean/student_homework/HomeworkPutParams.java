/*
 * Wraps the homework submission request. The nested Params holds homework and student-homework
 * ids, a type, the current user and one HomeworkPutBean per answered question, and the constructor
 * passes it to the shared request base.
 */
package com.qualatec.twschool.bean.student_homework;

import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.bean.BaseParamsYunke;

import java.util.ArrayList;

public class HomeworkPutParams<T> extends BaseParamsYunke{

    public HomeworkPutParams(Object params) {
        super(params);
    }

    public static class Params{

        // type 1 清单纸质   2普通作业
        // data: 每项为一道题的 fk_question, question_id, thumb, small_thumb
        public int homeworkId;
        public int fkHomeworkStudent;
        public int type;
        public int userId=UserManager.getInstance().getLoginUid();
        /**
         * The constructor replaces this empty list with the caller's list reference, so later
         * changes to that list show here, and passing null leaves data null.
         */
        public ArrayList<HomeworkPutBean> data=new ArrayList<>();

        public Params(int homeworkId, int fkHomeworkStudent, int type, ArrayList<HomeworkPutBean> data) {
            super();
            this.homeworkId = homeworkId;
            this.fkHomeworkStudent = fkHomeworkStudent;
            this.type = type;
            this.data = data;
        }
    }
}
