/*
 * Builds the request for home-page header data from a grade id and the current user's id.
 */
package com.qualatec.twschool.bean;

import com.qualatec.twschool.UserManager;

/**
 * 获取首页头部信息
 */
public class HomepageHeadParams extends BaseParamsYunke {

    public HomepageHeadParams(Params params) {
        this.params = params;
    }

    public static class Params {

        /**
         * Set when Params is constructed, before the constructor body runs, so it records whoever
         * is logged in at that moment.
         */
        private int userId = UserManager.getInstance().getLoginUid();
        private String grade_id;

        public Params(String grade_id) {
            this.grade_id = grade_id;
        }
    }

}
