/*
 * Wraps a region list reply: result holds ResultBean entries, each with an integer id and a name,
 * exposed read-only with no setters.
 */
package com.qualatec.twschool.bean;

import java.util.List;

/**
 * 地区列表（interface/config/getRegion）。
 */
public class IndividualityAddressResult extends Result {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * This id is an int, unlike the String id in IdNameBase.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
