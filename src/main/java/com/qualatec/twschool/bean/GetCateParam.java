/*
 * Parameters holding an orgId plus three int codes, fc, sc and tc. The outer class has no
 * constructor taking params, so callers assign the public field.
 */
package com.qualatec.twschool.bean;

public class GetCateParam extends BaseParamsYunke{

    public static class Params{

        public String orgId;
        public int fc;
        public int sc;
        public int tc;

        public Params(String orgId, int fc, int sc, int tc) {
            this.orgId = orgId;
            this.fc = fc;
            this.sc = sc;
            this.tc = tc;
        }

    }

}
