/*
 * Protocol object that pairs an id with a student's answer string.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.bean.ProtocalObj;

public class StudentAnswerEnty extends ProtocalObj
{
    public String id;
    public String answer;
}
