/*
 * Builds a paged request body. The nested Params carries the student id and paging values, and the
 * constructor stores it in the params field of BaseParamsYunke.
 */
package com.qualatec.twschool.bean;

/**
 * 获取我的收藏
 */
public class MyStoreParams extends BaseParamsYunke<MyStoreParams.Params> {

    public MyStoreParams(Params params) {
        this.params = params;
    }

    public static class Params {
        public String student_id;
        /**
         * Page number and page size are passed through unchanged, with no range check here.
         */
        public int page;
        public int page_size;

        public Params(String student_id, int page, int page_size) {
            this.student_id = student_id;
            this.page = page;
            this.page_size = page_size;
        }
    }
}
