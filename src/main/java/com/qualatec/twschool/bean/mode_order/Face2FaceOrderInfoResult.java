/*
 * Face-to-face order details from the server, with helpers that turn the raw date, time and price
 * strings into display text.
 */
package com.qualatec.twschool.bean.mode_order;

import com.qualatec.twschool.util.DateTimeUtil;

public class Face2FaceOrderInfoResult extends com.qualatec.twschool.bean.Result {

    /**
     * Placeholder that getOtherPrice returns whenever a price is missing, unparsable or not
     * positive.
     */
    public static final String NO_PRICE = "—";


    public Result result;


    public static class Result {
        public String bookFee;
        public String payamount;
        public String currentClassprice;
        public String currentClassHour;

        public String classDate;
        public String startTime;
        public String classTimes;
        public String endTime;


        public String schoolName;
        public int schoolId;

        public String className;
        public int classId;

        public String teacherName;


        public String getStartTime() {
            try {
                long time = Long.parseLong(classDate);
                return DateTimeUtil.getDateStringByPattern(time, "yyyy年MM月dd日") + " " + this.startTime + "-" + this.endTime + "　共" + this.classTimes + "次课";
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return this.classDate + " " + this.startTime + "-" + this.endTime + "　共" + this.classTimes + "次课";
            }
        }

        /**
         * The original string is shown, not a reformatted number: "120.5" gives "¥ 120.5". null,
         * "0", "-3" and "abc" all give NO_PRICE.
         */
        public String getOtherPrice(String price) {
            try {
                if (price == null) {
                    return NO_PRICE;
                }
                double d = Double.parseDouble(price);
                return (d <= 0) ? NO_PRICE : "¥ " + price;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return NO_PRICE;
            }
        }

    }
}
