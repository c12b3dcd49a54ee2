/*
 * Builds the subject-list request for one period id, given as a string.
 */
package com.qualatec.twschool.bean;

/*科目信息*/
public class HomepageTeacherSubjectParams extends BaseParamsYunke {

    public HomepageTeacherSubjectParams(Params params) {
        this.params = params;
    }

    public static class Params {
        public String periodId;

        public Params(String periodId) {
            this.periodId = periodId;
        }
    }
}
