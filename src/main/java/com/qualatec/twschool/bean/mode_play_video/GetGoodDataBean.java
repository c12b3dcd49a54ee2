/*
 * Holds the payload of one socket signal: a data object with a student id, the experience gained
 * and a level-up flag.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.bean.Entity;

/**
 * 长连接信令 1024 的内容：某个学生获得经验值或升级。
 */
public class GetGoodDataBean extends Entity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * fk_user 为学生 uid；add_score 为新增经验值，"0" 表示没有；up_type 非 0 表示升级。
     */
    public static class DataBean extends Entity {
        /**
         * An int uid, so compare it with the current user's id as a number.
         */
        private int fk_user;
        /**
         * A String, so the no-gain check compares the text "0" rather than a number; null is a
         * separate case.
         */
        private String add_score;
        /**
         * Read as an int, so an absent value reads 0, which means no level-up.
         */
        private int up_type;

        public int getFk_user() {
            return fk_user;
        }

        public String getAdd_score() {
            return add_score;
        }

        public int getUp_type() {
            return up_type;
        }
    }
}
