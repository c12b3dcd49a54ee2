package com.qualatec.twschool.widget.filter;

/**
 * TeacherCourseArrayFilter passes a Map of String to Integer as the constraints here.
 */
public interface IFilterable {
    /**
     * Check if this is accepted by filter constraints.
     * When the constraints is null, you should - return true: set to nothing.
     * @param constrains constraints
     * @return true is accepted, or return false.
     */
    public boolean accept(Object constrains);
}
