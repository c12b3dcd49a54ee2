/*
 * Wraps only the logged-in user's id, as a string, in a nested Params object stored in the
 * inherited params field.
 */
package com.qualatec.twschool.bean;

import com.qualatec.twschool.UserManager;

public class UserCommonParams extends BaseParamsYunke {

    public UserCommonParams(Params params) {
        this.params = params;
    }

    static public class Params{
        /**
         * Read once when Params is created, so a later change of login does not update an existing
         * instance.
         */
        public String uid = String.valueOf(UserManager.getInstance().getLoginUid());
    }

}
