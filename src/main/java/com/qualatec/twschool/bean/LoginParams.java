/*
 * Builds and signs the login request. toJson hashes the serialized params together with the
 * inherited time value and a constant suffix, stores the double hash in key, blanks token, and
 * then serializes the whole object.
 */
package com.qualatec.twschool.bean;

import com.google.gson.Gson;
import com.qualatec.twschool.util.CommonUtil;

/**
 * Summary:登录接口
 */

public class LoginParams extends BaseParamsYunke {

    public LoginParams(Params params) {
        this.params = params;
    }

    /**
     * key=md5(md5(json编码(params)+时间戳+私钥))。
     */
    @Override
    public String toJson() {
        Gson gson = new Gson();

        // The same time value is hashed here and sent in the body below, so the signature and the
        // request carry one timestamp.
        key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params) + time + "YOUR_SIGN_KEY"));
        token = "";
        return gson.toJson(this);
    }

    public static class Params {
        public String name;
        public String password;
        public String streamInfo = "yes";//服务器返回当前用户的学生流信息、老师流信息、用户角色、token


        /**
         * This constructor overwrites the default streamInfo, so passing null drops the field from
         * Gson's output.
         */
        public Params(String name, String password, String streamInfo) {
            this.name = name;
            this.password = password;
            this.streamInfo = streamInfo;

        }
    }

}
