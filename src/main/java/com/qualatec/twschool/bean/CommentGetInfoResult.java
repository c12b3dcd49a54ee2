/*
 * Response listing entries with a section name, a plan id and a type, read under the "result" key.
 */
package com.qualatec.twschool.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 当前学时不能做评论返回的数据
 */
public class CommentGetInfoResult extends Result {


    @SerializedName("result")
    public List<DataEntity> result;

    public static class DataEntity
    {
        public String sectoinName;
        public int planId;
        public int type;
    }

}
