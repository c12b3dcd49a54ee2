/*
 * List of usable coupons under data, with a count field; each entry is read as a Coupon.
 */
package com.qualatec.twschool.bean.mode_order;

import com.qualatec.twschool.bean.Result;

import java.util.List;

public class UsableDiscountResult extends Result {

    public ResultBean data;

    public static class ResultBean {
        public List<Coupon> items;
        public int count;
    }
}
