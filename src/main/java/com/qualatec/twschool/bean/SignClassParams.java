/*
 * Request wrapper for a paged list filtered by type and status, for the logged-in user.
 */
package com.qualatec.twschool.bean;

import com.qualatec.twschool.UserManager;

/**
 * 签到
 */
public class SignClassParams extends BaseParamsYunke {
    public static class Params{
        public int type;
        public int status;
        public int page;
        public int length;
        public String userId;

        /**
         * The userId is not passed in; it is read from the user manager and stored as a string.
         */
        public Params(int type, int status,int page,int length) {
            this.type = type;
            this.status = status;
            this.page = page;
            this.length = length;
            this.userId = "" + UserManager.getInstance().getLoginUid();
        }
    }
    public SignClassParams(Params params) {
        this.params = params;
    }
}
