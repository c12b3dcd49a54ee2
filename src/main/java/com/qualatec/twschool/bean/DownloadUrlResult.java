/*
 * Response whose result list pairs each clear value with a url; both are read as strings through
 * Gson keys of the same names.
 */
package com.qualatec.twschool.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 下载地址
 */

public class DownloadUrlResult extends Result {


    @SerializedName("result")
    public List<ResultBean> result;

    public static class ResultBean {

        @SerializedName("clear")
        public String clear;
        @SerializedName("url")
        public String url;
    }
}
