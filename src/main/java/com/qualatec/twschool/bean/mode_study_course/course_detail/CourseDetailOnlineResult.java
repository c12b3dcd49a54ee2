/*
 * Models the course detail chapter-directory response: course summary fields, the classes offered
 * with each class's lesson plans, two teacher lists, and membership and free flags. All of it sits
 * under the result field, and the lists start empty so a response without them still iterates.
 */
package com.qualatec.twschool.bean.mode_study_course.course_detail;

import com.qualatec.twschool.bean.Result;

import java.util.ArrayList;

/**课程详情章目录请求返回的result
 * */

public class CourseDetailOnlineResult extends Result {

	/**
	 * A non-static inner class, as are its nested list types, so creating one directly needs an
	 * enclosing instance.
	 */
	public class ResultEntrity {
		public String planName;
		public int courseId;
		public String courseName;
		public String groupName;
		public String imgUrl;
		public String decUrl;
		public String price;

		public int planNum;
		public String planTime;

		public ArrayList<ClassList> classList=new ArrayList<>();//1 带教老师  2 阿福老师
		public class ClassList {
			public int isSign;
			public String classId;
			public String name;
			public int checkSign;
			public String userName;
			public String groupPrice;
			public int isMinPrice;
			/**
			 * Each class carries its own plan list, so lessons are read per class, not per course.
			 */
			public ArrayList<ListItem> plans=new ArrayList<>();

			public class ListItem{
				public String desc;
				public String startTime;
				public String name;
				public int planId;
				public int status;
				public String endTime;
				public String orderNo;
				public int trySee;//该课程是否试听。0否1是
			}
		}

        public String shareUrl;
        public String shareContent;
		public ArrayList<TeacherInfo> teacherInfo=new ArrayList<>();//带教老师
		public ArrayList<TeacherInfo> groupTeacher = new ArrayList<>();//阿福老师
		/**
		 * Shared by both teacher lists, which differ only in the field that holds them.
		 */
		public class TeacherInfo {
			public int teacherId;
			public String realName;
			public String thumbMed;
			public String desc;
		}
		public int isMember;
		public int isFree;//是否免费开听1、免费，0、不免费
		public int courseType;//课程类型：1、在线课程 2、视频课程
	}

	public ResultEntrity result;
}
