/*
 * Request body for creating an online order. The constructor wraps a Params object in the
 * inherited params field; Params carries class, course and user ids, price strings, a group id and
 * a discount code.
 */
package com.qualatec.twschool.bean.mode_order;

import com.qualatec.twschool.bean.BaseParamsYunke;

public class AddOnLineOrderParams<T> extends BaseParamsYunke {

    public AddOnLineOrderParams(Params params) {
        this.params = params;
    }

    public static class Params {
        public int classId;
        public int courseId;
        public int userId;
        /**
         * Prices are strings, so they go out exactly as the caller formatted them, with no numeric
         * rounding here.
         */
        public String price;
        public String priceOld;
        public String groupId;

        public String code;  //优惠码ID

        public Params(int classId, int courseId, int userId, String price, String priceOld, String groupId, String code) {
            this.classId = classId;
            this.courseId = courseId;
            this.userId = userId;
            this.price = price;
            this.priceOld = priceOld;
            this.groupId = groupId;
            this.code = code;
        }

    }
}
