/*
 * Builds a date-range request for the logged-in user. Params captures the user id when it is
 * created and widens the given start and end day strings to full-day timestamps.
 */
package com.qualatec.twschool.bean.class_entity;

import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.bean.BaseParamsYunke;

public class MothClassParams extends BaseParamsYunke {

    public MothClassParams(Params params) {
        this.params = params;
    }

    static public class Params{
        public String userId = String.valueOf(UserManager.getInstance().getLoginUid());
        public String startTime;
        public String endTime;

        /**
         * Appends the day bounds so the range covers both end days in full: a day string d becomes
         * "d 00:00:00" for the start and "d 23:59:59" for the end. Input that already has a time
         * part ends up with two, and a null input gives the text null followed by the suffix.
         */
        public Params(String startTime, String endTime) {
            this.startTime = startTime + " 00:00:00";
            this.endTime = endTime + " 23:59:59";
        }
    }
}
