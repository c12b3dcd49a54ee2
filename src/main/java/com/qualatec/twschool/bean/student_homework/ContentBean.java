package com.qualatec.twschool.bean.student_homework;

/**
 * 作业列表
 */

public class ContentBean {

	/**
	 * Neither field has a defined range here, and both default to 0.
	 */
	public int position;
	public int status;
}
