/*
 * Mutable holder for one seat cell, with its row and column and whether it is disabled or
 * selected. The constructor sets all four fields, and callers may change them later.
 */
package com.qualatec.twschool.bean.mode_course_detail;

import com.qualatec.twschool.bean.Entity;

public class SchoolSeatStatus extends Entity {
    public boolean isDisable;
    public boolean isSelected;
    public int row;
    public int column;

    public SchoolSeatStatus(boolean isDisable, boolean isSelected, int row, int column) {
        this.isDisable = isDisable;
        this.isSelected = isSelected;
        this.row = row;
        this.column = column;
    }
}
