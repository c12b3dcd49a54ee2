/*
 * Request wrapper for one category's recently played items, paged by start time.
 */
package com.qualatec.twschool.bean;

import com.qualatec.twschool.UserManager;

/**
 * 首页参数
 */
public class RecentlyPlayCateParams  extends BaseParamsYunke{
    public static class Params{
        public String sTime;
        public int page;
        public int cateId;
        /**
         * Read from the user manager when Params is built, not when the request is sent.
         */
        public String userId = String.valueOf(UserManager.getInstance().getLoginUid());
        public int length = 20;

        /**
         * The argument order is sTime, cateId, page, which differs from the field order; both ints
         * compile if swapped.
         */
        public Params(String sTime,int cateId, int page) {
            this.sTime = sTime;
            this.page = page;
            this.cateId = cateId;
        }
    }
    public RecentlyPlayCateParams(Params params){
        this.params = params;
    }
}
