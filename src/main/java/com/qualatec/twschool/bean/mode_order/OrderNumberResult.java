/*
 * Response carrying a num string alongside an scode.
 */
package com.qualatec.twschool.bean.mode_order;

import com.qualatec.twschool.bean.Result;

public class OrderNumberResult extends Result {

    public ResultBean result;

    public static class ResultBean {
        public String num;
        public String scode;
    }

}
