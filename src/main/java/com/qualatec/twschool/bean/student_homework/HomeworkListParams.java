/*
 * Wraps the homework-list request. The nested Params holds a page, a status filter and the current
 * user, and the constructor passes it to the shared request base.
 */
package com.qualatec.twschool.bean.student_homework;

import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.bean.BaseParamsYunke;

public class HomeworkListParams<T> extends BaseParamsYunke{
	public HomeworkListParams(Object params) {
		super(params);
	}

	public static class Params{
		// Params=
		// user_id : UserManager.getInstance().getLoginUid() ,// 必填， 用户id
		//status 1, 即将开始   2, 正在作业   3, 已完成   4, 已订正
		public int userId=UserManager.getInstance().getLoginUid();
		public int status;
		public int page;

		/**
		 * The argument order is page first, then status; both are int, so swapping them compiles
		 * without error.
		 */
		public Params(int page,int status) {
			super();
			this.status = status;
			this.page = page;
		}
	}
}
