/*
 * Collects UMeng analytics event IDs and wraps MobclickAgent.onEvent. Callers pass the public IDs
 * to event directly. The private IDs are used only by the helpers, which either attach a one-entry
 * attribute map (banner index, classify item) or choose an ID by list position (shortcut
 * entrance).
 */
package com.qualatec.twschool.util;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * U盟自定义事件 统一管理
 */
public class UMengEventUtil {



    ////////////////////
    //以下是登录页面//
    ////////////////////
    /**登录界面：使用微信登录*/
    public static final String LOGIN_WECHAT                     = "login_wechat";
    /**登录界面：使用qq登录*/
    public static final String LOGIN_QQ                         = "login_qq";
    /**登录界面：使用手机号码登录*/
    public static final String LOGIN_PHONE_NUMBER               = "login_phoneNumber";
    /**登录界面：使用用户名和密码登录*/
    public static final String LOGIN_USERNAME_AND_PASSWORD      = "login_userNameAndPassword";


    ////////////////////
    //以下是主页页面//
    ////////////////////
    /**主页界面：轮播图*/
    private static final String HOME_BANNER           = "home_banner";
    /**主页界面：按课程*/
    public static final String HOME_COURSE_SUBJECT     = "home_subjectNavigationBar_courseSubject";
    /**主页界面：按老师*/
    public static final String HOME_TEACHER_SUBJECT    = "home_subjectNavigationBar_teacherSubject";
    /**主页界面： 精品体验课*/
    public static final String HOME_EXPERIENCE_COURSE  = "home_experienceCourse";
    /**主页界面： 精彩推荐课程*/
    public static final String HOME_RECOMMEND_COURSE   = "home_recommendCourse";
    /**主页界面： 推荐名师*/
    public static final String HOME_RECOMMEND_TEACHER  = "home_recommendTeacher";
    /**主页界面： 推荐机构*/
    public static final String HOME_RECOMMEND_ORG      = "home_recommendOrganization";

    //快捷入口
    /**主页界面：快捷入口：直播课程*/
    private static final String HOME_LIVEBROADCAST_COURSE       = "home_shortcutEntrance_liveBroadcastCourse";
    /**主页界面：快捷入口：录播课程*/
    private static final String HOME_RECORDEDBROADCAST_COURSE   = "home_shortcutEntrance_recordedBroadcastCourse";
    /**主页界面：快捷入口：免费课程*/
    private static final String HOME_FREE_COURSE                = "home_shortcutEntrance_freeCourse";
    /**主页界面：快捷入口：精品课程*/
    private static final String HOME_QUALITY_COURSE             = "home_shortcutEntrance_qualityCourse";

    /**轮播图 分析*/
    private static final String KEY_BANNER_INDEX = "key_banner_index";

    ////////////////////
    //以下是搜索页面//
    ////////////////////

    /**搜索列表的课程Item*/
    public static final String SEARCH_COURSE_ITEM       = "search_courseItem";
    /**搜索列表教师的Item*/
    public static final String SEARCH_TRACHER_ITEM      = "search_tracherItem";

    ////////////////////
    //以下是全部分类的页面//
    ////////////////////
    /**进入全部分类*/
    public static final String ALLCLASSIFY_ENTRANCE     = "allClassify_entrance";
    /**全部分类三级目录的*/
    private static final String ALLCLASSIFY_THREE_LEVEL_DIRECTORY = "allClassify_threeLevelDirectory   ";


    /**
     * Holds the same string as KEY_BANNER_INDEX, so the banner and classify-item events both
     * report their id under that attribute key.
     */
    private static final String KEY_ALL_CLIASSIFY_ITEM_NAME                    = "key_banner_index";
    ////////////////////
    //以下是我的页面//
    ////////////////////
    /**签到*/
    public static final String MINE_SIGNIN                  = "mineCenter_signIn";
    /**课表 课程时间段的item*/
    public static final String MINE_MY_COURSE_SCHEDULE_SECTION = "mineCenter_myCourseScheduleSection";

    /**我的课程的item*/
    public static final String MINE_MY_COURSE_ITEM              = "mineCenter_myCourseItem";

    /**我的作业提交*/
    public static final String MINE_HOMEWORK_COMMIT              = "mineCenter_homeworkCommit";

    /**点击下载成功的某一节*/
    public static final String MINE_DOWNLOAD_SUCCESS_SECTION    = "mineCenter_downloadSuccessSection";







    /**
     * Records the ID with no attributes, counted against the given activity.
     */
    public static void event(Activity activity ,String event){
        MobclickAgent.onEvent(activity, event);
    }

    /** 主页界面：轮播图 */
    public static void homeBannerEvent(Activity activity,String id){
        // Sends HOME_BANNER with a single attribute, KEY_BANNER_INDEX mapped to the given id.
        HashMap<String,String> map = new HashMap<String,String>();
        map.put(KEY_BANNER_INDEX, id);
        MobclickAgent.onEvent(activity, HOME_BANNER,map);
    }


    /** 全部分类的Item */
    public static void allClassifyItem(Activity activity,String id){
        // Sends ALLCLASSIFY_THREE_LEVEL_DIRECTORY with the item id under
        // KEY_ALL_CLIASSIFY_ITEM_NAME.
        HashMap<String,String> map = new HashMap<String,String>();
        map.put(KEY_ALL_CLIASSIFY_ITEM_NAME, id);
        MobclickAgent.onEvent(activity, ALLCLASSIFY_THREE_LEVEL_DIRECTORY,map);
    }


    /**主页的快捷入口事件*/
    public static void homeShortcutEntrance(Activity activity,int position){
        // Only the upper bound is checked. With four entries, position 2 records HOME_FREE_COURSE,
        // and position 4 or more records nothing.
        if (position < HOME_SHORTCUT_ENTRANCE.length){
            event(activity, HOME_SHORTCUT_ENTRANCE[position]);
        }
    }

    /**
     * Array order defines the position mapping: 0 live, 1 recorded, 2 free, 3 quality. Static
     * initialization finishes before any helper call, so declaring the array after the method is
     * harmless.
     */
    private static final String[] HOME_SHORTCUT_ENTRANCE = {
            HOME_LIVEBROADCAST_COURSE,
            HOME_RECORDEDBROADCAST_COURSE,
            HOME_FREE_COURSE,
            HOME_QUALITY_COURSE,
    };





}
