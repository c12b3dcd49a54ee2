/*
 * Paged course list response; result gives the page number, the total page count and the courses
 * as BaseCourse objects.
 */
package com.qualatec.twschool.bean;

import java.util.List;

public class CourseListBean extends Result {

    public ResultEntity result;

    public static class ResultEntity {

        public int totalPage;
        /**
         * total and pagelength arrive as strings, while page and totalPage are ints.
         */
        public String total;
        public String pagelength;
        public int page;
        public List<BaseCourse> data;

        public static class DataEntity {

            public int courseId;
            public String title;
            public String thumbMed;
            public String orgSubname;
            public String thumbBig;
            public String thumbSma;
            public int userTotal;
            public int price;
            public int feeType;
            public int firstCate;
            public int secondCate;
            public int thirdCate;
        }
    }

}
