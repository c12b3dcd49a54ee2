/*
 * Plain holder for a subject id, a grade name and a grade id.
 */
package com.qualatec.twschool.bean;

public class BrowerToHomePage {

    public String subjectId;
    public String gradeName;
    public String gradeId;
}
