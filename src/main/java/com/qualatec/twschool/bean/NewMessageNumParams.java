/*
 * Request wrapper whose only parameter is the logged-in user's id, passed as a string.
 */
package com.qualatec.twschool.bean;

import com.qualatec.twschool.UserManager;

public class NewMessageNumParams extends BaseParamsYunke {
    public static class Params{
        public String userId;


        public Params(){

            // The id is read once, when Params is built, so a Params kept across a user change
            // still carries the old id.
            userId = "" + UserManager.getInstance().getLoginUid();
        }
    }

    public NewMessageNumParams(Params params) {
        this.params = params;
    }


}
