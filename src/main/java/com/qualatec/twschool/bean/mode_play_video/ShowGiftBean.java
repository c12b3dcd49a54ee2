/*
 * Wraps the gift reply. result holds totals, three effect flags and a list of Gift counts, all as
 * public fields.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.bean.Result;

import java.util.List;

/**
 * 我的礼物（interface/gift/getStudentGift）。2070 表示排课不存在。
 */
public class ShowGiftBean extends Result {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * point 为积分总数；redNameCardStatus、bubble、grass 为 1 表示对应效果正在生效。
     */
    public static class ResultBean {
        /**
         * giftSum and point are Strings, so numeric use needs parsing.
         */
        public String giftSum;
        public String point;
        /**
         * Each flag is an int that reads 0 when absent, meaning the effect is not active.
         */
        public int redNameCardStatus;
        public int bubble;
        public int grass;
        public List<Gift> gift;
    }

    /**
     * giftId：1 鲜花，2 红名卡，3 气泡，4 花草；giftCount 为持有数量。
     */
    public static class Gift {
        public String giftId;
        /**
         * A String count, null when absent.
         */
        public String giftCount;
    }
}
