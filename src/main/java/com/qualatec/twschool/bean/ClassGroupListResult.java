/*
 * Response whose result list holds class group entries, each mapped from snake_case JSON keys by
 * Gson.
 */
package com.qualatec.twschool.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ClassGroupListResult extends Result {

    @SerializedName("result")
    public List<ClassGroupBean> result;

    public static class ClassGroupBean implements Serializable {
        @SerializedName("fk_class")
        public String fkClass;
        @SerializedName("group_name")
        public String groupName;
        @SerializedName("fk_course")
        public String fkCourse;
        @SerializedName("group_teacher_id")
        public String groupTeacherId;
        @SerializedName("number")
        public int number;
        @SerializedName("create_time")
        public String createTime;
        @SerializedName("pk_group")
        public String pkGroup;
        @SerializedName("last_updated")
        public String lastUpdated;
        @SerializedName("isSign")
        public int isSign;
        @SerializedName("teacher_img")
        public String teacherImg;
        @SerializedName("teacher_name")
        public String teacherName;
        /**
         * The price arrives as a string, not a number.
         */
        @SerializedName("price")
        public String price;
        /**
         * This field has no SerializedName, so Gson matches it only by its own name; it defaults
         * to false.
         */
        public boolean isSelected;
    }
}
