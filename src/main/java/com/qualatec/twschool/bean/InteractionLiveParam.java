/*
 * Builds a paged course-listing request filtered by third and second category, subject, tag and
 * start time, with an int sort code.
 */
package com.qualatec.twschool.bean;

public class InteractionLiveParam extends BaseParamsYunke {

    public InteractionLiveParam(Params params) {
        this.params = params;
    }


    public static class Params {
        public int page;
        public int length;
        public int thirdCate;
        public int secondCate;
        public int subjectId;
        public String tagId;
        public int sort;
        public String startTime;

        /**
         * Six int arguments share this signature, so passing thirdCate and secondCate, or page and
         * length, in swapped order still compiles.
         */
        public Params(int page, int length, int thirdCate, int secondCate, int subjectId, String tagId, int sort, String startTime) {
            this.page = page;
            this.length = length;
            this.thirdCate = thirdCate;
            this.secondCate = secondCate;
            this.subjectId = subjectId;
            this.tagId = tagId;
            this.sort = sort;
            this.startTime = startTime;
        }
    }


}
