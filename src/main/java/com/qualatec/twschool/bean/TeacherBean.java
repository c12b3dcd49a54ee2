/*
 * Teacher record: id, real name, description, image and an assistant flag.
 */
package com.qualatec.twschool.bean;

public class TeacherBean extends Entity {
    public int teacherId;

    public String realName;

    public String desc;

    public String thumbMed;

    public boolean isAssistant;

}
