/*
 * One-to-one order details from the server, with every amount held as a string; getOtherPrice
 * turns any one of them into display text.
 */
package com.qualatec.twschool.bean.mode_order;

public class OneToOneOrderInfoResult extends com.qualatec.twschool.bean.Result {

    public static final String NO_PRICE = "—";
    public Result result;

    public static class Result {
        public String grade;
        public String classHour;
        public String schoolId;
        public String title;
        public String amount;  //原价价格
        public String payAmount;
        public String classHourAmount;
        public String discountPrice;
        public String schoolName;
        public String compreAmount;  //综合费
        public String factAmount;  //实际支付价格
        public String teachAmount;


        /**
         * Null is handled before parsing because Double.parseDouble(null) throws
         * NullPointerException, which the catch below would not stop. Values of zero or less, or
         * non-numeric values, give NO_PRICE; any other value gives "¥ " plus the string as given.
         */
        public String getOtherPrice(String price) {
            if (price == null) {
                return NO_PRICE;
            }
            try {
                double d = Double.parseDouble(price);
                return (d <= 0) ? NO_PRICE : "¥ " + price;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return NO_PRICE;
            }
        }

    }
}
