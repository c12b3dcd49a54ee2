/*
 * Request body that fetches one-to-one order details from title, grade, school and class hour for
 * a user; the constructor stores it in the inherited params field.
 */
package com.qualatec.twschool.bean.mode_order;

import com.qualatec.twschool.bean.BaseParamsYunke;

public class OneToOneOrderInfoParams<T> extends BaseParamsYunke {

    public OneToOneOrderInfoParams(Params params) {
        this.params = params;
    }

    public static class Params {
        public int userId;
        public String title;
        public String gradeId;
        public String schoolId;
        public String classHour;
        public String gradeName;

        /**
         * Unlike AddOne2OneOrderParams.Params, userId comes first here and there is no teacherId,
         * so the two constructors take different argument lists.
         */
        public Params(int userId, String title, String gradeId, String schoolId, String classHour, String gradeName) {
            this.userId = userId;
            this.title = title;
            this.gradeId = gradeId;
            this.schoolId = schoolId;
            this.classHour = classHour;
            this.gradeName = gradeName;
        }
    }
}
