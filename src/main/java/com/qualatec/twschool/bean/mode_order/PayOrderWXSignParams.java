/*
 * Plain holder of a title, a unique order id and a client IP. Unlike the other params classes it
 * does not extend BaseParamsYunke, so it has no inherited fields.
 */
package com.qualatec.twschool.bean.mode_order;

public class PayOrderWXSignParams {

    public String title;
    public String uniqueOrderId;
    public String spbillCreateIp;

    public PayOrderWXSignParams(String title, String uniqueOrderId, String spbillCreateIp) {
        this.title = title;
        this.uniqueOrderId = uniqueOrderId;
        this.spbillCreateIp = spbillCreateIp;
    }
}
