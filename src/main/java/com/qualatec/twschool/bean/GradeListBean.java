/*
 * Grade picker response: result lists school stages, each with its name and ListBean grades;
 * ListBean adds a settable schoolStageName to what it inherits from IdNameBase, so a picked grade
 * keeps its stage.
 */
package com.qualatec.twschool.bean;

import java.util.List;

/**
 * 首页年级选择（interface/config/twgradelist）：按学段（小学阶段/初中阶段/高中阶段）分组的年级。
 */
public class GradeListBean extends Result {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String name;
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * 一个年级。选中后以 {id,name,schoolStageName} 的 JSON 缓存在 key_grade 中。
         */
        public static class ListBean extends IdNameBase {
            private String schoolStageName;

            public String getSchoolStageName() {
                return schoolStageName;
            }

            public void setSchoolStageName(String schoolStageName) {
                this.schoolStageName = schoolStageName;
            }

            /**
             * Public no-arg constructor, used by Constants for its empty default grade.
             */
            public ListBean() {
            }
        }
    }
}
