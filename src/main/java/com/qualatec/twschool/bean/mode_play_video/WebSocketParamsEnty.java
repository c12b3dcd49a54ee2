/*
 * Protocol object for websocket messages, with content, sender, message type, plan id, a text
 * limit and several start ids.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.bean.ProtocalObj;

public class WebSocketParamsEnty extends ProtocalObj
{
    public String Content;
    public String UserFlagFrom;
    public String MessageType;

    /**
     * Private and initialised to 41, and nothing in this class assigns it again.
     */
    private int DeviceType = 41;
    public int PlanId;
    public int UserIdFrom;
    public int StartSignalId;
    public int ContentType;
    public int TextLimit;
    public int StartTextId;
    public int StartGoodId;
}
