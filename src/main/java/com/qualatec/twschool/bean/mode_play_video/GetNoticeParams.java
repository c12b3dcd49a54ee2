/*
 * Request parameters for fetching notices. Params holds a single plan id in fkPlan and is stored
 * in the inherited params field.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.bean.BaseParamsYunke;

public class GetNoticeParams extends BaseParamsYunke {

    public static class Params {
        public Params(String planId) {
            fkPlan = planId;
        }

        public String fkPlan;
    }


    public GetNoticeParams(Params p) {
        params = p;
    }
}
