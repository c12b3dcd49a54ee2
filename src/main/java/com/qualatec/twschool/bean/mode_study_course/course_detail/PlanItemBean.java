package com.qualatec.twschool.bean.mode_study_course.course_detail;

import com.qualatec.twschool.bean.Entity;

/**
 * 在线课程一节课的信息
 */

//"desc": "45分钟",
//		"start_time": "2015-11-25 09:45:00",
//		"title": "这里是一个标题",
//		"order_no": "6",
//		"course_name": "高一数学第六节",
//		"end_time": "2016-02-13",
//		"plan_id": "23",
//		"status":"" //状态 0就是未开始，1就是正在上课。2就是带复习
//		"study_time": "这里是一个时间：2015-3-24 9:00:00",
public class PlanItemBean extends Entity{
    /**
     * The sample above uses snake_case keys with quoted values, while these fields are camelCase
     * and planId and status are ints.
     */
    public String desc;
    public String endTime;
    public String name;
    public String orderNo;
    public int planId;
    public String planName;
    public String startTime;
    public int status;
    public String studyTime;
}
