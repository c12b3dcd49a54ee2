/*
 * A discount coupon: code, type, original and discounted prices, discount value and minimum fee.
 * It implements Serializable so instances can go through Java object serialization.
 */
package com.qualatec.twschool.bean.mode_order;

import java.io.Serializable;

public class Coupon implements Serializable {
    public String code;
    public String type;
    public String discountCodeId;
    public double priceOld;
    public double price;
    public double discount_value; //优惠值
    public String min_fee;
    public String disPrice;   //实际需要支付的金额
}
