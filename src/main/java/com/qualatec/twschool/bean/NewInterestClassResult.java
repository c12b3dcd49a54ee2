/*
 * Models a two-level subject tree. result is a list of wrappers whose data holds Level1Menu items,
 * and each Level1Menu holds its own Level2Menu list in a second data field.
 */
package com.qualatec.twschool.bean;

import java.util.List;

/**
 * 兴趣分类：一级科目（Level1Menu）下挂二级科目（Level2Menu）。
 */
public class NewInterestClassResult extends Result {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private List<Level1Menu> data;

        public List<Level1Menu> getData() {
            return data;
        }

        /**
         * 一级科目。isSelecter 为界面上的选中状态，不来自接口。
         */
        public static class Level1Menu {
            private int id;
            private String name;
            /**
             * oldId is a String while id is an int; neither is converted into the other here.
             */
            private String oldId;
            private List<Level2Menu> data;
            /**
             * Defaults to false after parsing; nothing in this class keeps it in step with the
             * children's isSelecter flags.
             */
            public boolean isSelecter;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getOldId() {
                return oldId;
            }

            public List<Level2Menu> getData() {
                return data;
            }
        }
    }
}
