/*
 * Builds note request parameters for a video plan. The Params constructor chosen decides which of
 * planId, videoStatus, content, playTimeTmp and noteId are set; unset fields stay null. Params
 * goes into the inherited params field.
 */
package com.qualatec.twschool.bean.mode_note;

import android.text.TextUtils;

import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.bean.BaseParamsYunke;

public class PlayerNoteParams extends BaseParamsYunke {
    public PlayerNoteParams(Params params) {
        this.params = params;
    }

    public static class Params {
        public String planId;
        /**
         * Initialized before any constructor body runs, so every Params captures the login uid
         * current at creation time.
         */
        public int uId = UserManager.getInstance().getLoginUid();
        public String videoStatus; //播放器当前状态
        public String content;
        public String playTimeTmp;
        public String noteId;

        public Params(String planId, String videoStatus) {
            this.planId = planId;
            this.videoStatus = videoStatus;
        }

        public Params(String planId, String videoStatus, String noteId) {
            this.planId = planId;
            this.videoStatus = videoStatus;
            this.noteId = noteId;
        }

        /**
         * Unlike the four-argument form below, content is kept as given, null or empty included.
         */
        public Params(String planId, String videoStatus, String content, String playTimeTmp, String noteId) {
            this.planId = planId;
            this.videoStatus = videoStatus;
            this.content = content;
            this.playTimeTmp = playTimeTmp;
            this.noteId = noteId;
        }

        /**
         * A null or empty content is replaced by the fixed text "重点", so a note created here
         * always carries non-empty content.
         */
        public Params(String planId, String videoStatus, String content, String playTimeTmp) {
            this.planId = planId;
            this.videoStatus = videoStatus;
            this.content = TextUtils.isEmpty(content) ? "重点" : content;
            this.playTimeTmp = playTimeTmp;
        }

        public Params(String planId) {
            this.planId = planId;
        }
    }
}
