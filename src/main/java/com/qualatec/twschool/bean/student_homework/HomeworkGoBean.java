/*
 * Models the response that opens a homework: the student-homework id and title, then one entry per
 * question with its content, order and status. Every value is a String, including the numeric ids
 * and status codes, so compare them as text.
 */
package com.qualatec.twschool.bean.student_homework;

import com.qualatec.twschool.bean.Result;

import java.util.ArrayList;
import java.util.List;

public class HomeworkGoBean extends Result {

    public ResultEntity result;

    public static class ResultEntity {

        public String fkHomeworkStudent; // "457",
        public String homeworkTitle;// "1855数学作业",

        public List<ListData> list = new ArrayList<>();

        public static class ListData {

            public String pk_question; // "20",
            public String pk_question_student; // "123",
            public String fk_homework; // "50",
            public String fk_user; // "25",
            public String content; // "下图中圆的周长为7π，则圆中正方形边长为（     ）",
            public String q_status; // "0",
            /**
             * A String, so values such as "-1" must be matched as text, not parsed as int.
             */
            public String status; // "0", ////-1:未下载,0:显示作业,1:显示订正
            public String order_no; // "1",
            public String pk_homework_student; // "33",
        }

    }

}
