/*
 * Wraps the score reply shared by the two answer endpoints; result carries two ints read through
 * getters.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.bean.Result;

/**
 * 答题统计的返回（interface/question/studentAnswer、interface/plan/phraselog）。
 */
public class GetAnsScoreBean extends Result {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * addScore 为本题新增积分，score 为得分。
     */
    public static class ResultBean {
        /**
         * Both are ints, so a missing value reads 0 and can't be told apart from no gain.
         */
        private int addScore;
        private int score;

        public int getAddScore() {
            return addScore;
        }

        public int getScore() {
            return score;
        }
    }
}
