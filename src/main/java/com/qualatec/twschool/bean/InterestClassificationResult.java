/*
 * Three-level interest tree in which each OneStage holds TwoStage groups and each of those holds
 * Grade leaves, with client-side scroll and tag-selection state kept on the first two levels.
 */
package com.qualatec.twschool.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Summary: 获取兴趣分类信息
 */

public class InterestClassificationResult extends Result {


    public List<OneStage> result;
    public static class OneStage{
        public String id;
        public String name;
        /**
         * Starts at 0, the top of the second-level list, until the client records a scroll
         * position.
         */
        public int twoLastPosition=0;//记录第二阶段recycler view滚动的位置
        public List<TwoStage> data;
    }
    public static class TwoStage {
        public String id;
        public String name;
        public List<Grade> data;
        /**
         * Starts as an empty list, so a newly built object can have tags added without a null
         * check.
         */
        public List<String> selectTags = new ArrayList<>();//选择的头签的集合
    }

    public static class Grade {
        public String id;
        public String name;
        public String oldId;
    }
}
