/*
 * Builds the request for a user's profile by wrapping a Params whose only value is the user id,
 * given as a string rather than an int.
 */
package com.qualatec.twschool.bean;

/**
 * 获取用户信息
 */

public class GetUserInfoParams extends BaseParamsYunke {

    private String key;
    private Params params;

    public GetUserInfoParams(Params params) {
        this.params = params;
    }

    public static class Params{
        private String userId;

        public Params(String userId){
            this.userId = userId;
        }

    }
}
