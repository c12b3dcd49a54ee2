/*
 * Serializable holder for a section's name, size, id, download path and description, with plain
 * getters and setters.
 */
package com.qualatec.twschool.bean;

import java.io.Serializable;

/**
 * 知识库点播视频
 */

public class CourseVideoSectionBean implements Serializable {
    public String sectionName;
    /**
     * The size is kept as a string, unlike DownLoadVideoInfo.size, which is a long.
     */
    public String sectionSize;
    public int sectionId;
    public String downloadPath;
    public String sectionDesc;

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionSize() {
        return sectionSize;
    }

    public void setSectionSize(String sectionSize) {
        this.sectionSize = sectionSize;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getSectionDesc() {
        return sectionDesc;
    }

    public void setSectionDesc(String sectionDesc) {
        this.sectionDesc = sectionDesc;
    }
}
