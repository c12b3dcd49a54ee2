/*
 * Holds one lesson of a day as read-only fields. classType selects the lesson kind, and planId
 * links the lesson to its scheduled plan.
 */
package com.qualatec.twschool.bean.class_entity;

import com.qualatec.twschool.bean.Entity;

/**
 * 课表中某天的一节课。classType：1 面授，2 在线，3 一对一，4 双师。
 */
public class StudentDataClassBean extends Entity {
    /**
     * Kept as a raw string; no time parsing happens here.
     */
    private String startTime;
    private String title;
    /**
     * An absent classType reads 0, which matches none of the four kinds.
     */
    private int classType;
    private String schoolName;
    /**
     * A String id, so it can be used directly wherever a string plan id is expected.
     */
    private String planId;
    private String sectionName;
    private String sectionDesc;

    public String getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public int getClassType() {
        return classType;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getPlanId() {
        return planId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSectionDesc() {
        return sectionDesc;
    }
}
