/*
 * Holds one student row of the teacher's hand-raise list. Unlike most beans here, every field has
 * a setter, so a row can be updated in place as a student moves from a raised hand to speaking.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.bean.Entity;

/**
 * 老师端举手/发言列表中的一个学生。status：1 举手，2 发言中；user_to_token 为该学生 token 的前 5 位。
 */
public class SpeakStatusEnty extends Entity {
    private int uid;
    private String name;
    private String head_img;
    private int status;
    /**
     * Only a five-character prefix, so it matches the uff and uft prefixes in WebSocketEnty
     * messages rather than a full token.
     */
    private String user_to_token;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Setting 2 instead of 1 marks the student as speaking; nothing here checks the value range.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getUser_to_token() {
        return user_to_token;
    }

    public void setUser_to_token(String user_to_token) {
        this.user_to_token = user_to_token;
    }

    /**
     * An explicit no-argument constructor; every field starts at its default until set.
     */
    public SpeakStatusEnty() {
    }
}
