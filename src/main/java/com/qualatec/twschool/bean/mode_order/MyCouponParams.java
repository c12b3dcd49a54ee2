/*
 * Request body for one page of the logged-in user's coupons, filtered by status, object id and
 * group id.
 */
package com.qualatec.twschool.bean.mode_order;

import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.bean.BaseParamsYunke;

public class MyCouponParams  extends BaseParamsYunke {

    public MyCouponParams(Params params) {
        this.params = params;
    }

    public static class Params {

        private int page;
        private int length;
        private int status;
        private int userId;
        private String objectId;
        private String groupId;

        public Params(String objectId, String groupId, int page, int length, int status) {
            this.page = page;
            this.length = length;
            this.status = status;
            // The user id is read from the UserManager singleton when the object is built, so a
            // Params kept for later still carries whichever id was current at that moment.
            this.userId = UserManager.getInstance().getLoginUid();
            this.objectId = objectId;
            this.groupId = groupId;
        }
    }
}
