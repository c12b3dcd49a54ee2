/*
 * Request wrapper whose only parameter is the logged-in user id, read when Params is built.
 */
package com.qualatec.twschool.bean;

import com.qualatec.twschool.UserManager;

public class GetGradeListParams extends BaseParamsYunke {

    public GetGradeListParams(Params params) {
        this.params = params;
    }

    public static class Params {
        public int uid = UserManager.getInstance().getLoginUid();
    }
}
