/*
 * Wraps the reward reply, in which score and point both come back as strings.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.bean.Result;

/**
 * 领取任务奖励（interface/user/dotask）：score 为积分，point 为经验值。
 */
public class TaskAwardClassResult extends Result {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * The names are reversed here: score is points and point is experience, the opposite of
         * DailyTaskBean.
         */
        private String score;
        /**
         * Null when absent, so parse it only after a null check.
         */
        private String point;

        public String getScore() {
            return score;
        }

        public String getPoint() {
            return point;
        }
    }
}
