/*
 * Protocol object that names a gift and how many to send.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.bean.ProtocalObj;

public class SendGiftEntity extends ProtocalObj
{
    public String gift;
    public int number;
}
