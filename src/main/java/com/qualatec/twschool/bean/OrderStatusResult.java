/*
 * Response whose result holds only an order id string.
 */
package com.qualatec.twschool.bean;

public class OrderStatusResult extends Result {
    public class ResultEntrity{
        public String orderId;
    }

    public ResultEntrity result;
}
