/*
 * Response of an order-creation call; its nested Result carries the new order's number, price and
 * id, all as strings.
 */
package com.qualatec.twschool.bean.mode_order;

public class AddOrderResult extends com.qualatec.twschool.bean.Result {

    public Result result;

    public static class Result {
        public String orderNumber;
        public String price;
        public String orderId;
    }
}
