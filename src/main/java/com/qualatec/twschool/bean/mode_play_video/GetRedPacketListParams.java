/*
 * Request parameters for listing the red packets of a plan.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.bean.BaseParamsYunke;

public class GetRedPacketListParams extends BaseParamsYunke {

    public static class Params {
        public Params(String planId) {
            this.planId = planId;
        }

        /**
         * Holds the login uid as a decimal string, read when Params is created; for example, uid
         * 42 gives "42".
         */
        public String objectType = "" + UserManager.getInstance().getLoginUid();
        public String planId;
    }

    public GetRedPacketListParams(Params p) {
        params = p;
    }
}
