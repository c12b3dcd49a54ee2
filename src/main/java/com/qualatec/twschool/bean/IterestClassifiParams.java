/*
 * Builds the request for interest-selection data, with Params forms for all items, for one
 * organisation, or with no filter.
 */
package com.qualatec.twschool.bean;

/**
 * Summary: 获取兴趣选择信息的请求参数
 */

public class IterestClassifiParams extends BaseParamsYunke {


    public IterestClassifiParams() {
    }

    public IterestClassifiParams(Params params) {
        this.params = params;
    }
    public static class Params{
        /**
         * Every constructor keeps version at 1; Params(String) leaves orgId at 0 and Params(int)
         * leaves all null.
         */
        public int version=1;
        public int  orgId;
        public String all;

        public Params() {
        }

        public Params(String all) {
            this.all = all;
        }

        public Params(int orgId) {
            this.orgId = orgId;
        }
    }
}
