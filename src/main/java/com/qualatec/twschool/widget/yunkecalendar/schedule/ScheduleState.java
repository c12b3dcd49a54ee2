/*
 * Enum with exactly two constants, OPEN and CLOSE, and no other members.
 */
package com.qualatec.twschool.widget.yunkecalendar.schedule;

//排课状态:开课或下课
public enum ScheduleState {
    OPEN, CLOSE
}
