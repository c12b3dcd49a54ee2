/*
 * One page of filtered courses: page and totalPage are the paging numbers, and each list entry is
 * a TuiJianCourseBean through an empty subclass, so it is read with the same getters as the home
 * page cards.
 */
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

        /**
         * 与首页推荐课程同一结构。
         */
        public static class ListBean extends HomepageBean.ResultBean.TuiJianCourseBean {
        }
    }
}
