package com.qualatec.twschool.bean.student_homework;

import java.io.Serializable;

/**
 * 作业状态
 */

public class HomeworkStatusBean implements Serializable {
	/**
	 * homeworkStatus: 0,1,23
	 const WAIT_TO_DO = 0;//未做
	 const THE_OPTION = 1;//已选
	 const WRONG_OPTION = 2;//答错
	 const RIGHT_OPTION = 3;//答对
	 0、未订正
	 1、订正一次
	 2、订正两次(正确)
	 3、勾 对*/
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * These fields sit under a fixed serialVersionUID, so changing a field type breaks reading
	 * instances serialized earlier.
	 */
	public int id;
	public int status;//0
	public String img;
	public String content;
}
