/*
 * Request wrapper for a subscribe call carrying a plan id, a course id and the logged-in user's
 * id.
 */
package com.qualatec.twschool.bean;

import com.qualatec.twschool.UserManager;

public class AddSubscribeParams extends BaseParamsYunke {

    public AddSubscribeParams(Params params){
        this.params = params;
    }
    public static class Params{
        public int planId;
        public int courseId;
        /**
         * Private, but Gson still serializes it when the envelope is turned into JSON; it is read
         * once when Params is built.
         */
        private int userId = UserManager.getInstance().getLoginUid();

        public Params(int planId, int courseId) {
            this.planId = planId;
            this.courseId = courseId;
        }
    }
}
