/*
 * Three-level category tree. Each top entry has a name, a cateId and a cateList, and the entries
 * in that list hold child lists one level deeper.
 */
package com.qualatec.twschool.bean;

import java.util.List;

public class CourseClassifyBean extends Result{

    public List<ResultEntity> result;


    public static class ResultEntity {

        public List<DataEntity> cateList;
        public String name;
        public String cateId;

        public static class DataEntity {

            public List<ChildSecond> child;
            public String name;
            public String cateId;
            public static class ChildSecond {
                public String name;
                public String cateId;
            }
        }
    }
}
