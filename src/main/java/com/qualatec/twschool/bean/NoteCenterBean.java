/*
 * Paged response for a user's notes. The result entity carries paging counters and a list of note
 * items, each with text, timing and thumbnail fields.
 */
package com.qualatec.twschool.bean;

import java.util.List;

public class NoteCenterBean extends Result {

    /**
     * There is no setter, so this field is filled only by code that writes fields directly, such
     * as a JSON parser.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {

        /**
         * Held as a string, unlike the int page counters beside it, so convert it before doing
         * arithmetic with it.
         */
        public String totalSize;

        public int totalPage;

        public int page;

        public int pageSize;

        public List<Items> items;


        public static class Items {
            public String id;
            public String planId;
            public String time;
            public String date;
            public String content;
            public String hidden;
            public String thumbSmall;
            public String thumbBig;
            public String playTimeTmpHandle;
            public String playTimeFormat;
            public String tailor;
            public String selectName;

        }
    }
}
