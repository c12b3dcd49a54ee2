/*
 * Event object that carries answer-card data. It holds a status code and a question type, each
 * taken from the constants below, plus either a list of question-bank answers or a single quick
 * answer, and an exam id.
 */
package com.qualatec.twschool.bean.mode_play_video;

import java.util.List;

public class AnswerCardDataSynEvent {
    public static final int TYPE_QUICK = 1;
    public static final int TYPE_TIKU = 2;
    public static final int STATUS_SUBMMIT_ANSWER = 1;
    public static final int STATUS_RECEIVE_QUESTION = 2;
    public static final int STATUS_RECEIVE_ANSWER = 3;

    public int status;// 当前数据状态
    public int type;// 问题类型

    /**
     * May hold several answers. The constructor stores the list reference it is given.
     */
    public List<String> tikuAnswers;//题库答案  可能多个
    public String quickAnswer;
    public String examId;

    public AnswerCardDataSynEvent(int status, int type, List<String> tikuAnswers, String quickAnswer, String examId) {
        this.status = status;
        this.type = type;
        this.tikuAnswers = tikuAnswers;
        this.examId = examId;
        this.quickAnswer = quickAnswer;
    }
}
