/*
 * Carries three independent boolean type flags read from JSON. More than one can be true, and
 * User.setType resolves them by letting the last true flag win.
 */
package com.qualatec.twschool.bean;

import com.google.gson.annotations.SerializedName;

public class UserTypeEntity extends Entity {
	@SerializedName(value = "student")
	public boolean student;
	@SerializedName(value = "teacher")
	public boolean teacher;
	@SerializedName(value = "organization")
	public boolean organization;
}
