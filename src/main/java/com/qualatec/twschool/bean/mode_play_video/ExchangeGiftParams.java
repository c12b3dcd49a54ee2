/*
 * Request parameters for exchanging a gift. Params holds a gift id, a gift count and a user id,
 * and is stored in the inherited params field.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.bean.BaseParamsYunke;

public class ExchangeGiftParams extends BaseParamsYunke {
    public ExchangeGiftParams(Params p) {
        params = p;
    }

    public static class Params {
        public int giftId;
        public int giftNum;
        public int uId;


        public Params(int giftid, int giftnum, int uid) {
            giftId = giftid;
            giftNum = giftnum;
            uId = uid;
        }

        /**
         * Leaves giftNum at the int default of 0.
         */
        public Params(int giftid, int uid) {
            giftId = giftid;
            uId = uid;
        }
    }

}
