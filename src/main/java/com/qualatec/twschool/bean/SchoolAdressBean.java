/*
 * Models the campus list reply. Each ResultBean is one campus with text fields, a coordinate
 * string and a list of project entries. Everything except list is read-only after parsing. setList
 * swaps the project list, and distance is a public field the client fills in.
 */
package com.qualatec.twschool.bean;

import java.util.List;

/**
 * 校区列表（interface/config/twmaplist），每个区域下有若干项目校区。
 */
public class SchoolAdressBean extends Result {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * 一个校区。address、tel 经 Gson 往返复制到 NativeSchoolInfo.SchoolInfo，名称须与之相同。
     */
    public static class ResultBean {
        private String areaName;
        private String schoolName;
        private String address;
        private String tel;
        /**
         * 经纬度，"经度,纬度"
         */
        private String point;
        /**
         * Null when absent, so check it before iterating the projects.
         */
        private List<ListBean> list;
        /**
         * 与当前位置的距离（千米），由客户端计算。transient：既不从接口读取，也不写入 JSON，
         * 这样复制出的 SchoolInfo.distance 仍为空，由使用方自行计算。
         */
        public transient double distance;

        public String getAreaName() {
            return areaName;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getPoint() {
            return point;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Replaces the list reference itself; the previous list is neither copied nor merged.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public ResultBean() {
        }

        /**
         * 校区下的一个项目：pid 为校区项目 id，project 为项目名（麓山妙笔/一对一/天问培优）。
         */
        public static class ListBean {
            /**
             * An int, so an absent pid reads 0.
             */
            private int pid;
            private String project;

            public int getPid() {
                return pid;
            }

            public String getProject() {
                return project;
            }

            public ListBean() {
            }
        }
    }
}
