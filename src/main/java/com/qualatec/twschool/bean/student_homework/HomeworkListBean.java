package com.qualatec.twschool.bean.student_homework;

import com.qualatec.twschool.bean.Result;

import java.util.ArrayList;

public class HomeworkListBean extends Result {
    //  "result": {
//    "totalSize": "3",
//            "page": "1",
//            "myHomework": [
//    {
//        "pk_homework_student": "130", //学生作业关联表pk
//            "title": "自动化测试用__晚读作业", //作业标题
//    "course_name": "数学", //课程名称
//    "type_name": "测试中心普通作业", //作业类型
//    "status": "1", //作业状态 1, 即将开始   2, 正在作业   3, 已完成   4, 待订正
//    "start_time": "2015-01-01 10:00:00", //作业开始时间
//    "fk_homework": "145", //作业ID
//    "order_no": "1",//是否可以订正 0表示不可以提交订正,1表示可以提交订正
//    "correct": "0"
//    }
//            ],
//  }
    public ResultEntity result;

    public static class ResultEntity {
        /**
         * totalSize is a String while page and totalPage are ints, so convert totalSize before
         * comparing it with counts.
         */
        public String totalSize;
        public int page;
        public int totalPage;

        public ArrayList<MyHomework> myHomework=new ArrayList<>();
        public static class MyHomework {
            public String pk_homework_student; //学生作业关联表pk
            public String title; //作业标题
            public String course_name; //课程名称
            public String type_name; //作业类型
            /**
             * status, order_no and correct are all Strings, so test them with equals against "1",
             * "2" and so on, not as ints.
             */
            public String status; /**作业状态 1, 即将开始   2, 正在作业   3, 已完成   4, 待订正*/
            public String start_time; //作业开始时间
            public String fk_homework; //作业ID
            public String order_no;//是否可以订正 0表示不可以提交订正,1表示可以提交订正
            public String correct;//0未订正，1已经订正过
        }
    }



}
