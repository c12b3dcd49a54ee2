/*
 * Request parameters for claiming one red packet. Params pairs a plan id with a red packet id.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.bean.BaseParamsYunke;

public class GetRedPacketParams extends BaseParamsYunke {

    public static class Params {

        /**
         * The second argument is stored as redPacketId.
         */
        public Params(String planid, String tfTweakMoneyId) {
            planId = planid;
            redPacketId = tfTweakMoneyId;
        }

        public String planId;
        public String redPacketId;
    }

    public GetRedPacketParams(Params p) {
        params = p;
    }
}
