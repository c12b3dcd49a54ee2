/*
 * Holds the answer broadcast from one socket signal: the answer text plus two lists of student
 * ids.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.bean.Entity;

import java.util.List;

/**
 * 长连接信令 1017 的内容：老师公布的答案，rank 为答对的学生，unanswer 为未作答的学生。
 */
public class TeacherAnswerEnty extends Entity {
    private String answer;
    /**
     * Null when absent, which must be kept apart from an empty list meaning no correct answers.
     */
    private List<RankEntity> rank;
    private List<UnanswerEntity> unanswer;

    public String getAnswer() {
        return answer;
    }

    public List<RankEntity> getRank() {
        return rank;
    }

    public List<UnanswerEntity> getUnanswer() {
        return unanswer;
    }

    /**
     * 答对的学生，id 为 uid
     */
    public static class RankEntity extends Entity {
        /**
         * RankEntity and UnanswerEntity have the same single id field but remain separate types.
         */
        private String id;

        public String getId() {
            return id;
        }
    }

    /**
     * 未作答的学生，id 为 uid
     */
    public static class UnanswerEntity extends Entity {
        /**
         * A String uid, while WebSocketEnty uses an int uid, so comparing the two needs a
         * conversion.
         */
        private String id;

        public String getId() {
            return id;
        }
    }
}
