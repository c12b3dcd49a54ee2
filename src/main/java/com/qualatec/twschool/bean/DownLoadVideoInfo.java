/*
 * Record for one video download, with status codes and their text, a size formatter, and ordering
 * by download time with the newest first. The insert overloads only show a toast. The two-argument
 * CourseInfo overload reads a stored definition setting before delegating.
 */
package com.qualatec.twschool.bean;

import android.content.Context;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.bean.mode_play_video.PlayPlanInfoResult;
import com.qualatec.twschool.util.ToastUtil;

import java.math.BigDecimal;

public class DownLoadVideoInfo implements Comparable {
    public static final int WAIT_DOWN_LOAD = 0;//等待下载
    public static final int START_DOWNLOAD = 1;//正在下载
    public static final int PAUSE_DOWNLOAD = 2;//暂停下载
    public static final int DOWNLOAD_SUCCESS = 3;//下载完成
    public static final int DOWNLOAD_FILDER = 4;//下载失败

    public String courseName;
    public String sectionName;
    public String sectionDesc;//视频描述
    public String definition;//清晰度
    public String image;
    public String uid;//下载者id
    public int videoLength;//视频长度
    public int videoCurrentLength;//当前下载长度
    public String duration;//时间
    public String courseId;
    public String classId;
    public String videoName;
    public int planId;
    public String videoHost;
    public long time;//下载时间
    public long size;//大小
    /**
     * New records start in WAIT_DOWN_LOAD (0).
     */
    public int downLoadStatus = WAIT_DOWN_LOAD;
    public String downLoadUrl;//下载的url
    public String netSpeed;//下载速度

    public boolean isEdit = false;

    public int is_see;

    public String filderDesc;//失败描述

    public String downloadPath;

    public boolean isCheck;//状态

    public String getDownLoadStatus() {
        String status = "";
        // A status outside 0–4 gives "".
        switch (downLoadStatus) {
            case WAIT_DOWN_LOAD:
                status = "等待中";
                break;
            case START_DOWNLOAD:
                status = "下载中";
                break;
            case PAUSE_DOWNLOAD:
                status = "已暂停";
                break;
            case DOWNLOAD_SUCCESS:
                status = "下载成功";
                break;
            case DOWNLOAD_FILDER:
                status = "下载失败";
                break;
        }
        return status;
    }

    public static void insert(PlayPlanInfoResult playPlanInfoResult, Context context) {
        ToastUtil.showToast("已添加到下载队列");
    }

    public String formatSize() {
        return formatSize(size);
    }

    /**
     * 转换文件大小
     */
    public static String formatSize(long fileSize) {
        // Rounds KB, MB and GB to one decimal, then picks a unit by comparing against 1024. For
        // 500000 bytes the KB value is 488.3, giving "488KB". For 2621440 bytes the KB value is
        // 2560.0 and the MB value 2.5, giving "2M". For 3221225472 bytes the result is "3.0G".
        float kw = 1024;
        BigDecimal filesize = new BigDecimal(fileSize / kw);
        BigDecimal filesize1 = new BigDecimal(fileSize / kw / kw);
        BigDecimal filesize2 = new BigDecimal(fileSize / kw / kw / kw);

        float fileSizeKb1 = filesize.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        float fileSizeKb = filesize1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        float fileSizeKb2 = filesize2.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

        // The comparison is strict, so exactly 1048576 bytes gives 1024.0 KB and so "1024KB".
        if (fileSizeKb1 > kw) {
            //是否大于1000
            if (fileSizeKb > kw) {
                //是否大于1G
                return fileSizeKb2 + "G";
            } else {
                // KB and M results are cut to whole numbers by the int cast, while G keeps one
                // decimal.
                return (int) fileSizeKb + "M";
            }
        }
        return (int) fileSizeKb1 + "KB";
    }

    public static void insert(DownLoadVideoInfo downLoad, Context context) {
    }

    public static void insert(CourseInfo.ResultEntity resultEntity, Context context) {
        // Passes the value AppContext.get returns for "videoDefinitionPrimary", called with true
        // as its second argument, on to the three-argument overload.
        insert(resultEntity, context, AppContext.get("videoDefinitionPrimary", true));
    }

    public static void insert(CourseInfo.ResultEntity resultEntity, Context context, boolean videoDefinitionPrimary) {
        ToastUtil.showToast("已添加到下载队列");
    }

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException if another is not a DownLoadVideoInfo.
        long otherTime = ((DownLoadVideoInfo) another).time;
        // Sorts by descending time: with this.time 200 and another's time 100 it returns -1, so
        // newer downloads sort first.
        return otherTime < time ? -1 : (otherTime == time ? 0 : 1);
    }
}
