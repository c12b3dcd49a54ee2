/*
 * Wraps the claim reply as result, then data, which holds the packet id and the points gained,
 * both as strings.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.bean.Result;

/**
 * 领取红包（interface/redPacket/userReceiveRedPacket）。
 * 2076 已领取过，2080 积分已抢光，2081 领取失败。
 */
public class ReceiveRedPacketBean extends Result {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Null when absent, as on the error codes listed above, so check it before reading the
         * value.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        /**
         * fk_red_packet 为红包 id，value 为获得的积分。
         */
        public static class DataBean {
            private String fk_red_packet;
            /**
             * A String, so adding it to a point total needs parsing; it is null when absent.
             */
            private String value;

            public String getFk_red_packet() {
                return fk_red_packet;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
