/*
 * Send-message request whose JSON output carries a signature computed from the params, the
 * inherited time and a salt.
 */
package com.qualatec.twschool.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualatec.twschool.util.CommonUtil;

public class SendMessageParams extends BaseParamsYunke {
    public static class Params{
        public String userId;
        public String userToId;
        public String content;

        public Params(String userId, String userToId, String content) {
            this.userId = userId;
            this.userToId = userToId;
            this.content = content;
        }
    }
    public SendMessageParams(Params params) {
        this.params = params;
    }

    /**
     * The signature key is assigned before the whole object is serialized, so the output JSON
     * always contains a key matching the current params. The time field must already be set,
     * because it is part of the hashed text.
     */
    @Override public String toJson() {
        Gson gson
                = new GsonBuilder().disableHtmlEscaping().create();
        // signature: double md5 over the params json, the timestamp and the salt
        key = CommonUtil.md5(
                CommonUtil.md5(gson.toJson(params) + time + "SIGN_SALT_PLACEHOLDER"));

        return gson.toJson(this);
    }
}
