/*
 * Message payload using snake_case field names.
 */
package com.qualatec.twschool.bean;

public class SendGroupMessageBean {

    public int    plan_id;
    public int    user_from_id;
    public int    user_to_id;
    public String user_from_token;
    public String user_to_token;
    public int    type;
    public String content;
    public String message_type;
    /**
     * Private and fixed at 41, with no accessor; it is only visible through serialization.
     */
    private int device_type = 41;
}
