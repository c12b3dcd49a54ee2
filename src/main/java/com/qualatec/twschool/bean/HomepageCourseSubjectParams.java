/*
 * Builds the request for the subjects shown with courses, keyed by a single grade id string.
 */
package com.qualatec.twschool.bean;

/*课程中显示的科目信息*/
public class HomepageCourseSubjectParams extends BaseParamsYunke {

    public HomepageCourseSubjectParams(Params params) {
        this.params = params;
    }

    public static class Params {
        public String gradeId;

        public Params(String gradeId) {
            this.gradeId = gradeId;
        }
    }
}
