/*
 * Wraps the paging inputs for a user-centre request in a nested Params object stored in the
 * inherited params field.
 */
package com.qualatec.twschool.bean;

public class UserCenterParams extends BaseParamsYunke {

    public UserCenterParams(Params params) {
        this.params = params;
    }

    static public class Params{
        public int page;
        public int userId;
        public int length;
        /**
         * Defaults to an empty string instead of null, so an unset keyword is still sent as a
         * string.
         */
        public String keyword = "";

        public Params(int userId,int page,int length) {
            this.userId = userId;
            this.page = page;
        }
    }

}
