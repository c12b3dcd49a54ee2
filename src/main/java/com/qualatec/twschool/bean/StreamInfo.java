/*
 * Server and stream name pair, with JSON keys pinned by annotation.
 */
package com.qualatec.twschool.bean;

import com.google.gson.annotations.SerializedName;

public class StreamInfo extends Entity {
    @SerializedName("server")
    public String server;

    @SerializedName("stream")
    public String stream;



}
