/*
 * Gson target for the one-to-one course detail response: result holds a share URL and a list of
 * DataBean price options, one per grade, each with a minimum and maximum hour count.
 */
package com.qualatec.twschool.bean.mode_course_detail;

import com.google.gson.annotations.SerializedName;
import com.qualatec.twschool.bean.Result;

import java.util.List;

public class One2OneCourseDetailResult extends Result {


    /**
     * result : {"data":[{"grade":"四年级数学","minHour":1,"maxHour":3,"price":"16000"}]}
     */

    @SerializedName("result")
    public ResultBean result;

    public static class ResultBean {
        /**
         * data : [{"grade":"四年级数学","minHour":1,"maxHour":3,"price":"16000"}]
         */


        @SerializedName("shareUrl")
        public String shareUrl;
        @SerializedName("data")
        public List<DataBean> data;

        public static class DataBean {

            @SerializedName("grade")
            public String grade;
            @SerializedName("minHour")
            public int minHour;
            @SerializedName("maxHour")
            public int maxHour;
            @SerializedName("price")
            public String price;

            /**
             * isSelected has no SerializedName and stays false unless the JSON has an isSelected
             * key.
             */
            public boolean isSelected;

            /**
             * Turns the text price into an int, falling back to 0 whenever parsing fails. "16000"
             * gives 16000. Null, "", "160.00" and "3000000000" (beyond int range) all throw
             * NumberFormatException and give 0.
             */
            public int getPrice() {
                int i = 0;
                try {
                    i = Integer.parseInt(price);
                } catch (NumberFormatException e) {

                }
                return i;
            }
        }
    }
}
