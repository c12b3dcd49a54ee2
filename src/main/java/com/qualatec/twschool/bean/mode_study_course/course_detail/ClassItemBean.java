package com.qualatec.twschool.bean.mode_study_course.course_detail;

/**
 * 章目录fragment中班级列表实体
 */

public class ClassItemBean {

    /**
     * classId is a String here, but StudyCourseParams takes classId as an int.
     */
    public String classId;//"2277",班级id
    //下面这个是控制报名/未报名
    public int isSign;//"0",//1已报名/0未报名
    public int checkSign;//1已签到/0未签到
    public String userName;//"异步编程班",//班级名
    public String name;//"异步编程班",班级名称
}
