/*
 * Request body that asks for the discounts available for an object, user and group; the
 * constructor stores Params in the inherited params field.
 */
package com.qualatec.twschool.bean.mode_order;

import com.qualatec.twschool.bean.BaseParamsYunke;

public class AvailableDiscountParams extends BaseParamsYunke {

    public AvailableDiscountParams(Params params) {
        this.params = params;
    }

    public static class Params {

        /**
         * These fields are private and have no getters, but reflection-based serializers such as
         * Gson still write them out.
         */
        private String objectId;
        private String userId;
        private String groupId;

        public Params(String objectId, String userId, String groupId) {
            this.objectId = objectId;
            this.userId = userId;
            this.groupId = groupId;
        }
    }
}
