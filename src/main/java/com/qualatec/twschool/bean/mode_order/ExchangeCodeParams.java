/*
 * Request body that submits a code for a user; it overrides toJson to sign the params before
 * serializing the whole object.
 */
package com.qualatec.twschool.bean.mode_order;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualatec.twschool.bean.BaseParamsYunke;
import com.qualatec.twschool.util.CommonUtil;

public class ExchangeCodeParams extends BaseParamsYunke<ExchangeCodeParams.Params> {

    public ExchangeCodeParams(Params params) {
        this.params = params;
    }

    @Override
    public String toJson() {
        // HTML escaping is off, so characters such as < or = stay literal. The signed string and
        // the output use the same Gson instance, so they stay consistent.
        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();
        // key is the MD5 of the MD5 of the params JSON, the inherited time value and a fixed
        // suffix. It must be assigned before the next line serializes this object.
        key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params) + time + "YOUR_SIGN_KEY"));
        return gson.toJson(this);
    }

    public static class Params {
        private String code;
        private String userId;

        public Params(String code, String userId) {
            this.code = code;
            this.userId = userId;
        }
    }
}
