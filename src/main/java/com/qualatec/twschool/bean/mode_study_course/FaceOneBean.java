/*
 * Empty type with no fields or methods, so it carries no data.
 */
package com.qualatec.twschool.bean.mode_study_course;

public class FaceOneBean {
}
