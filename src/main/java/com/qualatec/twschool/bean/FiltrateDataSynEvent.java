/*
 * Plain holder for filter selections: a season code and name, a teaching type, a teacher name, a
 * school name and a pid, each behind a getter and setter that do no validation.
 */
package com.qualatec.twschool.bean;

/**
 * 筛选栏的数据
 */

public class FiltrateDataSynEvent {




    /**
     * Every field starts null until its setter is called.
     */
    private String season;
    private String seasonName;
    private String teachType;
    private String teacheName;
    private String schoolName;

    public String getSeasonName() {
        return seasonName;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public String getTeacheName() {
        return teacheName;
    }

    public void setTeacheName(String teacheName) {
        this.teacheName = teacheName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getTeachType() {
        return teachType;
    }

    public void setTeachType(String teachType) {
        this.teachType = teachType;
    }

    private String pid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
