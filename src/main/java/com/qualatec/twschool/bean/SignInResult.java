/*
 * Sign-in response whose result bean carries day, experience, level, streak and growth values.
 */
package com.qualatec.twschool.bean;

public class SignInResult extends Result {

    /**
     * Exposed only through the getter and setter, unlike the public result fields used by other
     * responses.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * A plain holder: each getter returns the stored field, and no value is derived from another.
     * Day, ex and level are strings, while grow, continueDay, extraEx, nextEx and status are ints,
     * so numeric comparisons need the right type.
     */
    public static class ResultBean {
        private String day;
        private String ex;
        private String level;
        private String levelName;
        private int grow;
        private int continueDay;
        private int extraEx;
        private int nextEx;
        /**
         * The level colour is stored as an int; nothing here converts it.
         */
        private int levelColor;
        private String nextLevelName;
        private int status;
        /**
         * Stored only as an int, with no link to the level fields in this code.
         */
        private int levelFlowerNum;


        public int getLevelFlowerNum() {
            return levelFlowerNum;
        }

        public void setLevelFlowerNum(int levelFlowerNum) {
            this.levelFlowerNum = levelFlowerNum;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getEx() {
            return ex;
        }

        public void setEx(String ex) {
            this.ex = ex;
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

        public int getGrow() {
            return grow;
        }

        public void setGrow(int grow) {
            this.grow = grow;
        }

        public int getContinueDay() {
            return continueDay;
        }

        public void setContinueDay(int continueDay) {
            this.continueDay = continueDay;
        }

        public int getExtraEx() {
            return extraEx;
        }

        public void setExtraEx(int extraEx) {
            this.extraEx = extraEx;
        }

        public int getNextEx() {
            return nextEx;
        }

        public void setNextEx(int nextEx) {
            this.nextEx = nextEx;
        }

        public int getLevelColor() {
            return levelColor;
        }

        public void setLevelColor(int levelColor) {
            this.levelColor = levelColor;
        }

        public String getNextLevelName() {
            return nextLevelName;
        }

        public void setNextLevelName(String nextLevelName) {
            this.nextLevelName = nextLevelName;
        }
    }
}
