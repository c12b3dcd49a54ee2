/*
 * Wraps the request for a homework's questions. The nested Params holds the homework id, a page
 * number and the current user, and the constructor passes it to the shared request base.
 */
package com.qualatec.twschool.bean.student_homework;

import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.bean.BaseParamsYunke;

public class HomeworkGoParams<T> extends BaseParamsYunke{
    public HomeworkGoParams(Object params) {
        super(params);
    }

    public static class Params{
        // Params= fk_homework : ,//必填， 作业id
        //page :    //page=1 和 page=2各为一页
        // user_id : UserManager.getInstance().getLoginUid(),//必填， 用户id

        public int homeworkId;
        /**
         * Not set by the constructor, so it stays 0 until the caller assigns 1 or 2.
         */
        public int page;

        public int userId=UserManager.getInstance().getLoginUid();

        public Params(int homeworkId) {
            super();
            this.homeworkId = homeworkId;
        }
    }
}
