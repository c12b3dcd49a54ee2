/*
 * Models the response for a course's study page: the course header with its teacher lists and a
 * list of lesson plans, held in the result field beside the inherited result fields. The static
 * constants name the numbers for try-see flags, course kinds and progress stages, for code that
 * compares against the parsed values.
 */
package com.qualatec.twschool.bean.mode_study_course;

import com.qualatec.twschool.bean.Result;

import java.util.ArrayList;

public class StudyCourseResult extends Result{
	public ResultEntrity result;
	/**
	 * Two-valued try-see flag: 0 means no trial viewing, 1 means trial viewing is allowed.
	 */
	public static final int NOT_TRYSEE=0;
	public static final int YES_TRYSEE=1;
	/**课程类型：直播课，录播课，线下课*/
	public static final int LIVE_COURSE=1;
	public static final int RECORDED_COURSE=2;
	public static final int OFFLINE_COURSE=3;

	/**
	 * Progress stages are numbered 1 to 3, which differs from the 0-based codes noted on the
	 * status field, so check which field a constant is compared against.
	 */
	public static final int NOT_START=1;
	public static final int HAVING_CLASS=2;
	public static final int COURSE_FINISH=3;

	/**
	 * A non-static inner class, as are the types nested in it, so creating one directly needs an
	 * enclosing instance.
	 */
	public class ResultEntrity{
		public CourseEntrity course;
		public class CourseEntrity{
			public String startTime;
			public String endTime;
			public String buyTime;
			public int classType;/**1：直播课，2：录播课，3线下课*/
			public int status;//: 0：等待开课，1：上课中，2：带复习期，3：结束课程
			public String nextStartTime;
			public String title;
			public String nextName;
			public String nextId;
			public String nextDesc;
			public int balanceClassHour;
			public String schoolName;
			/**
			 * Both teacher lists start empty rather than null, so looping over them is safe unless
			 * the parsed data replaces them with null.
			 */
			public ArrayList<TeacherInfo> teachers=new ArrayList<>();
			public class TeacherInfo{
				public int teacherId;
				public String realName;
				public String thumbMed;
			}
			public ArrayList<GroupTeacherInfo> groupTeacher=new ArrayList<>();
			public class GroupTeacherInfo{
				public int teacherId;
				public String realName;
				public String thumbMed;
			}
		}

		/**
		 * Starts empty, so a response without plans yields zero rows instead of a null list.
		 */
		public ArrayList<CourseList> plans=new ArrayList<>();
		public class CourseList{
			public int planId;
			public int  planStatus;//0表示为授课， 1表示该节目前无法使用;  2表示课程播放完毕但是没有视频和录音;
			public String sectionDesc;
			public String sectionName;
			public String startTime;
			public String subjectName;
			public int trys;//0表示不允许试看  >0表示前trys节可以试看
            public int openStatus = 0;//用来判断当前节点是否有子项在播放
		}

	}
	
}
