/*
 * Gson-mapped response for using a gift, extending Result. The gift count is read from the ext
 * object or the result object, each with its own nested class.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.google.gson.annotations.SerializedName;
import com.qualatec.twschool.bean.Result;

public class GiftUseBean extends Result {
    @SerializedName("ext")
    public Ext ext;
    @SerializedName("result")
    public ResultData result;


    public static class ResultData {
        public int giftNum;
    }

    public static class Ext {
        public int giftNum;
    }
}
