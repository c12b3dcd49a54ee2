/*
 * Models a user-info response: code and message, plus a result object carrying school, grade,
 * contact, address and teacher details, all mapped through Gson field annotations. The nested
 * AddressInfo and TeacherInfo classes hold the structured address and teacher data, and
 * TeacherInfo can also be built by hand through its full constructor. The string constants are key
 * names for these values. Some of them have exactly the same text as keys in User.
 */
package com.qualatec.twschool.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfo extends Base {

	/**
	 * A non-static inner class, so each instance is tied to an enclosing UserInfo; its flat
	 * address and addressId fields sit beside the fuller addressInfo object.
	 */
	public class ResultEntity {
		
		/**
		 * Has no annotation, so Gson matches the JSON key by the field name schoolType.
		 */
		public String schoolType;
		
		@SerializedName(value = "schoolId")
		public String schoolId;
		@SerializedName(value = "school")
		public String school;
		
		@SerializedName(value = "grade")
		public String grade;
		
		@SerializedName(value = "gradeId")
		public String gradeId;
		
		@SerializedName(value = "nickName")
		public String nickName;
		
		@SerializedName(value = "realName")
		public String realName;
		
		@SerializedName(value = "addressId")
		public String addressId;
		
		@SerializedName(value = "address")
		public String address;
		
		@SerializedName(value = "sex")
		public String sex;
		
		@SerializedName(value = "birthday")
		public String birthday;
		
		@SerializedName(value = "desc")
		public String desc;
		
		@SerializedName(value = "mobile")
		public String mobile;
		
		@SerializedName(value = "image")
		public String image;

		// 教师信息
		@SerializedName(value = "teacherInfo")
		public TeacherInfo teacherInfo;
		// 地址信息
		@SerializedName(value = "addressInfo")
		public AddressInfo addressInfo;

		/**
		 * An inner class of ResultEntity that splits the receiver address into country, province
		 * and city, plus tel, receiverUser and remark.
		 */
		public class AddressInfo {

			@SerializedName(value = "addressId")
			public String addressId;
			@SerializedName(value = "address")
			public String address;
			@SerializedName(value = "country")
			public String country;
			@SerializedName(value = "province")
			public String province;
			@SerializedName(value = "city")
			public String city;
			@SerializedName(value = "tel")
			public String tel;
			@SerializedName(value = "receiverUser")
			public String receiverUser;
			@SerializedName(value = "remark")
			public String remark;

		}

	}
	/**
	 * 老师信息字段
	 */
	public static class TeacherInfo{
		/**
		 * Unlike ResultEntity, this class is static, so it can be created without an outer
		 * instance; the no-arg form leaves every field null.
		 */
		public TeacherInfo(){}
		/**
		 * Each argument goes to the field of the same name; the super() call runs only Object's
		 * constructor.
		 */
		public TeacherInfo(String diploma, String diplomaId,
				String graduaction, String seniority, String teachingField,
				String teachingFieldId, String subject, String subjectId,
				String title, String desc) {
			super();
			this.diploma = diploma;
			this.diplomaId = diplomaId;
			this.graduaction = graduaction;
			this.seniority = seniority;
			this.teachingField = teachingField;
			this.teachingFieldId = teachingFieldId;
			this.subject = subject;
			this.subjectId = subjectId;
			this.title = title;
			this.desc = desc;
		}
		/**
		 * diploma holds the text that goes with diplomaId, just as teachingField and subject each
		 * pair with their Id fields.
		 */
		@SerializedName(value = "diploma")
		public String diploma;
		@SerializedName(value = "diplomaId")
		public String diplomaId;               // 学历id
		@SerializedName(value = "graduaction")
		public String graduaction;             // 毕业院校
		@SerializedName(value = "seniority")
		public String seniority;               // 教龄
		@SerializedName(value = "teachingField")
		public String teachingField;           // 教学学段
		@SerializedName(value = "teachingFieldId")
		public String teachingFieldId;         // 学段id
		@SerializedName(value = "subject")
		public String subject;                 // 教学科目
		@SerializedName(value = "subjectId")
		public String subjectId;               // 科目id
		@SerializedName(value = "title")
		public String title;                   // 职称
		@SerializedName(value = "desc")
		public String desc;                    // 个人简介
	}
	
	/**
	 * Null when the response has no result key, so check it before reading nested fields.
	 */
	public ResultEntity result;

	/**
	 * Raw status code and message; this class does not interpret them.
	 */
	public int code;
	public String message;

	// 头像字段
	public final static String STUDENTINFO_IMGURL = "user.large";

	// 昵称
	public final static String STUDENTINFO_NICKNAME = "UserInfo.nickName";
	
	// 用户Id
	public final static String STUDENTINFO_UID = "UserInfo.uid";

	// 真实名字
	public final static String STUDENTINFO_REALNAME = "user.realName";

	// 性别
	public final static String STUDENTINFO_SEX = "UserInfo.sex";

	// 手机号码
	public final static String STUDENTINFO_PHONENUMBER = "user.mobile";

	// 生日
	public final static String STUDENTINFO_BIRTHDAY = "UserInfo.birthday";

	// 年级
	public final static String STUDENTINFO_GRADE = "UserInfo.grade";
	
	// 年级Id
	public final static String STUDENTINFO_GRADEID = "UserInfo.gradeId";

	// 学校
	public final static String STUDENTINFO_SCHOOL = "UserInfo.school";
	
	// 学校Id
	public final static String STUDENTINFO_CHOOLID = "UserInfo.schoolId";
	
	// 地址
	public final static String STUDENTINFO_ADDRESS = "UserInfo.address";
	
	// 地址Id
	public final static String STUDENTINFO_ADDRESSID = "UserInfo.addressId";
	
	// 学校类型
	public final static String STUDENTINFO_SCHOOL_TYPE = "User.school.type";
	
	// 个人介绍
	public final static String STUDENTINFO_DESC = "STUDENTINFO_DESC";
	
	//老师大学
	public final static String TEACHERINFO_COLLEGE = "teacher.college";
	// 老师年限
	public final static String TEACHERINFO_YEARS = "teacher.years";
	// 老师科目
	public final static String TEACHERINFO_SUBJECT = "teacher.subject";
	// 老师学历
	public final static String TEACHERINFO_DIPLOMA = "teacher.diploma";
	// 老师学段
	public final static String TEACHERINFO_FIELD = "teacher.field";
	// 老师介绍
	public final static String TEACHERINFO_DESC = "teacher.desc";
	
	
	
	/**
	 * Each receiver key takes the UserInfo.receive. prefix, while STUDENTINFO_IMGURL,
	 * STUDENTINFO_REALNAME and STUDENTINFO_PHONENUMBER reuse User's user.large, user.realName and
	 * user.mobile texts.
	 */
	public final static String STUDENTINFO_RECEIVE_NAME = "UserInfo.receive.realName";
	
	public final static String STUDENTINFO_RECEIVE_PHONE = "UserInfo.receive.phone";
	
	public final static String STUDENTINFO_RECEIVE_TIP = "UserInfo.receive.tip";   	// 备注

	public final static String STUDENTINFO_RECEIVE_AREA = "UserInfo.receive.area";  	// 区域

	public final static String STUDENTINFO_RECEIVE_ADDRESS = "UserInfo.receive.address";

	/**
	 * The country, province and city keys use the UserInfo. prefix without receive.
	 */
	public final static String STUDENTINFO_RECEIVE_COUNTRYS = "UserInfo.countrys";
	
	public final static String STUDENTINFO_RECEIVE_PROVINCES = "UserInfo.provinces";
	
	public final static String STUDENTINFO_RECEIVE_CITYS = "UserInfo.citys";

}
