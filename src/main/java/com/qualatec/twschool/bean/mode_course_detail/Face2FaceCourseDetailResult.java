/*
 * Gson target for the face-to-face course detail response, where the top-level result key fills
 * ResultBean. ResultBean carries schedule, pricing, location, order and sign-in flags, the plan
 * list and teacher info. Every scalar except courseId is a String, so callers parse numbers such
 * as prices themselves. Keys the response omits leave their fields null.
 */
package com.qualatec.twschool.bean.mode_course_detail;

import com.google.gson.annotations.SerializedName;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.bean.TeacherBean;
import com.qualatec.twschool.bean.mode_study_course.course_detail.PlanItemBean;

import java.util.List;

public class Face2FaceCourseDetailResult extends Result {

    /**
     * result : {"courseId":12919,"courseName":"a班的名字很酷","courseType":"练习课","startTime":"17:00","endTime":"18:00","courseDate":"2017-07-27",
     * "shareContent":"这是一段课程描述文本","price":"113000","currentPrice":"113000","roomName":"A教室","schoolName":"中关村",
     * "list":[{"tId":93623,"pId":194551,"listId":767175,"tType":[1,2],"tName":"课程计划1","tTeach":"课老师,、","tBegintime":"2017-07-31 22:00:00","tEndtime":"2017-07-31 23:20:00","tDate":"2017-07-31"}],"orderId":864183,"status":"2","isSign":"1"}
     */

    @SerializedName("result")
    public ResultBean result;

    /**
     * The course payload. Fields bind by their SerializedName keys, so renaming a Java field is
     * safe but changing a key breaks binding. courseId is the only int, so a non-numeric courseId
     * value makes Gson fail the whole parse.
     */
    public static class ResultBean {
        /**
         * courseId : 12919
         * courseName : a班的名字很酷
         * courseType : 练习课
         * startTime : 17:00
         * endTime : 18:00
         * courseDate : 2017-07-27
         * shareContent : 这是一段课程描述文本
         * price : 113000
         * currentPrice : 113000
         * roomName : A教室
         * schoolName : 中关村
         * list : [{"tId":93623,"pId":194551,"listId":767175,"tType":[1,2],"tName":"课程计划1",
         * "tTeach":"课老师,、","tBegintime":"2017-07-31 22:00:00","tEndtime":"2017-07-31 23:20:00","tDate":"2017-07-31"}]
         * orderId : 864183
         * status : 2
         * isSign : 1
         */

        @SerializedName("courseId")
        public int courseId;
        @SerializedName("courseName")
        public String courseName;
        @SerializedName("courseType")
        public String courseType;
        @SerializedName("startTime")
        public String startTime;
        @SerializedName("endTime")
        public String endTime;
        @SerializedName("courseDate")
        public String courseDate;
        @SerializedName("shareContent")
        public String shareContent;
        /**
         * decUrl and shareUrl are not in the sample payload above and stay null when the server
         * omits them.
         */
        @SerializedName("decUrl")
        public String decUrl;
        @SerializedName("shareUrl")
        public String shareUrl;
        /**
         * price and currentPrice are text, for example "113000"; any arithmetic or comparison
         * needs parsing first.
         */
        @SerializedName("price")
        public String price;
        @SerializedName("currentPrice")
        public String currentPrice;
        @SerializedName("roomName")
        public String roomName;
        @SerializedName("schoolName")
        public String schoolName;
        /**
         * orderId is a String although the sample sends a number; Gson's string binding accepts a
         * JSON number and stores its text, such as "864183".
         */
        @SerializedName("orderId")
        public String orderId;
        @SerializedName("status")
        public String status;
        @SerializedName("isSign")
        public String isSign;
        /**
         * planNum and currentHour are also absent from the sample and may be null.
         */
        @SerializedName("planNum")
        public String planNum;
        @SerializedName("currentHour")
        public String currentHour;

        /**
         * Plan rows reuse PlanItemBean from the study-course module, so changes to that bean
         * affect this response too.
         */
        @SerializedName("list")
        public List<PlanItemBean> list;
        @SerializedName("teacherInfo")
        public List<TeacherBean> teacherInfo;
    }
}
