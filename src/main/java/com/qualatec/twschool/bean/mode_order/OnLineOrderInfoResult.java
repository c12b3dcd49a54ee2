/*
 * Online course details shown before ordering, with helpers that format the start time and pick a
 * teacher name from the teacher list.
 */
package com.qualatec.twschool.bean.mode_order;

import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.util.DateTimeUtil;

import java.util.List;

public class OnLineOrderInfoResult extends Result {

    public ResultBean result;

    public static class ResultBean {


        public List<TeacherInfo> TeacherInfoArr;

        public String startTime;
        public String courseName;
        public String price;
        public String marketPrice;
        public int courseType;
        public int courseId;
        public String planCount;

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
         * Only the first teacher's realName is used, and that value may itself be null; a null or
         * empty list yields "".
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
