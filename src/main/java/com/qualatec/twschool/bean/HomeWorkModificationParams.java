/*
 * Builds the homework-modification request from a user id and a homework id.
 */
package com.qualatec.twschool.bean;

/**
 * 作业修改
 */

public class HomeWorkModificationParams extends BaseParamsYunke {

    public HomeWorkModificationParams(Params params) {
        this.params = params;
    }

    public static class Params {
        public int homeworkId;
        public int userId;

        /**
         * userId comes first here although homeworkId is declared first; both are ints, so swapped
         * arguments still compile.
         */
        public Params(int userId, int homeworkId) {
            this.homeworkId = homeworkId;
            this.userId = userId;
        }
    }

}
