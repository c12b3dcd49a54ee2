/*
 * Models a timetable reply as a list of days. Each ResultBean pairs a date key with the lessons
 * held that day.
 */
package com.qualatec.twschool.bean.class_entity;

import com.qualatec.twschool.bean.Result;

import java.util.List;

/**
 * 学生课表（interface/twuser/mytable）：按天分组。time 为不补零的 "年-月-日"，作为按天查找的键。
 */
public class StudentClassInfoResult extends Result {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Because the date has no padding, a lookup key built from a calendar must also drop
         * leading zeros: month 3, day 5 is written as 3-5, not 03-05.
         */
        private String time;
        /**
         * Null when absent, even though the day entry exists.
         */
        private List<StudentDataClassBean> data;

        public String getTime() {
            return time;
        }

        public List<StudentDataClassBean> getData() {
            return data;
        }
    }
}
