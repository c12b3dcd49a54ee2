/*
 * One lesson in a course outline: identity, timing, media links and two coded string fields that
 * drive the state checks.
 */
package com.qualatec.twschool.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 提纲中的课次
 */
public class OutlineItem {
    private static final String STATUS_LIVE = "2";
    private static final String STATUS_FINISHED = "3";
    private static final String STATUS_NOT_STARTED = "1";

    private static final String VIDEO_PRIVATE = "0";
    private static final String VIDEO_PUBLIC = "1";
    private static final String VIDEO_TRY = "2";

    /**
     * The status and videoPublicType fields hold the string codes defined above, and every check
     * compares them with constant.equals, so a null field makes each check false instead of
     * throwing.
     */
    @SerializedName("planId")
    public String planId;

    public String name;
    public String status;
    public String videoPublicType;
    public String desc;
    @SerializedName("startTime")
    public String startDateTime;
    public String duration;
    public String playUrl;
    public int size;
    public List<CourseInfo.DownUrlInfo> downUrl;

    @SerializedName("sectionId")
    public String sectionId;

    /**
     * Same as isFinished, so a live lesson (status "2") reports no video even though canTry may
     * accept it.
     */
    public boolean hasVideo() {
        return isFinished();
    }

    /**
     * True only for a live or finished lesson whose video type is "1" or "2". For example, status
     * "3" with type "0" gives false, while status "2" with type "2" gives true; a not-started
     * lesson never passes.
     */
    public boolean canTry() {
        return (isFinished() || STATUS_LIVE.equals(status)) && (VIDEO_PUBLIC.equals(videoPublicType)|| VIDEO_TRY.equals(videoPublicType));
    }

    public boolean isNotStarted() {
        return STATUS_NOT_STARTED.equals(status);
    }

    public boolean isLive() {
        return STATUS_LIVE.equals(status);
    }

    public boolean isFinished() {
        return STATUS_FINISHED.equals(status);
    }
}
