/*
 * Collects one play-statistics record as public fields and turns it into JSON with the app's
 * shared Gson through toJson. The constructor fills the network info and plan ids. The caller then
 * sets the play mode, timings and positions, and appends BfEntity buffering records to bf before
 * each report. uid is taken from the logged-in user when the object is created.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.bean.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放统计，定时以 JSON 上报到播放信息中的 playLog 地址。
 */
public class PlayVideoLogParams extends Entity {
    public String ip;
    public String opName;
    public String areaName;
    public String organizationUserId;
    public String courseId;
    public String sectionId;
    public String classId;
    public String planId;

    /**
     * 用户 id；游客播放时为播放 token
     */
    public String uid = String.valueOf(UserManager.getInstance().getLoginUid());
    /**
     * 播放方式 "rtmp" / "hls"
     */
    public String pm;
    /**
     * The cdnId of the line in use, copied from RtmpEntity or HlsEntity.
     */
    public String cdnid;
    /**
     * 点播 hls 的视频 id，其余为 0
     */
    public int vid;
    /**
     * 加载耗时（毫秒）
     */
    public int lgt;
    /**
     * 上报时距开始的时间（毫秒）
     */
    public int lct;
    /**
     * 当前播放时间（秒）
     */
    public int ct;
    /**
     * 总时长（秒）
     */
    public int tt;
    /**
     * 首帧耗时（毫秒）
     */
    public int vst;
    /**
     * "1" 表示一次新的播放，首帧后置为 "0"
     */
    public String vv;
    /**
     * 缓冲记录
     */
    public List<BfEntity> bf = new ArrayList<BfEntity>();

    /**
     * Leaves the eight id fields null, while uid and bf are still set by their field initializers.
     */
    public PlayVideoLogParams() {
    }

    /**
     * All eight arguments are Strings, so a wrong argument order still compiles; keep it as
     * network info first, then organization, course, section, class and plan.
     */
    public PlayVideoLogParams(String ip, String opName, String areaName, String organizationUserId,
                              String courseId, String sectionId, String classId, String planId) {
        this.ip = ip;
        this.opName = opName;
        this.areaName = areaName;
        this.organizationUserId = organizationUserId;
        this.courseId = courseId;
        this.sectionId = sectionId;
        this.classId = classId;
        this.planId = planId;
    }

    /**
     * Serializes every non-transient field, including bf and its nested lists, so each report
     * carries all buffering records gathered so far.
     */
    public String toJson() {
        return AppContext.getGson().toJson(this);
    }

    /**
     * 缓冲记录：b 为是否正在缓冲；t 为缓冲开始/结束时由调用方依次写入的播放位置与时间，
     * 写满 4 个后整条加入 bf。
     */
    public static class BfEntity extends Entity {
        /**
         * Defaults to false when not set.
         */
        public boolean b;
        /**
         * Boxed Long values in a fresh list for each BfEntity, so records never share entries.
         */
        public List<Long> t = new ArrayList<Long>();

        public BfEntity() {
        }
    }
}
