package com.qualatec.twschool.bean;

import java.util.List;

/**
 * 筛选页课程列表（interface/twindex/courselist），分页。
 */
public class HomePageCourseListBean extends Result {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int page;
        private int totalPage;
        private List<ListBean> list;

        public int getPage() {
            return page;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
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
            private String price;
            private String currentPrice;
            private String groupPrice;
            private int maxUser;
            private int userTotal;
            private String planNum;
            private String startTime;
            private String nextPlanName;
            private String nextPlanTime;
            private String schoolArea;
            private List<TeacherInfoBean> teacherInfo;

            public int getCourseId() {
                return courseId;
            }

            public String getTitle() {
                return title;
            }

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
