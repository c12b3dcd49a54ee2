/*
 * Holds one lesson of a teacher's timetable as read-only fields. courseType and status together
 * decide whether a live lesson can be started.
 */
package com.qualatec.twschool.bean.class_entity;

import com.qualatec.twschool.bean.Entity;

/**
 * 老师端课表中的一节课。courseType：1 直播课，3 线下课；直播课 status 为 1 时可以上课。
 */
public class TeacherClassEntity extends Entity {
    private String courseName;
    private String courseImage;
    /**
     * An absent courseType reads 0, which is neither live nor offline.
     */
    private int courseType;
    /**
     * Only meaningful together with courseType; for a live lesson, any value other than 1 means it
     * can't be started yet.
     */
    private int status;
    /**
     * Start time kept as a raw string.
     */
    private String stime;
    private String sectionName;
    private String sectionDesc;
    private String className;
    /**
     * Stored as text, so any arithmetic on it needs parsing first.
     */
    private String classPlanNum;
    private String address;

    public String getCourseName() {
        return courseName;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public int getCourseType() {
        return courseType;
    }

    public int getStatus() {
        return status;
    }

    public String getStime() {
        return stime;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSectionDesc() {
        return sectionDesc;
    }

    public String getClassName() {
        return className;
    }

    public String getClassPlanNum() {
        return classPlanNum;
    }

    public String getAddress() {
        return address;
    }
}
