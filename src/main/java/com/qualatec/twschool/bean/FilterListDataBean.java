/*
 * Model of the course filter options: result carries four option lists, with subjects nested per
 * grade and the other three flat. Term, classroom and course-status entries reuse NameBean's id
 * and name through empty subclasses, so all options are read the same way; getters return the
 * stored lists themselves.
 */
package com.qualatec.twschool.bean;

import java.util.List;

/**
 * 课程筛选条件（interface/twindex/getScreeningCondition）。
 * subjects 按年级 id 分组，每组的 name 是该年级下的科目列表。
 */
public class FilterListDataBean extends Result {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * To get one grade's subjects, find the SubjectsBean whose getId equals the grade id and
         * read its getName list.
         */
        private List<SubjectsBean> subjects;
        private List<TermBean> term;
        private List<ClassroomBean> classroom;
        private List<CourseStatusBean> courseStatus;

        public List<SubjectsBean> getSubjects() {
            return subjects;
        }

        public List<TermBean> getTerm() {
            return term;
        }

        public List<ClassroomBean> getClassroom() {
            return classroom;
        }

        public List<CourseStatusBean> getCourseStatus() {
            return courseStatus;
        }

        /**
         * id 为年级 id，name 为该年级可选的科目。
         */
        public static class SubjectsBean {
            private String id;
            private List<NameBean> name;

            public String getId() {
                return id;
            }

            public List<NameBean> getName() {
                return name;
            }

            /**
             * Shared id and name pair; the option kinds are told apart only by which list holds
             * them.
             */
            public static class NameBean {
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }

        /**
         * 学期
         */
        public static class TermBean extends SubjectsBean.NameBean {
        }

        /**
         * 授课方式
         */
        public static class ClassroomBean extends SubjectsBean.NameBean {
        }

        /**
         * 课程状态
         */
        public static class CourseStatusBean extends SubjectsBean.NameBean {
        }
    }
}
