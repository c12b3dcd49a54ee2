/*
 * Builds the paged course-list request from the course type, grade, subject, class type, school
 * and course status, plus a page number and page length.
 */
package com.qualatec.twschool.bean;

/*课程列表*/
public class HomepageCourseListParams extends BaseParamsYunke {

    public HomepageCourseListParams(Params params) {
        this.params = params;
    }

    public static class Params {
        private String courseType;
        private String gradeId;
        private String subjectId;
        private String classType;
        private String schoolId;
        private int page;
        private int length;
        private String courseStatus;

        /**
         * The arguments follow the field order; page and length are the only ints, so swapping two
         * string filters compiles without complaint.
         */
        public Params(String courseType, String gradeId, String subjectId, String classType, String schoolId, int page, int length, String courseStatus) {
            this.courseType = courseType;
            this.gradeId = gradeId;
            this.subjectId = subjectId;
            this.classType = classType;
            this.schoolId = schoolId;
            this.page = page;
            this.length = length;
            this.courseStatus = courseStatus;
        }
    }
}
