/*
 * Wraps an announcement reply whose result holds only a content string. Both result and content
 * are null when absent, so check each before showing anything.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.bean.Result;

/**
 * 点播课的公告（interface/announcement/GetAnnouncement），content 非空时弹出公告。
 */
public class NoticeBean extends Result {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
