/*
 * Online order details for the payment step: price, expiry, order numbers and teachers. Helpers
 * format the start time and pick a teacher name.
 */
package com.qualatec.twschool.bean.mode_order;

import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.util.DateTimeUtil;

import java.util.List;

public class OnLinePayOrderInfoResult extends Result {

    public ResultBean result;

    public static class ResultBean {
        public List<TeacherInfo> TeacherInfoArr;
        public int courseType;
        public String price;
        public String marketPrice;
        /**
         * teacherName arrives as its own field, but getTeacherName does not read it; it takes the
         * name from TeacherInfoArr instead.
         */
        public String teacherName;
        public long expireTime;
        public String groupName;
        public String startTime;
        public String courseName;
        public String courseId;
        public String planCount;
        public String orderId;
        public String orderNumber;
        public String uniqueOrderId;

        /**
         * A numeric startTime becomes a date with hour and minute, followed by the planCount
         * lesson count. Anything unparsable, null included, is shown raw before the count.
         */
        public String getStartTime() {
            try {
                long time = Long.parseLong(startTime);
                return DateTimeUtil.getDateStringByPattern(time, "yyyy年MM月dd日 HH:mm") + "　共" + this.planCount + "次课";
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return this.startTime + "　共" + this.planCount + "次课";
            }
        }

        /**
         * Returns "" for a null or empty list; otherwise returns the first teacher's realName,
         * which may be null.
         */
        public String getTeacherName() {
            if (this.TeacherInfoArr != null && !this.TeacherInfoArr.isEmpty()) {
                return this.TeacherInfoArr.get(0).realName;
            }
            return "";
        }
    }

    public static class TeacherInfo {

        public int teacherId;
        public String desc;
        public String realName;
        public String thumbMed;

    }

}
