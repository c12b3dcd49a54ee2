/*
 * Payment details for an order. ResultBean holds the amount, expiry, status and remaining seconds,
 * and each DataBean describes one class, with date and time helpers.
 */
package com.qualatec.twschool.bean.mode_order;

import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.util.DateTimeUtil;

import java.util.List;

public class PayOrderInfoResult extends Result {


    public ResultBean result;

    public static class ResultBean  {

        public String orderId;
        public String realAmount;
        public String expireTime;
        public String orderName;
        public int status;

        public List<DataBean> data;

        public long remainSecond;

    }

    public static class DataBean {

        public String classHours;
        public String className;
        public String classDate;
        public String startTime;
        public String endTime;
        public String teacherName;
        public String counselorName;
        public String roomName;
        public String groupName;

        public String schoolName;
        public int schoolId;
        public int classType;

        /**
         * Unlike the other results, this returns null rather than raw text when classDate is null
         * or not numeric. Otherwise it returns the date, the time range and the classHours count.
         */
        public String getStartTime() {
            try {
                long time = Long.parseLong(classDate);
                return DateTimeUtil.getDateStringByPattern(time, "yyyy年MM月dd日") + " " + this.startTime + "-" + this.endTime + "　共" + this.classHours + "次课";
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Yields classHours only when getStartTime fails and null when it succeeds, so only one of
         * the two gives text. Each call parses classDate again and prints the stack trace again on
         * failure.
         */
        public String getClassHours() {
            return getStartTime() == null ? this.classHours : null;
        }


    }

}
