/*
 * Read-only model of the home header response: result groups five lists, and each list's element
 * type is a nested class below. Fields have getters only, so nothing here changes a parsed
 * instance, and each getter returns the stored list itself. BannerBean supplies the image
 * HomepageBannerHolder draws per slide, CourseIntroduceBean reuses BannerBean's image and link,
 * and TuiJianCourseBean is also the element type of HomePageCourseListBean pages.
 */
package com.qualatec.twschool.bean;

import java.util.List;

/**
 * 首页头部数据（interface/twindex/home2）：轮播、快捷入口、即将上课、推荐课程与课程介绍。
 */
public class HomepageBean extends Result {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<BannerBean> banner;
        private List<QuickTypeBean> quickType;
        private List<WillPlanBean> willPlan;
        private List<TuiJianCourseBean> tuiJianCourse;
        private List<CourseIntroduceBean> courseIntroduce;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<QuickTypeBean> getQuickType() {
            return quickType;
        }

        public List<WillPlanBean> getWillPlan() {
            return willPlan;
        }

        public List<TuiJianCourseBean> getTuiJianCourse() {
            return tuiJianCourse;
        }

        public List<CourseIntroduceBean> getCourseIntroduce() {
            return courseIntroduce;
        }

        /**
         * img is what HomepageBannerHolder reads to draw each slide.
         */
        public static class BannerBean {
            private String img;
            private String url;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * Adds no fields: a course introduction is read through BannerBean's getImg and getUrl.
         */
        public static class CourseIntroduceBean extends BannerBean {
        }

        /**
         * url 非空时打开网页，否则按 appurl 跳转到应用内页面。
         */
        public static class QuickTypeBean {
            private String img;
            private String name;
            private String url;
            private String appurl;
            private String typeId;

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public String getAppurl() {
                return appurl;
            }

            public String getTypeId() {
                return typeId;
            }
        }

        /**
         * 即将上课。type：1 面授，2 在线，3 一对一，4 双师；status 为 2 表示正在上课。
         */
        public static class WillPlanBean {
            /**
             * Codes are kept as raw ints; mapping them to labels is left to callers.
             */
            private int status;
            private int type;
            /**
             * willTime is kept as the received string; no parsing happens here.
             */
            private String willTime;
            /**
             * Identifiers mix types: planId is a String while courseId and classId are ints, so
             * compare each in its own type.
             */
            private String planId;
            private int courseId;
            private int classId;

            public int getStatus() {
                return status;
            }

            public int getType() {
                return type;
            }

            public String getWillTime() {
                return willTime;
            }

            public String getPlanId() {
                return planId;
            }

            public int getCourseId() {
                return courseId;
            }

            public int getClassId() {
                return classId;
            }
        }

        /**
         * One recommended course card; all its fields are read-only and kept as received.
         */
        public static class TuiJianCourseBean {
            private int courseId;
            private String title;
            /**
             * 首页卡片：0、3 线上双师，1 面授，2 线上直播。
             */
            private int courseType;
            /**
             * 1 未开课，2 进行中，3 已结束。
             */
            private int courseStatus;
            /**
             * Prices are strings as received, so arithmetic or comparison needs parsing first;
             * price, currentPrice and groupPrice are three separate values, and none is derived
             * from another here.
             */
            private String price;
            private String currentPrice;
            private String groupPrice;
            /**
             * maxUser and userTotal are raw ints, and nothing here relates them to each other.
             */
            private int maxUser;
            private int userTotal;
            /**
             * planNum is a String, unlike the int counts above.
             */
            private String planNum;
            /**
             * startTime, nextPlanTime and the other times are strings with no parsing here.
             */
            private String startTime;
            private String nextPlanName;
            private String nextPlanTime;
            private String schoolArea;
            /**
             * A course may carry several teachers, each a TeacherInfoBean with realName and
             * thumbMed strings.
             */
            private List<TeacherInfoBean> teacherInfo;

            public int getCourseId() {
                return courseId;
            }

            public String getTitle() {
                return title;
            }

            /**
             * Returns the raw code; the card mapping in the field comment, where 0 and 3 share a
             * card, is not applied here.
             */
            public int getCourseType() {
                return courseType;
            }

            public int getCourseStatus() {
                return courseStatus;
            }

            public String getPrice() {
                return price;
            }

            public String getCurrentPrice() {
                return currentPrice;
            }

            public String getGroupPrice() {
                return groupPrice;
            }

            public int getMaxUser() {
                return maxUser;
            }

            public int getUserTotal() {
                return userTotal;
            }

            public String getPlanNum() {
                return planNum;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getNextPlanName() {
                return nextPlanName;
            }

            public String getNextPlanTime() {
                return nextPlanTime;
            }

            public String getSchoolArea() {
                return schoolArea;
            }

            public List<TeacherInfoBean> getTeacherInfo() {
                return teacherInfo;
            }

            public static class TeacherInfoBean {
                private String realName;
                private String thumbMed;

                public String getRealName() {
                    return realName;
                }

                public String getThumbMed() {
                    return thumbMed;
                }
            }
        }
    }
}
