/*
 * Adapts a list of HomeResult.CourseEntity to the ListEntity interface. getList returns the
 * courses field itself, not a copy, and setList replaces it, so both work on one shared list
 * reference.
 */
package com.qualatec.twschool.bean.mode_home_yunke;

import com.google.gson.annotations.SerializedName;
import com.qualatec.twschool.bean.Entity;
import com.qualatec.twschool.bean.ListEntity;

import java.util.List;

public class HomeListEntity extends Entity implements ListEntity<HomeResult.CourseEntity> {
    /**
     * Named list-type ints 0, 1 and 2; this class itself does not read them.
     */
    public static final int LIST_TYPE_HOT_COURSE = 0;
    public static final int LIST_TYPE_RECOMMEND = 1;
    public static final int LIST_TYPE_SPECIAL = 2;
    @SerializedName("courses")
    public List<HomeResult.CourseEntity> courses;

    @Override
    public List<HomeResult.CourseEntity> getList() {
        return courses;
    }

    @Override
    public void setList(List<HomeResult.CourseEntity> list) {
        this.courses = list;
    }

}
