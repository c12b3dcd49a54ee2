/*
 * Request fields for an action on one order; the nested Params fills userId from the logged-in
 * user as a string.
 */
package com.qualatec.twschool.bean.mode_order;

import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.bean.BaseParamsYunke;

public class OrderOperationalParams extends BaseParamsYunke {

    public static class Params {
        public String orderId;
        public String userId;

        public Params(String orderId) {
            this.orderId = orderId;
            // Appending "" turns the numeric login id into its decimal string, so 42 becomes "42".
            this.userId = UserManager.getInstance().getLoginUid() + "";
        }
    }

}
