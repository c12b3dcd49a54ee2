/*
 * Grade list response held in public fields: stages, each with a name and its grades; isChecked
 * compares with "1" from the constant side, so a null checked reads as false.
 */
package com.qualatec.twschool.bean;

import java.util.List;

/**
 * 年级列表（interface/user/getgrades）：按学段分组，每组有学段名和年级。
 */
public class GetGradeResult extends Result {
    public List<ResultBean> result;

    /**
     * 一个学段
     */
    public static class ResultBean extends Entity {
        public String name;
        public List<GradeBean> list;
    }

    /**
     * 一个年级。checked 为 "1" 表示当前用户所在年级。
     */
    public static class GradeBean extends Entity {
        public String id;
        public String name;
        public String checked;

        public boolean isChecked() {
            return "1".equals(checked);
        }
    }
}
