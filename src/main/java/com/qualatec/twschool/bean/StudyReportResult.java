/*
 * Paged study report response with paging info and a list of report entries.
 */
package com.qualatec.twschool.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudyReportResult extends Result {

    /**
     * Each field's JSON key is pinned by annotation, so renaming the Java field does not change
     * the key it reads.
     */
    @SerializedName("result")
    public ResultBean result;

    public static class ResultBean {
        /**
         * A string, while totalPage and page are ints.
         */
        @SerializedName("totalSize")
        public String totalSize;
        @SerializedName("totalPage")
        public int totalPage;
        @SerializedName("page")
        public int page;
        @SerializedName("list")
        public List<ListBean> list;

        /**
         * One report entry: title, correct count as text, answer count, course type, plan details,
         * order number and a url.
         */
        public static class ListBean {
            @SerializedName("title")
            public String title;
            @SerializedName("correct")
            public String correct;
            @SerializedName("answerCount")
            public int answerCount;
            @SerializedName("courseType")
            public int courseType;
            @SerializedName("planDesc")
            public String planDesc;



            @SerializedName("planName")
            public String planName;
            @SerializedName("orderNum")
            public String orderNum;
            @SerializedName("url")
            public String url;

        }
    }
}
