/*
 * Paged coupon list from the server. DataBean holds the items plus paging counters, and each
 * CouponData maps snake_case JSON keys onto camelCase fields through @SerializedName.
 */
package com.qualatec.twschool.bean.mode_order;

import com.google.gson.annotations.SerializedName;
import com.qualatec.twschool.bean.Result;

import java.util.List;

public class MyCouponResult extends Result {
    public DataBean data;

    public static final int SATISFY_REDUCE = 1;

    public static final int DISCOUNT = 2;


    public static class DataBean {
        /**
         * Gson leaves this list null when the response has no items key, so callers must guard
         * before iterating.
         */
        public List<CouponData> items;

        public int page;
        public int limit;
        public int totalPage;
        public double totalSecond;
        public int pageSize;
        public int totalSize;
    }

    public static class CouponData {
        public boolean isChecked;//本地字段

        public String discountCodeId;
        public String url;

        @SerializedName("object_type")
        public String objectType;

        @SerializedName("duration")
        public String duration;


        @SerializedName("org_name")
        public String orgName;


        @SerializedName("time_limit")
        public String timeLimit;
        @SerializedName("range_name")
        public String rangeName;
        @SerializedName("user_limit")
        public String userLimit;
        /**
         * discountType is the only int in CouponData. The counts, minimum fee and discount value
         * below arrive as strings and must be parsed before any arithmetic.
         */
        @SerializedName("discount_type")
        public int discountType;

        @SerializedName("starttime")
        public String startTime;
        @SerializedName("pk_code_user")
        public String pkCodeUser;
        @SerializedName("fk_discount")
        public String fkDiscount;
        @SerializedName("fk_user")
        public String fkUser;
        @SerializedName("fk_discount_code")
        public String fkDiscountCode;
        @SerializedName("del_status")
        public String delStatus;
        @SerializedName("total_num")
        public String totalNum;
        @SerializedName("min_fee")  //最低消费
        public String minFee;


        @SerializedName("left_num")
        public String leftNum;
        @SerializedName("used_num")
        public String usedNum;

        @SerializedName("discount_value")
        public String discountValue;
        @SerializedName("fk_org")
        public String fkOrg;
        @SerializedName("owner")
        public String owner;
        @SerializedName("object_id")
        public String objectId;
        @SerializedName("status")
        public String status;

    }
}
