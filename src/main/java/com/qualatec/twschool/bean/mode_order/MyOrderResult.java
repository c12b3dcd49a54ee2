/*
 * Paged order list. ResultBean holds paging data and the orders, each order (DataBean) holds its
 * line items (OrderItem), and helpers on both turn raw fields into display strings. Order-level
 * helpers only look at details.get(0), so the first line item decides the publish state and the
 * counselor code.
 */
package com.qualatec.twschool.bean.mode_order;

import android.text.TextUtils;

import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.util.NumberUtil;

import java.util.List;

public class MyOrderResult extends Result {

    /**
     * Type code that getCounselorCode compares with the first line item's type.
     */
    public static final int ONE_TO_ONE = 3;

    public ResultBean result;


    public static class ResultBean {

        public int totalPage;
        public int page;
        public int totalSize;
        public List<DataBean> list;
    }

    public static class DataBean {
        public List<OrderItem> details;
        public String status;
        public long expireTime;
        public String orderId;
        public String orderSn;
        public String price;

        public int tmpTime;
        public boolean isExpand;

        public String counselorCode;


        /**
         * Returns false for a null or empty details list. Otherwise only the first item's
         * isClassPublished is checked, and any non-zero value counts as published.
         */
        public boolean isClassPublished() {
            return this.details != null && this.details.size() > 0 && this.details.get(0).isClassPublished != 0;//0表示未开课，非0表示已开课
        }

        // 剩余秒数格式化为 mm:ss
        public String getExpireTime() {
            String time = "";
            // Zero or negative remaining time yields an empty string rather than 00:00.
            if (expireTime <= 0) return "";
            // Minutes are not capped or wrapped into hours: 125 gives 02:05, 5 gives 00:05, and
            // 6000 gives 100:00.
            String minues = expireTime / 60 + "";
            if (minues.length() == 1) minues = "0" + minues;
            String seconds = expireTime % 60 + "";
            if (seconds.length() == 1) seconds = "0" + seconds;
            time = minues + ":" + seconds;
            return time;
        }

        /**
         * Returns "" unless details has a first item of type ONE_TO_ONE and counselorCode is
         * non-empty and not "0". In that case the code fills the caller's pattern, so format
         * "Code: %s" with code "A12" gives "Code: A12".
         */
        public String getCounselorCode(String format) {
            if (details == null || details.size() == 0) return "";
            if (details.get(0).type == ONE_TO_ONE && !TextUtils.isEmpty(counselorCode) && !"0".equals(counselorCode)) {
                return String.format(format, counselorCode);
            }
            return "";
        }
    }

    public static class OrderItem {

        public int type;//类别，3=一对一

        public String objectId;
        public String totalAmount;
        public String courseName;
        public String teacherName;//授课老师。
        public String bookPrice;//教材费
        public String comprehensivePrice;//综合费
        public String factAmount;
        public String groupTeacher;//辅导老师
        public String groupName;//辅导班
        public String classHour;//课时费用
        public String classAmount;

        public String gradeId;// 年级code码
        public String gradeName;// 年级name
        public String teacherCode;//一对一订单老师编码
        public int isClassPublished;//0表示未开课，非0表示已开课

        public String schoolName;//校区名字
        public String roomName;//教室名字

        /**
         * A null or empty teacherName yields "" instead of the label alone; getCounselorName does
         * the same for groupTeacher.
         */
        public String getTeacherName() {
            return TextUtils.isEmpty(teacherName) ? "" : "授课老师：" + teacherName;
        }

        public String getCounselorName() {
            return TextUtils.isEmpty(groupTeacher) ? "" : "辅导老师：" + groupTeacher;
        }

        // showPrice = 综合费 + 教材费
        public String getOtherPrice() {
            double pComprehensive = 0; //综合费
            // A null fee makes Double.parseDouble throw NullPointerException, and unparsable text
            // throws NumberFormatException. Both are caught and count as zero, so that fee drops
            // out of the label.
            try {
                pComprehensive = Double.parseDouble(comprehensivePrice);
            } catch (NumberFormatException | NullPointerException e) {
                pComprehensive = 0;
            }

            double pBook = 0;    //教材费
            try {
                pBook = Double.parseDouble(bookPrice);
            } catch (NumberFormatException | NullPointerException e) {
                pBook = 0;
            }

            String showPrice = "";
            // Only positive fees are mentioned. Comprehensive 50 and book 30 give the combined
            // label with NumberUtil.formatPrice(80.0), book 30 alone gives the textbook-only
            // label, and if neither fee is positive the result is "".
            if (pComprehensive > 0 && pBook > 0) {
                showPrice = "（含教材费和综合费：¥" + NumberUtil.formatPrice(pComprehensive + pBook) + "）";
            } else if (pBook > 0) {    //有教材费
                showPrice = "（含教材费：¥" + NumberUtil.formatPrice(pBook) + "）";
            } else if (pComprehensive > 0) {      //有综合费
                showPrice = "（含综合费：¥" + NumberUtil.formatPrice(pComprehensive) + "）";
            }
            return showPrice;
        }
    }
}
