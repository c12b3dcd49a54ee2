/*
 * Base response: a numeric code plus message and error text, with helpers that test the code.
 */
package com.qualatec.twschool.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 返回bean
 *
 */
public class Result extends Base {
    @SerializedName("code")
    public int    code;
    @SerializedName("message")
    public String message;
    @SerializedName("errMsg")
    public String errMsg;

    /**
     * Success means exactly code 0; any other value, including a missing code that defaults to 0,
     * is judged by this alone.
     */
    public boolean OK() {
        return code == 0;
    }


    /**
     * Deprecated check that is true for one specific code only.
     */
    @Deprecated
    public boolean NO_DATA(){
        return code == 3002;
    }


}
