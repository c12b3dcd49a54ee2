package com.qualatec.twschool.bean;

import com.qualatec.twschool.UserManager;

/**
 * Request wrapper for a keyword search over the user's classes, paged.
 */
public class SearchMyClassParams extends BaseParamsYunke {

    /**
     * Leaves params unset, so the caller must assign it before the request is built.
     */
    public SearchMyClassParams() {

    }

    public SearchMyClassParams(Params params) {
        this.params = params;
    }

    public static class Params {
        public String keyword;
        public int page;
        public int length;
        /**
         * Initialised in every constructor, taking the login uid at construction time.
         */
        public int userId = UserManager.getInstance().getLoginUid();

        public Params() {

        }

        /**
         * The length field is not set here and stays 0 unless assigned later.
         */
        public Params(String keyword, int page) {

            this.keyword = keyword;
            this.page = page;
        }
    }


}
