/*
 * Models a teacher search response as nested Gson targets: result holds the paging counts and
 * data, and the teacher list inside data holds one entry per teacher.
 */
package com.qualatec.twschool.bean.class_entity;

import com.qualatec.twschool.bean.Result;

import java.util.List;

public class SearchTeacherResult extends Result {


    /**
     * Any level can be null when its JSON key is missing, so read result, result.data and
     * data.teacher with null checks.
     */
    public ResultBean result;

    public static class ResultBean {
        public int page;
        public int total;
        public int totalPage;
        public ResultData data;
    }

    public static class ResultData {
        public List<Teacher> teacher;
    }

    public static class Teacher {

        public int teacherId;
        public String grade;
        public String name;
        public String orgName;
        public String comment;
        /**
         * score, courseCount and courseTotalTime are strings, while teacherId and userTotal are
         * ints.
         */
        public String score;
        public String subjectName;
        public String thumbMed;
        public int userTotal;
        public String courseCount;
        public String courseTotalTime;
    }
}
