/*
 * Request body for one page of a user's orders, filtered by status and type; only the nested
 * Params is defined here.
 */
package com.qualatec.twschool.bean.mode_order;

import com.qualatec.twschool.bean.BaseParamsYunke;

public class MyOrderParams extends BaseParamsYunke {

    public static class Params {

        public int page;
        public int length;
        public int status;
        public String userId;
        /**
         * Every instance sends version 2 unless a caller overwrites this public field after
         * construction.
         */
        public int version = 2;
        public int type;  //支持分类

        public Params(int page, int length, String userId, int status, int type) {
            this.page = page;
            this.length = length;
            this.status = status;
            this.userId = userId;
            this.type = type;
        }
    }
}
