/*
 * Builds one-to-one course detail request parameters from a grade id and grade name and stores
 * them, as gradeId and gradeName, in the params field inherited from the Yunke base type.
 */
package com.qualatec.twschool.bean.mode_course_detail;

import com.qualatec.twschool.bean.BaseParamsYunke;

public class One2OneCourseDetailParams extends BaseParamsYunke {
    public One2OneCourseDetailParams(Params params) {
        this.params = params;
    }

    public static class Params extends TParams {

        String gradeId;
        String gradeName;

        public Params(String gradeId, String gradeName) {
            this.gradeId = gradeId;
            this.gradeName = gradeName;
        }

    }
}
