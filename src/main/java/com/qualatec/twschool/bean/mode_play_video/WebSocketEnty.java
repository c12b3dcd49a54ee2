/*
 * Defines the shape of one classroom socket message. The outer class has no fields and only scopes
 * ResultEntity. A message is read through getters, and setC is the only way to replace its content
 * after parsing.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.bean.Entity;

/**
 * 课堂长连接收到的消息，每条消息是一个 ResultEntity。
 */
public class WebSocketEnty extends Entity {

    /**
     * 一条消息。mt 为类型（signal / text / good），ct 为信令号或内容类型，c 为内容（可能是 JSON 文本）。
     * uf 为发送者 uid，ut 为接收者 uid（0 表示所有人）；uff / uft 为发送者 / 接收者 token 的前 5 位。
     * uf_n、uf_t、uf_lt、uf_vip 为发送者的名字、头像路径、等级称号和生效中的礼物效果（red / bubble / grass）；
     * ut_n、ut_t 为接收者的名字和头像路径；lu 为时间 yyyy-MM-dd HH:mm:ss。
     */
    public static class ResultEntity extends Entity {
        private String mt;
        /**
         * When mt is signal, ct picks the payload class for c: 1016 maps to TeacherQuestionEnty,
         * 1017 to TeacherAnswerEnty, 1024 to GetGoodDataBean and 1040 to GiftStudent2TeacherParam.
         */
        private int ct;
        /**
         * Holds raw text; any JSON inside is parsed by the caller according to ct.
         */
        private String c;
        private int uf;
        private String uf_n;
        private String uf_t;
        private String uf_lt;
        /**
         * Null when absent; each element names one active effect.
         */
        private String[] uf_vip;
        private String uff;
        /**
         * An int, so 0 means everyone and is also what an absent ut reads as.
         */
        private int ut;
        private String ut_n;
        private String ut_t;
        private String uft;
        private String lu;

        public String getMt() {
            return mt;
        }

        public int getCt() {
            return ct;
        }

        public String getC() {
            return c;
        }

        /**
         * Replaces the content in place; the other fields stay as parsed.
         */
        public void setC(String c) {
            this.c = c;
        }

        public int getUf() {
            return uf;
        }

        public String getUf_n() {
            return uf_n;
        }

        public String getUf_t() {
            return uf_t;
        }

        public String getUf_lt() {
            return uf_lt;
        }

        public String[] getUf_vip() {
            return uf_vip;
        }

        public String getUff() {
            return uff;
        }

        public int getUt() {
            return ut;
        }

        public String getUt_n() {
            return ut_n;
        }

        public String getUt_t() {
            return ut_t;
        }

        public String getUft() {
            return uft;
        }

        public String getLu() {
            return lu;
        }
    }
}
