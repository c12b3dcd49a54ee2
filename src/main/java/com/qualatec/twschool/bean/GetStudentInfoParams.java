/*
 * Request body class whose nested Params carries one integer user id for the student-info call.
 */
package com.qualatec.twschool.bean;

/*
 *
 * 获取学生基本信息
 * */
public class GetStudentInfoParams extends BaseParamsYunke {


    public static class Params{
        public int uid;

        public Params(int uid) {
            this.uid = uid;
        }
    }
}
