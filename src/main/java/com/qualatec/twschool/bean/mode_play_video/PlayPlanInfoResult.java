/*
 * Maps the player info reply onto public fields. It holds error for failures, top-level play
 * settings, nested user, plan, course and section objects, two chat streams, line indexes, and
 * thumbnail and member data. Nothing is computed here. Callers read playmode and default_clear,
 * then use cdn_rtmp or cdn_hls to find which other top-level key holds the chosen line, and parse
 * that object as RtmpEntity or HlsEntity. Every field is public and mutable.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.bean.Entity;

import java.util.List;

/**
 * 播放信息（player.plan.info/&lt;planId&gt;）。不是通用的 code/result 结构：数据直接在顶层，
 * 出错时带 error（code 为字符串，如 "-401"、"-412"）。
 * cdn_rtmp / cdn_hls 中的每一项给出顶层另一个键名，该键对应的对象即该线路（RtmpEntity / HlsEntity），
 * 由调用方按键名单独解析。
 */
public class PlayPlanInfoResult extends Entity {

    /**
     * Check this first, since a failed reply carries it instead of playable data.
     */
    public ErrorEntity error;
    /**
     * "rtmp" 或 "hls"
     */
    public String playmode;
    public String streamType;
    /**
     * 默认清晰度的名称，对应 StreamEntity.name
     */
    public String default_clear;
    /**
     * 直播开始时间（秒）
     */
    public int live_starttime;
    /**
     * 播放统计上报地址
     */
    public String playLog;
    /**
     * An int, so an absent count reads 0.
     */
    public int teacherFlowerNum;
    /**
     * 课堂长连接地址（MyWebSocketManager 用它连接）
     */
    public String ws;
    public UserEntity user;
    public PlanEntity plan;
    public CourseEntity course;
    public SectionEntity section;
    /**
     * 连麦时收听的流
     */
    public ChatEntity chat;
    /**
     * 连麦时推送自己声音的流
     */
    public ChatEntity publishChat;
    public List<RtmpLineInfoEntity> cdn_rtmp;
    public List<HlsLineInfoEntity> cdn_hls;
    public ThumbsEntity thumbs;
    public VipNumberEntity vipNumber;

    public static class ErrorEntity extends Entity {
        public String code;
        public String msg;
    }

    public static class UserEntity extends Entity {
        /**
         * 播放用的 token，拼在 rtmp 地址上
         */
        public String token;
        /**
         * 服务器时间（秒）
         */
        public int serverTime;
        /**
         * Its ip, opName and areaName match the first three constructor arguments of
         * PlayVideoLogParams.
         */
        public IpEntity ip;
    }

    public static class IpEntity extends Entity {
        public String ip;
        public String opName;
        public String areaName;
    }

    /**
     * Its organizationUserId, courseId, sectionId, classId and planId match the remaining
     * constructor arguments of PlayVideoLogParams, although that constructor orders them
     * differently.
     */
    public static class PlanEntity extends Entity {
        public String planId;
        public String courseId;
        public String classId;
        public String sectionId;
        public String teacherId;
        public String organizationUserId;
        /**
         * "1" 表示已报名
         */
        public String apply;
        /**
         * living / normal / initial 等
         */
        public String plan_status;
        /**
         * yyyy-MM-dd HH:mm:ss
         */
        public String startTime;
        public int livePublicType;
        public int videoPublicType;
        /**
         * 点播总时长（秒）
         */
        public String videoTotaltime;
        /**
         * 试看时长（秒）
         */
        public String videoTrialTime;
        public String playUrl;
        public TeacherInfoEntity teacherInfo;
    }

    public static class TeacherInfoEntity extends Entity {
        public String name;
        public String thumbBig;
    }

    public static class CourseEntity extends Entity {
        public String title;
        public String thumbMed;
    }

    public static class SectionEntity extends Entity {
        public String name;
        public String desc;
    }

    /**
     * The same url and stream pair is used for both chat and publishChat, so the two differ only
     * by which field holds them.
     */
    public static class ChatEntity extends Entity {
        public String url;
        public String stream;
    }

    /**
     * rtmp 线路索引：rtmp 为线路对象所在的顶层键名，defaultType 为 "1" 表示默认线路。
     */
    public static class RtmpLineInfoEntity extends Entity {
        public String rtmp;
        /**
         * A String, so compare it with "1" as text; a line whose value is not "1" is not the
         * default.
         */
        public String defaultType;
    }

    /**
     * hls 线路索引：hls 为线路对象所在的顶层键名，defaultType 为 "1" 表示默认线路。
     */
    public static class HlsLineInfoEntity extends Entity {
        public String hls;
        public String defaultType;
    }

    /**
     * 一条 rtmp 线路，播放地址为 url/stream。
     */
    public static class RtmpEntity extends Entity {
        /**
         * With url U and stream S from a StreamEntity, the play address is U/S.
         */
        public String url;
        public String cdnId;
        /**
         * Pick the entry to play by matching its name against default_clear.
         */
        public List<StreamEntity> streamList;
    }

    /**
     * 一条 hls 线路，播放地址为 url/stream?keyName=keyValue；点播时 videoId 为数字串。
     */
    public static class HlsEntity extends Entity {
        public String url;
        public String cdnId;
        public String videoId;
        /**
         * Called detail here rather than streamList, but it holds the same StreamEntity items.
         */
        public List<StreamEntity> detail;
    }

    /**
     * 一种清晰度
     */
    public static class StreamEntity extends Entity {
        public String name;
        public String stream;
        /**
         * For an hls line, keyName k and keyValue v give the suffix ?k=v after url/stream.
         */
        public String keyName;
        public String keyValue;
    }

    /**
     * 进度条缩略图：data 为拼图地址，每张 cols x rows 格，每格 width x height，间隔 interval 秒。
     */
    public static class ThumbsEntity extends Entity {
        /**
         * Taking cells row by row: with cols 10, rows 10 and interval 5, one image covers 100
         * frames, or 500 seconds. Second 620 is frame 124, which falls in data[1] at cell 24, that
         * is row 2, column 4, at pixel offset (4*width, 2*height).
         */
        public int cols;
        public int rows;
        public int width;
        public int height;
        public int interval;
        public List<String> data;
    }

    public static class VipNumberEntity extends Entity {
        /**
         * Member ids as strings, null when absent.
         */
        public List<String> memberId;
    }
}
