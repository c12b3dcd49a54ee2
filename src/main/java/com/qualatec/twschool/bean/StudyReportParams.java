/*
 * Request wrapper for one page of study reports, twenty items per page by default.
 */
package com.qualatec.twschool.bean;

public class StudyReportParams extends BaseParamsYunke {
    /**
     * Extends TParams, so any fields it declares are sent along with these.
     */
    public static class Params extends TParams{

        /**
         * Both fields are package-private; the page is set only through the constructor.
         */
        int     length      = 20;
        int     page;

        public Params(int page) {

            this.page = page;
        }
    }

    public StudyReportParams(Params params) {
        this.params = params;
    }
}
