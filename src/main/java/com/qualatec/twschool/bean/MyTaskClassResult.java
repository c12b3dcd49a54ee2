/*
 * Models the task info reply, in which result splits into a novice list and a daily list. Every
 * item is read through getters. NoviceBean is the only mutable part: setStatus and the public
 * isLast flag let the client adjust an item in place. DailyTaskBean stays read-only after parsing.
 */
package com.qualatec.twschool.bean;

import java.util.List;

/**
 * 我的任务（interface/user/taskinfo）：新手任务与日常任务。
 */
public class MyTaskClassResult extends Result {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Has no initializer, so it stays null unless the reply fills it; check before iterating.
         */
        private List<NoviceBean> novice;
        /**
         * Also null when the reply omits it, independently of novice.
         */
        private List<DailyTaskBean> dailyTask;

        public List<NoviceBean> getNovice() {
            return novice;
        }

        public List<DailyTaskBean> getDailyTask() {
            return dailyTask;
        }

        /**
         * 新手任务。status 为任务状态，领取奖励成功后客户端置为 1。
         */
        public static class NoviceBean {
            private int taskId;
            private String title;
            private String img;
            /**
             * An int, so an absent reward reads 0.
             */
            private int score;
            private int experience;
            /**
             * An int that reads 0 when absent; the only field here with a setter.
             */
            private int status;
            /**
             * 列表中最后一个新手任务，仅用于界面。
             */
            public boolean isLast;

            public int getTaskId() {
                return taskId;
            }

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public int getScore() {
                return score;
            }

            public int getExperience() {
                return experience;
            }

            public int getStatus() {
                return status;
            }

            /**
             * Overwrites the parsed value in memory only and sends nothing to the server.
             */
            public void setStatus(int status) {
                this.status = status;
            }
        }

        /**
         * 日常任务。point 为积分，score 为经验值；scoreName 非空时替代积分文字显示。
         */
        public static class DailyTaskBean {
            private String title;
            private String desc;
            private String img;
            /**
             * Both point and score are ints, so an absent value reads 0 and can't be told apart
             * from a real zero.
             */
            private int point;
            private int score;
            /**
             * Null when absent, which is the case that falls back to the numeric point text.
             */
            private String scoreName;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getImg() {
                return img;
            }

            public int getPoint() {
                return point;
            }

            public int getScore() {
                return score;
            }

            public String getScoreName() {
                return scoreName;
            }
        }
    }
}
