/*
 * Wraps the fields of a coupon-use request in a nested Params object and stores it in the
 * inherited params field, so callers build Params first and then pass it to the constructor.
 */
package com.qualatec.twschool.bean;

public class UseCouponCodeParams extends BaseParamsYunke {


    public UseCouponCodeParams(Params params) {
        this.params = params;
    }

    static public class Params{

        public String code;
        public String userId;
        public String courseId;
        public String groupId;
        public int orderId;
        public String couponCode;

        public Params(){}
        /**
         * Takes userId before code, which differs from the field order; orderId stays 0 and
         * couponCode stays null unless they are assigned afterwards.
         */
        public Params(String userId, String code, String courseId, String groupId){
            this.code = code;
            this.courseId = courseId;
            this.userId = userId;
            this.groupId = groupId;
        }

    }

}
