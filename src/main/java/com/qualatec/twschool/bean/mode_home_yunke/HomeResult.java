/*
 * Gson target for the home-page response. ResultEntity splits the payload into ads, recommended
 * courses, course types, interest courses, live schedules and special topics. Course rows inside
 * recommends, interests and lives, plus HomeListEntity, all share the top-level CourseEntity.
 * Several Java names differ from their JSON keys, so keys must be checked in the annotations, not
 * the field names.
 */
package com.qualatec.twschool.bean.mode_home_yunke;

import com.google.gson.annotations.SerializedName;
import com.qualatec.twschool.bean.Entity;
import com.qualatec.twschool.bean.Result;

import java.util.List;

public class HomeResult extends Result {

    @SerializedName("result")
    public ResultEntity result;

    /**
     * Section fields map renamed keys: hotTypes reads "types" and liveList reads "lives". Any
     * section missing from the response stays null, not an empty list.
     */
    public static class ResultEntity extends Entity {

        @SerializedName("ad")
        public List<AdEntity> ad;
        @SerializedName("recommends")
        public List<HotCourseEntity> recommends;
        @SerializedName("types")
        public List<HotTypeEntity> hotTypes;
        @SerializedName("interests")
        public List<HotCourseEntity> interests;
        @SerializedName("lives")
        public List<LiveListEntity> liveList;
        @SerializedName("special")
        public List<SpecialEntity> special;

        /**
         * One live-schedule group: a time label plus its courses, read from the "plans" key.
         */
        public static class LiveListEntity extends Entity {

            @SerializedName("time")
            public String time;
            @SerializedName("plans")
            public List<CourseEntity> courses;

        }

        public static class SpecialEntity extends Entity {

            /**
             * This key is matched exactly as written ("spcialName"), while CourseEntity uses
             * "specialName". Each must equal the key the server sends.
             */
            @SerializedName("spcialName")
            public String spcialName;
            @SerializedName("specialImg")
            public String specialImg;
            @SerializedName("specialUrl")
            public String specialUrl;
            @SerializedName("specialId")
            public String specialId;

        }

        /**
         * A hot or interest course group; name binds to "realName" and courses to "plans".
         */
        public static class HotCourseEntity extends Entity {

            @SerializedName("attrName")
            public String attrName;
            @SerializedName("id")
            public String id;
            @SerializedName("pId")
            public String pId;
            @SerializedName("realName")
            public String name;
            @SerializedName("sc")
            public String sc;
            @SerializedName("plans")
            public List<CourseEntity> courses;

        }

        public static class HotTypeEntity extends Entity {

            /**
             * id : 0
             * realName : 全部
             */

            @SerializedName("id")
            public String id;
            @SerializedName("realName")
            public String name;
        }

        public static class AdEntity extends Entity {

            @SerializedName("realName")
            public String name;
            @SerializedName("url")
            public String url;
            @SerializedName("image")
            public String image;

        }

    }

    /**
     * One course row shared by every home section. Fields not sent for a given section stay null
     * or 0, so special-topic rows and plain course rows fill different subsets.
     */
    public static class CourseEntity extends Entity {

        /**
         * classId, courseId, status, trySee, listType and type are ints. A missing key leaves 0,
         * and a non-numeric string value makes Gson fail the parse.
         */
        @SerializedName("classId")
        public int classId;
        @SerializedName("planId")
        public String planId;
        @SerializedName("stime")
        public String stime;
        @SerializedName("orgSubname")
        public String orgSubname;
        @SerializedName("className")
        public String className;
        @SerializedName("title")
        public String title;
        /**
         * courseImage binds to the "imgurl" key.
         */
        @SerializedName("imgurl")
        public String courseImage;
        @SerializedName("isSign")
        public String isSign;

        //专题推荐
        @SerializedName("listId")
        public String listId;
        @SerializedName("specialId")
        public String specialId;
        @SerializedName("specialName")
        public String specialName;
        @SerializedName("specialImage")
        public String specialImage;
        @SerializedName("specialUrl")
        public String specialUrl;

        @SerializedName("listPId")
        public String listPId;
        @SerializedName("listTag")
        public String listTag;
        @SerializedName("courseId")
        public int courseId;
        @SerializedName("courseName")
        public String courseName;
        @SerializedName("userTotal")
        public String userTotal;
        @SerializedName("status")
        public int status;

        @SerializedName("total") //总课时
        public String total;
        @SerializedName("sectionName")
        public String sectionName;

        @SerializedName("trySee")
        public int trySee;

        @SerializedName("listType")
        public int listType;

        /**
         * listData nests more CourseEntity rows of the same type, so a row can hold child rows to
         * any depth.
         */
        @SerializedName("listData")
        public List<CourseEntity> listData;


        @SerializedName("type")
        public int type;
    }


}
