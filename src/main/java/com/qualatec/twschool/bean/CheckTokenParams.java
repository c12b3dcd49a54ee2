/*
 * Request wrapper sending the current login token and user id, with the id converted to a string.
 */
package com.qualatec.twschool.bean;

import com.qualatec.twschool.UserManager;

public class CheckTokenParams extends BaseParamsYunke {

    public CheckTokenParams(Params params) {
        this.params = params;
    }

    public static class Params {
        /**
         * Both fields dereference getLoginUser() when Params is built.
         */
        public String token = UserManager.getInstance().getLoginUser().token;
        public String userId = UserManager.getInstance().getLoginUser().uid + "";
    }
}
