package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.bean.Entity;

import java.util.List;

/**
 * 长连接信令 1016 的内容：老师发出的题目。可放入 Bundle（Serializable）。
 * qType：1/2 单选/多选，3/4/5 题库单选/多选/填空，10/11/12/13 快速单选/多选/判断/填空，20 互动二选一。
 * answer 为选项（如 "A xxx"），text 为题库题目的 JSON。
 */
public class TeacherQuestionEnty extends Entity {
    private String id;
    private List<String> answer;
    private String text;
    private int qType;

    public String getId() {
        return id;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public String getText() {
        return text;
    }

    public int getqType() {
        return qType;
    }
}
