/*
 * Gson target for the note list response: result holds items, a list of ItemsEntity notes. Each
 * note keeps its ids, content, timestamps and play times as strings, plus two thumbnails and two
 * fields that are not in the sample payload.
 */
package com.qualatec.twschool.bean.mode_note;

import com.google.gson.annotations.SerializedName;
import com.qualatec.twschool.bean.Result;

import java.io.Serializable;
import java.util.List;

public class PlayerNoteListResult extends Result {

    /**
     * Fixed value -1 exposed for callers; nothing in this class reads it.
     */
    public static final int PLAYER_NOTE_DELETE = -1;

    @SerializedName("result")
    public ResultEntity result;

    public static class ResultEntity {
        @SerializedName("items")
        public List<ItemsEntity> items;

        /**
         * Only ItemsEntity implements Serializable, so single notes can go through Java
         * serialization but the enclosing ResultEntity cannot.
         */
        public static class ItemsEntity implements Serializable {
            /**
             * id : 4
             * planId : 193000
             * courseId : 208
             * content : 1113111
             * createTime : 1462334216
             * lastUpdated : 0
             * status : 1
             * playTime : 540
             * playTimeTmpHandle : 00:09:00
             * playTimeFormat : 09:00
             */

            @SerializedName("id")
            public String id;
            @SerializedName("planId")
            public String planId;
            @SerializedName("userId")
            public String userId;
            @SerializedName("courseId")
            public String courseId;
            @SerializedName("content")
            public String content;
            @SerializedName("createTime")
            public String createTime;
            @SerializedName("lastUpdated")
            public String lastUpdated;
            @SerializedName("status")
            public String status;
            @SerializedName("playTime")
            public String playTime;
            @SerializedName("playTimeTmpHandle")
            public String playTimeTmp;
            @SerializedName("playTimeFormat")
            public String playTimeFormat;
            @SerializedName("thumbSmall")
            public String thumbSmall;
            /**
             * thumbBig binds to the "thumbMed" key.
             */
            @SerializedName("thumbMed")
            public String thumbBig;

            /**
             * position and videoStatus have no SerializedName. They stay 0 and null unless the
             * JSON has keys with those exact names, so callers usually set them.
             */
            public float position;
            public String videoStatus ;
        }
    }
}
