package com.qualatec.twschool.bean.student_homework;

public class HomeworkPutBean {
    /**
     * The ids are Strings here and stay null until assigned.
     */
    public String fk_question;//"fk_question":"123", //问题main表的id
    public String question_id;//"question_id":"123",   //问题的id
    public String thumb;//图片地址
    public String small_thumb;//小图地址
}
