/*
 * Holds one int count parsed from a socket message; an absent count reads 0.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.bean.Entity;

/**
 * 长连接信令 1040 的内容：学生送给老师的鲜花数。
 */
public class GiftStudent2TeacherParam extends Entity {
    private int number;

    public int getNumber() {
        return number;
    }
}
