/*
 * Models the response listing a homework question's correction history: a title plus one entry per
 * correction. Each entry holds answer and correction image paths, voice and time strings and a
 * corrected flag. The nested types are static, so they can be built without an enclosing instance.
 */
package com.qualatec.twschool.bean.student_homework;

import com.qualatec.twschool.bean.Result;

import java.util.ArrayList;

public class HistoryCorrectBean extends Result{

	public ResultEntity result;

	public static class ResultEntity {
		public String homeworkTtile;

		public ArrayList<ListData> list=new ArrayList<>();
		public static class ListData{
			public String pk_history;//"pk_history":"444",//主键
			public String fk_question_student ;//"fk_question_student":"122222",	//作业id
			public String answer_img ;//( 可以空)图片
			public String answer_small_img;//"answer_small_img":"",
			public String correct_small_img;
			public String correcting_img;//"correcting_img":"correcting_img",
			public String correcting_voice;//"correcting_voice":"correcting_voice",
			public String correcting_time;
			public String correct_voice_time;
			/**
			 * Held as a string, so compare it with "1" as text rather than as a number.
			 */
			public String is_correct;//"is_correct":"0",//0未订正，1是已经订正过了
		}
	}


}
