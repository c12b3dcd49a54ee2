/*
 * Builds the request that creates a VIP order for an object, with an optional redemption code and
 * code id that are sent only as a pair.
 */
package com.qualatec.twschool.bean;

import android.text.TextUtils;

/**
 * Summary:生成VIP订单号
 */

public class MakeVipOrderParams extends BaseParamsYunke {


    public MakeVipOrderParams(Params params) {
        this.params = params;
    }

    public static class Params{
        public String objectId;
        public String ext;
        public String userId;
        public String objectType;
        public String code;
        public String codeId;

        /**
         * Leaves code and codeId null, so the request carries no redemption code.
         */
        public Params(String objectId, String ext, String userId, String objectType) {
            this.objectId = objectId;
            this.ext = ext;
            this.userId = userId;
            this.objectType = objectType;
        }

        public Params(String objectId, String ext, String userId, String objectType,String code,String codeId) {
            this.objectId = objectId;
            this.ext = ext;
            this.userId = userId;
            this.objectType = objectType;
            // 只有两者都提供时才带上兑换码
            if (!TextUtils.isEmpty(code)&&!TextUtils.isEmpty(codeId)){
                this.code = code;
                this.codeId = codeId;
            }

        }
    }
}
