/*
 * Response model for a user summary. A ResultBean holds experience, level and level name, the next
 * level's figure and name, and an unfinished count. It also has an avatar thumbnail, daily sign-in
 * and course flags, flow and score values, a sign-in day count, pending tasks, and lists of
 * MiaobiBean and GaoZhaoBangBean items. Most counters are Strings, while nextEx, waitTask and the
 * two daily flags are ints, so callers parse the string ones before doing arithmetic.
 */
package com.qualatec.twschool.bean;

import java.util.List;

public class MineTopBean extends Result {


    /**
     * Null until assigned.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * exper : 360
         * level : 1
         * levelName : 重案组  警员
         * nextEx : 100
         * nextLevelName : 重案组  小队长
         * unfinishNum : 3
         */
        private int isDaySign;
        /**
         * exper is a string but nextEx is an int, so comparing the two, say "360" against 100,
         * needs exper parsed first.
         */
        private String exper;
        private String level;
        private String levelName;
        private int nextEx;
        private String nextLevelName;
        /**
         * Count kept as a string, unlike waitTask, which is an int.
         */
        private String unfinishNum;
        private String thumbMed;
        /**
         * Daily flag held as an int, the same way as isDaySign.
         */
        private int isDayCourse;
        private String userFlow;
        private String userScore;
        private String signDays;
        /**
         * Both lists stay null, not empty, until assigned.
         */
        private List<MiaobiBean> miaobi;
        private int waitTask;

        /**
         * The gaozhao accessors sit above the field they use; Java lets methods refer to fields
         * declared later.
         */
        public List<GaoZhaoBangBean> getGaozhao() {
            return gaozhao;
        }

        public void setGaozhao(List<GaoZhaoBangBean> gaozhao) {
            this.gaozhao = gaozhao;
        }

        private List<GaoZhaoBangBean> gaozhao;

        public String getThumbMed() {
            return thumbMed;
        }

        public void setThumbMed(String thumbMed) {
            this.thumbMed = thumbMed;
        }

        public int getIsDaySign() {
            return isDaySign;
        }

        public void setIsDaySign(int isDaySign) {
            this.isDaySign = isDaySign;
        }

        public String getSignDays() {
            return signDays;
        }

        public void setSignDays(String signDays) {
            this.signDays = signDays;
        }

        public String getExper() {
            return exper;
        }

        public void setExper(String exper) {
            this.exper = exper;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public int getNextEx() {
            return nextEx;
        }

        public void setNextEx(int nextEx) {
            this.nextEx = nextEx;
        }

        public String getNextLevelName() {
            return nextLevelName;
        }

        public void setNextLevelName(String nextLevelName) {
            this.nextLevelName = nextLevelName;
        }

        public String getUnfinishNum() {
            return unfinishNum;
        }

        public void setUnfinishNum(String unfinishNum) {
            this.unfinishNum = unfinishNum;
        }

        public int getWaitTask() {
            return waitTask;
        }

        public void setWaitTask(int waitTask) {
            this.waitTask = waitTask;
        }

        public String getUserScore() {
            return userScore;
        }

        public void setUserScore(String userScore) {
            this.userScore = userScore;
        }

        public String getUserFlow() {
            return userFlow;
        }

        public void setUserFlow(String userFlow) {
            this.userFlow = userFlow;
        }

        public int getIsDayCourse() {
            return isDayCourse;
        }

        public void setIsDayCourse(int isDayCourse) {
            this.isDayCourse = isDayCourse;
        }

        /**
         * Returns the stored list itself, so edits by a caller change this bean.
         */
        public List<MiaobiBean> getMiaobi() {
            return miaobi;
        }

        public void setMiaobi(List<MiaobiBean> miaobi) {
            this.miaobi = miaobi;
        }


    }
}
