/*
 * Builds the request for a corrected homework from the user id, the homework id, a status and the
 * homework-student link id.
 */
package com.qualatec.twschool.bean;

/**
 * 获取已批改作业内容
 */
public class HomeWorkCorrectParams extends BaseParamsYunke {


    public HomeWorkCorrectParams(Params params) {
        this.params = params;
    }

    public static class Params {
        public int homeworkId;
        public int userId;
        private final int status;
        private final int fkHomeworkStudent;

        /**
         * The arguments put userId before homeworkId, the reverse of the field order, and all four
         * are ints, so a swapped call still compiles; status and fkHomeworkStudent are final and
         * set only here.
         */
        public Params(int userId, int homeworkId,int status,int fkHomeworkStudent) {
            this.homeworkId = homeworkId;
            this.userId = userId;
            this.status=status;
            this.fkHomeworkStudent=fkHomeworkStudent;
        }
    }
}
