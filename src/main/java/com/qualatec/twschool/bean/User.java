/*
 * Holds a user's profile, level, sign-in and stream data as Gson-mapped fields, along with int
 * codes for user type, teacher status, level and sign status and a set of string keys in a user.*
 * naming scheme. setType derives the type and teacherStatus fields from the boolean flags of a
 * UserTypeEntity, such as the deserialized types field, and isUpGrade turns the integer upgrade
 * flag into a boolean. None of the string keys are read within this class.
 */
package com.qualatec.twschool.bean;

import com.google.gson.annotations.SerializedName;

public class User extends Entity {
    //学生
    public static final int TEACHER_STATUS_STUDENT = 0;
    //老师
    public static final int TEACHER_STATUS_TEACHER = 1;

    // 是否需要选择年级 0/1
    public final static int USER_NEED_CHOICE_GRADE = 1;

    public final static String USER_ENCODE_KEY = "YOUR_ENCODE_KEY";

    // 用户Uid
    public final static String USER_ID = "user.id";

    // 用户名
    public final static String USER_NAME = "user.realName";

    // 真实名
    public final static String USER_REAL_NAME = "user.realName";

    // 用户名
    public final static String USER_USERNAME = "user.username";

    // 密码
    public final static String USER_PASSWORD = "user.password";

    public final static String USER_TOKEN = "user.token";

    public final static String USER_TOKEN_TIME = "user.token.time";

    public final static String USER_MOBILE = "user.mobile";

    //未知
    public static final int USER_TYPE_UNKNOW = -1;
    //学生
    public static final int USER_TYPE_STUDENT = 0;
    //老师
    public static final int USER_TYPE_TEACHER = 1;
    public static final int USER_TYPE_ORGANIZATION = 2;
    public static final String USER_TYPE = "user.type";


    /**
     * 老师认证状态
     */
    //未知
    public static final int TEACHER_STATUS_UNKNOW = -1;

    public static final String USER_VIDEO_TIMES = "user.videoTimes";


    //等级名称
    public static final String USER_LEVEL_NAME = "user.levelName";
    //等级ID
    public static final int USER_LEVEL_SHU_SHENG = 1;
    /**
     * Level ids 2 to 5 continue the sequence that USER_LEVEL_SHU_SHENG starts at 1, and they are
     * the values to compare against the int level field.
     */
    public static final int USER_LEVEL_XIU_CAI = 2;
    public static final int USER_LEVEL_JIN_SHI = 3;
    public static final int USER_LEVEL_JU_REN = 4;
    public static final int USER_LEVEL_ZHUANG_YUAN = 5;
    public static final String USER_LEVEL = "user.level";
    //等级颜色
    public static final String USER_LEVEL_COLOR = "user.levelColor";


    //签到状态
    public static final String USER_DAY = "user.day";
    //签到连续天数
    public static final String USER_CONTINUE_DAY = "user.continueDay";
    //课程数字
    public static final String USER_COURSE = "user.course";
    //课程数字
    public static final String USER_FINISH = "user.finish";
    //作业数字
    public static final String USER_HOME_WORK_COUNT = "user.homeworkCountNum";
    //总经验值
    public static final String USER_EX  = "user.ex";
    //下个等级经验值
    public static final String USER_NEXT_EX = "user.nextEx";
    //下个等级的名字
    public static final String USER_NEXT_LEVEL_NAME  = "user.nextLevelName";
    //积分
    public static final String USER_SCORE = "user.score";
    //成长值
    public static final String USER_GROW = "user.grow";
    public static final int USER_SIGN_STATUS_NO = 0;
    public static final int USER_SIGN_STATUS_YES = 1;

    public final static String USER_COUNTRY = "user.country";

    public final static String USER_COUNTRY_NUMBER = "user.countryNumber";

    /**
     * Gson reads this from the JSON key types, but type and teacherStatus are not derived from it
     * automatically; calling setType(types) copies its flags into them.
     */
    @SerializedName(value = "types")
    public UserTypeEntity types;
    @SerializedName(value = "real_name")
    public String realName;
    @SerializedName(value = "continueDay")
    public int continueDay;
    @SerializedName(value = "day")
    public int day;
    //积分
    @SerializedName(value = "score")
    public String score;
    @SerializedName(value = "grow")
    public int grow;
    @SerializedName(value = "level")
    public int level;
    @SerializedName(value = "levelName")
    public String levelName;
    @SerializedName(value = "levelColor")
    public int levelColor;
    @SerializedName(value = "nextLevelName")
    public String nextLevelName;
    @SerializedName(value = "ex")
    public int ex;
    @SerializedName(value = "nextEx")
    public int nextEx;
    @SerializedName(value = "extraEx")
    public int extraEx;
    @SerializedName(value = "courses")
    public int courses;
    @SerializedName(value = "finish")
    public int finish;
    @SerializedName(value = "teacherCourses")
    public int teacherCourses;
    @SerializedName(value = "addScore")
    public int addScore;
    @SerializedName(value = "students")
    public int students;
    @SerializedName(value = "homeworkCountNum")
    public String homeworkCountNum;
    @SerializedName(value = "videoTimes")
    public int videoTimes;
    @SerializedName(value = "uid")
    public int uid;
    @SerializedName(value = "token")
    public String token;
    @SerializedName(value = "username")
    public String username;
    @SerializedName(value = "password")
    public String password;
    @SerializedName(value = "status")
    public int status;
    @SerializedName(value = "countryNumber")
    public String countryNumber;
    @SerializedName(value = "country")
    public String country;
    /**
     * Mapped from the JSON key realName, while realName above is mapped from real_name, so the two
     * fields read different keys.
     */
    @SerializedName(value = "realName")
    public String name;
    @SerializedName(value = "teachingTime")
    public String teachingTime;
    @SerializedName(value = "learningTime")
    public int learningTime;
    @SerializedName(value = "small")
    public String small;
    @SerializedName(value = "medium")
    public String medium;
    @SerializedName(value = "large")
    public String large;
    @SerializedName(value = "mobile")
    public String mobile;
    @SerializedName(value = "newUser")
    public int newUser;
    //是否升级
    @SerializedName(value = "isUpGrade")
    public int isUpGrade;
    /**
     * Has no annotation, so Gson matches it by field name; it starts at USER_TYPE_UNKNOW (-1) and
     * keeps that value until a true flag passed to setType overwrites it.
     */
    public int type = USER_TYPE_UNKNOW;
    /**
     * Starts at TEACHER_STATUS_UNKNOW (-1); setType only ever writes TEACHER_STATUS_TEACHER, so an
     * entity with only the student flag leaves it at -1.
     */
    public int teacherStatus = TEACHER_STATUS_UNKNOW;
    public String studentName;
    /**
     * Only streamInfo is annotated; streamInfoServer and streamInfoStream are plain fields, and
     * the STREAM_INFO_SERVER and STREAM_INFO_STREAM keys below go with them.
     */
    @SerializedName(value = "streamInfo")
    public StreamInfo streamInfo;
    public String streamInfoServer;

    /**
     * USER_LARGE has the same text as UserInfo.STUDENTINFO_IMGURL, so both constants name one key.
     */
    public final static String USER_LARGE = "user.large";
    public final static String USER_MEDIUM = "user.medium";
    public final static String USER_SMALL = "user.small";
    public final static String STREAM_INFO_SERVER = "stream.info.server";
    public String streamInfoStream;
    public final static String STREAM_INFO_STREAM = "stream.info.stream";
    public final static String USER_LEVEL_STATUS = "user.levelStatus";
    public final static String USER_EXTRA_EX = "user.extraEx";
    public final static String USER_TEACHER_STATUS = "user.teacherStatus";
    public final static String USER_LEARNING_TIME = "user.learningTime";
    public final static String USER_STUDENTS = "user.students";
    public final static String USER_TEACHING_TIME = "user.teachingTime";
    public final static String USER_TEACHER_COURSE = "user.teacherCourses";


    /**
     * Checks student, then teacher, then organization, so a later true flag overwrites an earlier
     * one: with student and teacher both true the result is type 1 and teacherStatus 1. If no flag
     * is true, type keeps its previous value. Returns the resulting type. A null argument throws a
     * NullPointerException at the first check.
     */
    public int setType(UserTypeEntity userTypeEntity) {
        // The student branch sets only type and leaves teacherStatus as it was.
        if (userTypeEntity.student) {
            type = USER_TYPE_STUDENT;
        }
        if (userTypeEntity.teacher) {
            type = USER_TYPE_TEACHER;
            teacherStatus = TEACHER_STATUS_TEACHER;
        }

        if (userTypeEntity.organization) {
            type = USER_TYPE_TEACHER;
            teacherStatus = TEACHER_STATUS_TEACHER;
        }
        return type;
    }

    /**
     * Returns true only when the flag is 1; 0, -1 and 2 all give false.
     */
    public boolean isUpGrade(){
        return isUpGrade == 1;
    }
}
