/*
 * Wraps the packet list reply as result, then data: a list of packets, each with an id and a
 * status string.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.bean.Result;

import java.util.List;

/**
 * 本节课的红包列表（interface/redPacket/packetList）。
 */
public class RedPacketListBean extends Result {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * pk_red_packet 为红包 id；status 为 "1" 表示可以领取。
         */
        public static class DataBean {
            /**
             * pk_red_packet here and fk_red_packet in ReceiveRedPacketBean carry the same kind of
             * id under different keys.
             */
            private String pk_red_packet;
            /**
             * A String, so compare it with "1" as text; null or any other value means the packet
             * can't be claimed.
             */
            private String status;

            public String getPk_red_packet() {
                return pk_red_packet;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
