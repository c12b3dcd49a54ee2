/*
 * Wraps the chapter-directory request for a course detail page. The nested Params carries the
 * course id, a length and the current user id, and the constructor passes it unchanged to the
 * shared request base.
 */
package com.qualatec.twschool.bean.mode_study_course.course_detail;

import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.bean.BaseParamsYunke;

/**课程详情章目录请求params
 * */

public class CourseDetailOnlineParams<T> extends BaseParamsYunke{

	public CourseDetailOnlineParams(Object params) {
		super(params);
	}

	/**请求参数类*/
	public static class Params{
		public int courseId;
		/**
		 * Captured from the login session when Params is constructed.
		 */
		public int userId=UserManager.getInstance().getLoginUid();
		public int length;

		public Params(int courseId, int length) {
			super();
			this.courseId = courseId;
			this.length = length;
		}
	}
}
