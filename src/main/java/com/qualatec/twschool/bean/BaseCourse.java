/*
 * Course summary bean filled from server data. Its getters fall back between alternative fields
 * and build a status line from status and courseType using string resources.
 */
package com.qualatec.twschool.bean;

import android.content.Context;
import android.text.TextUtils;

import com.qualatec.twschool.R;

import java.io.Serializable;

public class BaseCourse implements Serializable {

    public static final int NOT_START = 1;//未开课
    public static final int HAVING_CLASS = 2;//正在上课
    public static final int COURSE_FINISH = 3;//已完结


    public static final int LIVE_COURSE = 1;//直播课
    public static final int RECORDED_COURSE = 2;//录播课
    public static final int OFFLINE_COURSE = 3;//线下课

    public String courseName;
    public String grade;
    public String planName;
    public String planTime;
    public String planCount;
    public String thumbMed;
    public int status;
    public double price;
    public String title;
    public String courseImg;
    public int userNum;
    public int userTotal;
    public Teacher[] teachers;
    public int courseType;
    public int feeType;
    public String score;
    public int comment;
    public int classId;
    public String courseId;

    public String attrName;

    public String getCourseName() {
        // Prefers courseName and falls back to title when courseName is null or empty.
        return getNoEmptyString(courseName, title);
    }

    public String getCourseImg() {
        return getNoEmptyString(thumbMed, courseImg);
    }

    public String getUserCount() {
        // A positive userNum wins; with userNum 0 and userTotal 35 this returns "35".
        return (userNum > 0 ? userNum : userTotal) + "";
    }

    private String getNoEmptyString(String string, String string2) {
        return TextUtils.isEmpty(string) ? string2 : string;
    }

    /**
     * Recorded courses always show the plan count, whatever the status. Any case that leaves the
     * text empty falls back to the user count, such as an unknown status or status HAVING_CLASS
     * with an unlisted course type.
     */
    public String getStatusContent(Context context) {
        String str = "";
        if (status == HAVING_CLASS) {
            if (courseType == LIVE_COURSE) {

                str = "正在直播 " + planName;
            } else if (courseType == OFFLINE_COURSE) {
                str = "正在上课 " + planName;
            }
        } else if (status == NOT_START) {
            if (TextUtils.isEmpty(planTime)) {
                str = context.getString(R.string.use_count, getUserCount());
            } else {
                str = planTime + "　" + planName;
            }
        } else if (status == COURSE_FINISH) {
            str = "已完结";
        }
        if (courseType == RECORDED_COURSE) {

            str = context.getString(R.string.plan_count, planCount);
        }
        if (TextUtils.isEmpty(str)) {
            str = context.getString(R.string.use_count, getUserCount());
        }
        return str;
    }


    public String[] getAttrName()
    {
        // Splits on single spaces, so "a  b" yields "a", "" and "b"; a null attrName stays null.
        return attrName == null ? null : attrName.split(" ");
    }


    public static class Teacher
    {
        public String teacherId;
        public String teacherName;
    }


    public String getTeacherName() {

        // Only the first teacher is used; a null array, an empty array or a null first name
        // returns "".
        if (teachers != null && teachers.length > 0 && teachers[0].teacherName != null) {
            {
                return teachers[0].teacherName;
            }
        }

        return "";
    }
}
