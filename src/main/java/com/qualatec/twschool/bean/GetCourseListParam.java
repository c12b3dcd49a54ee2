/*
 * Course list parameters with the same orgId, fc, sc and tc as GetCateParam, plus a cid and a page
 * number; params is assigned through the public field.
 */
package com.qualatec.twschool.bean;

public class GetCourseListParam extends BaseParamsYunke {
    public static class Params {
        public String orgId;
        public int fc;
        public int sc;
        public int tc;
        public String cid;
        public int page;

        public Params(String orgId, int fc, int sc,int tc, String cid, int page) {
            this.orgId = orgId;
            this.fc = fc;
            this.sc = sc;
            this.tc = tc;
            this.cid = cid;
            this.page = page;
        }
    }
}
