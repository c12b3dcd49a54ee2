/*
 * Builds face-to-face course detail request parameters: the single constructor argument is kept as
 * courseId, whatever the caller calls it, and Params goes into the inherited params field.
 */
package com.qualatec.twschool.bean.mode_course_detail;

import com.qualatec.twschool.bean.BaseParamsYunke;

public class Face2FaceCourseDetailParams extends BaseParamsYunke {
    public Face2FaceCourseDetailParams(Params params) {
        this.params = params;
    }

    public static class Params extends TParams {

        String courseId;

        public Params(String gradeId) {
            this.courseId = gradeId;
        }

    }
}
