/*
 * Serializable shipping address record whose remark is formatted for display.
 */
package com.qualatec.twschool.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class Address implements Serializable
{

    public String addressId;
    public String receiverUser;
    public String tel;
    public String country;
    public String province;
    public String city;
    public String address;
    public String remark;

    public String getRemark()
    {
        // A null or empty remark gives ""; a remark of "gate" gives " ( 备注：gate )".
        return TextUtils.isEmpty(remark) ? "" : (" ( 备注："+remark+" )");
    }
}
