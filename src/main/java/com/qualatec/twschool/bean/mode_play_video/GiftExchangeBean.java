/*
 * Gson-mapped response for a gift exchange, extending Result. The total points may come under the
 * ext key or the result key, and each key maps to its own nested class.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.google.gson.annotations.SerializedName;
import com.qualatec.twschool.bean.Result;

public class GiftExchangeBean extends Result {
    @SerializedName("ext")
    public Ext ext;
    @SerializedName("result")
    public ResultData result;


    public static class ResultData {
        public int allPoint;
    }

    public static class Ext {
        public int allPoint;
    }
}
