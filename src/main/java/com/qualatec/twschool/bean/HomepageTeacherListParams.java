/*
 * Builds a paged teacher-list request from a free-text condition, a page number, a page length and
 * an int sort code.
 */
package com.qualatec.twschool.bean;

/*获取教师列表*/
public class HomepageTeacherListParams extends BaseParamsYunke {

    public HomepageTeacherListParams(Params params) {
        this.params = params;
    }

    public static class Params {
        public String condition;
        public int page;
        public int length;
        public int sort;

        /**
         * All three ints are adjacent, so page, length and sort passed in the wrong order still
         * compile.
         */
        public Params(String condition, int page, int length, int sort) {
            this.condition = condition;
            this.page = page;
            this.length = length;
            this.sort = sort;
        }
    }
}
