/*
 * Request body for creating a one-to-one order: Params gathers title, grade, school, class hour,
 * teacher and user fields, and the constructor places it in the inherited params field.
 */
package com.qualatec.twschool.bean.mode_order;

import com.qualatec.twschool.bean.BaseParamsYunke;

public class AddOne2OneOrderParams<T> extends BaseParamsYunke {

    public AddOne2OneOrderParams(Params params) {
        this.params = params;
    }

    public static class Params {
        public String title;
        public String gradeId;
        public String schoolId;
        public String classHour;
        public String teacherId;
        public int userId;
        public String gradeName;


        /**
         * userId is the sixth argument, between teacherId and gradeName, and every other argument
         * is a String, so swapping two of them still compiles.
         */
        public Params(String title, String gradeId, String schoolId, String classHour, String teacherId, int userId, String gradeName) {
            this.title = title;
            this.gradeId = gradeId;
            this.schoolId = schoolId;
            this.classHour = classHour;
            this.teacherId = teacherId;
            this.userId = userId;
            this.gradeName = gradeName;

        }
    }
}
