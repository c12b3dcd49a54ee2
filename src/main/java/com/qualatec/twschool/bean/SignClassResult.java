/*
 * Models one page of enrolled courses. result wraps a list of ListBean, each holding course and
 * class ids, schedule strings and two teacher lists. Both teacher types reuse the homepage
 * recommended-course teacher shape through empty subclasses, so they share its fields but keep
 * distinct types in the list signatures. All fields are read-only after parsing.
 */
package com.qualatec.twschool.bean;

import java.util.List;

/**
 * 我报名的课程（interface/twuser/courselist），分页。
 */
public class SignClassResult extends Result {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * type：1 面授，2 在线，3 一对一，4 双师。
         */
        public static class ListBean {
            /**
             * courseId is an int and classId is a String, so a missing courseId reads 0 and a
             * missing classId reads null.
             */
            private int courseId;
            private String classId;
            private int type;
            private String title;
            private String school;
            /**
             * An absent status reads 0.
             */
            private int status;
            /**
             * Start and end times stay raw strings with no parsing here; callers format or compare
             * them.
             */
            private String startTime;
            private String endTime;
            /**
             * Both next-lesson strings are null when the reply omits them.
             */
            private String nextPlanName;
            private String nextPlanDesc;
            /**
             * May be null independently of groupTeacherInfo.
             */
            private List<TeacherInfoBean> teacherInfo;
            private List<GroupTeacherInfoBean> groupTeacherInfo;

            public int getCourseId() {
                return courseId;
            }

            public String getClassId() {
                return classId;
            }

            /**
             * An absent type reads 0, which matches none of the four listed kinds.
             */
            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getSchool() {
                return school;
            }

            public int getStatus() {
                return status;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getNextPlanName() {
                return nextPlanName;
            }

            public String getNextPlanDesc() {
                return nextPlanDesc;
            }

            public List<TeacherInfoBean> getTeacherInfo() {
                return teacherInfo;
            }

            public List<GroupTeacherInfoBean> getGroupTeacherInfo() {
                return groupTeacherInfo;
            }

            /**
             * 主讲老师
             */
            public static class TeacherInfoBean extends HomepageBean.ResultBean.TuiJianCourseBean.TeacherInfoBean {
            }

            /**
             * 辅导老师
             */
            public static class GroupTeacherInfoBean extends HomepageBean.ResultBean.TuiJianCourseBean.TeacherInfoBean {
            }
        }
    }
}
