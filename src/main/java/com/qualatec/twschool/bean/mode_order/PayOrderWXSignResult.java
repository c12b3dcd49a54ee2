/*
 * The result is typed as the WeChat SDK's PayReq, so a name-based JSON parser needs response keys
 * that match PayReq's field names.
 */
package com.qualatec.twschool.bean.mode_order;

import com.qualatec.twschool.bean.Result;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class PayOrderWXSignResult extends Result {

    public PayReq result;

}
