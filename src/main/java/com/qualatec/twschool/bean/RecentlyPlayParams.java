/*
 * Request wrapper whose only parameter is the logged-in user's id, captured when Params is built.
 */
package com.qualatec.twschool.bean;

import com.qualatec.twschool.UserManager;

/**
 * 首页参数
 */
public class RecentlyPlayParams extends BaseParamsYunke{
    public static class Params{
        public String userId = String.valueOf(UserManager.getInstance().getLoginUid());
    }
    public RecentlyPlayParams(Params params){
        this.params = params;
    }
}
