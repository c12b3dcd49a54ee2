/*
 * Builds counselor request parameters by wrapping one user code in a Params object and storing it
 * in the params field inherited from the Yunke base type.
 */
package com.qualatec.twschool.bean.mode_course_detail;

import com.qualatec.twschool.bean.BaseParamsYunke;

public class CounselorParams extends BaseParamsYunke {
    public CounselorParams(Params params) {
        this.params = params;
    }

    public static class Params extends TParams {
        String userCode;

        public Params(String code) {
            this.userCode = code;
        }
    }
}
