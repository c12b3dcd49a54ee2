/*
 * Request body that carries an scode and an integer type; the constructor stores it in the
 * inherited params field.
 */
package com.qualatec.twschool.bean.mode_order;

import com.qualatec.twschool.bean.BaseParamsYunke;

public class OrderNumberParams extends BaseParamsYunke {

    public OrderNumberParams(Params params) {
        this.params = params;
    }

    public static class Params {
        public String scode;
        public int type;

        public Params(String scode, int type) {
            this.scode = scode;
            this.type = type;

        }
    }
}
