/*
 * Response holding a list of course sections, with constants naming the integer codes for video
 * availability, course type, status and comment state. Sections carry lists of download URL
 * entries.
 */
package com.qualatec.twschool.bean;

import java.util.List;

public class CourseInfo extends Result
{
    public final static int HAS_VIDEO_HAVE_VIDEO = 1;//有录像
    public final static int HAS_VIDEO_NOT_VIDEO = 0;//无录像
    //直播，录播，现下
    public final static int TYPE_LIVE_BROADCAST = 1;//直播
    public final static int TYPE_RECORDED_BROADCAST = 2;//录播
    public final static int TYPE_XIAN_XIA = 3;//现下

    public final static int STATUS_NOT_IN_CLASS = 1;//未开课
    public final static int STATUS_LIVEING = 2;//直播中
    public final static int STATUS_FINISH = 3;//已完结

    public final static int COMMENT_STATUS_NOT_COMMENT = 0;//不能评论
    public final static int COMMENT_STATUS_HAVE_COMMENT = 1;//能评论,并且已经评论
    public final static int COMMENT_STATUS_CANNOT_COMMENT = 2;//能评论,还没评论呢



    public List<ResultEntity> result;




    public static class ResultEntity extends Base
    {
        public String sectionId;
        public String duration;//录播课传这个参数

        public String courseId;
        public int status;
        public String planId;
        public String image;
        public String sectionDesc;
        public String sectionName;
        public String courseName;//所属课程名字
        public int type;
        public List<DownUrlInfo> downUrl;
        public int hasVideo;

        public int videoCount;//录播课时传这个参数
        public int common;
        public String teacher;
        public String time;

        public int size;

        public String classId;
        public String className;
        public boolean isDownload;
        public boolean isCheck;

        public boolean isClick()
        {
            // True only when common is 0; any other value, such as 1 or 2, makes it false.
            return common == 0;
        }
    }


    public static class DownUrlInfo extends Base
    {
        public String clear;
        public String url;
    }
}
