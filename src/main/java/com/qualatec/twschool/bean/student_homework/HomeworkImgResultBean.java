/*
 * Models the response to an image upload: the inner result holds a prefix field and paths and size
 * strings for a large and a small copy. All access goes through getters and setters. Several
 * accessor names differ from the fields they reach, so go by each method's body, not its name.
 */
package com.qualatec.twschool.bean.student_homework;

import com.qualatec.twschool.bean.Result;

public class HomeworkImgResultBean extends Result {

    /**
     * Exposed through getResult and setResult even though the field is named data.
     */
    private ResultEnrity data;


    public ResultEnrity getResult() {
        return data;
    }

    public void setResult(ResultEnrity data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so creating it needs an enclosing HomeworkImgResultBean.
     */
    public class ResultEnrity{
        private String http;
        private String src_mallWidth;
        private String src_mallHeight;
        private String big;
        private String src_big;
        private String small;
        private String src_small;

        public String getHttp() {
            return http;
        }

        public void setHttp(String http) {
            this.http = http;
        }

        public String getSrc_mallWidth() {
            return src_mallWidth;
        }

        public void setSrc_mallWidth(String src_mallWidth) {
            this.src_mallWidth = src_mallWidth;
        }

        public String getSrc_mallHeight() {
            return src_mallHeight;
        }

        public void setSrc_mallHeight(String src_mallHeight) {
            this.src_mallHeight = src_mallHeight;
        }

        public String getBig() {
            return big;
        }

        public void setBig(String big) {
            this.big = big;
        }

        /**
         * Reads and writes src_big, not big, which has its own getBig and setBig pair.
         */
        public String getBigurl() {
            return src_big;
        }

        public void setBigurl(String bigurl) {
            this.src_big = bigurl;
        }

        public String getSmall() {
            return small;
        }

        public void setSmall(String small) {
            this.small = small;
        }

        /**
         * Reads and writes src_small, not small, which has its own getSmall and setSmall pair.
         */
        public String getSmallurl() {
            return src_small;
        }

        public void setSmallurl(String smallurl) {
            this.src_small = smallurl;
        }
    }
}
