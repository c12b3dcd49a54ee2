/*
 * View contract for seat status: it receives a floor number with that floor's seat list and
 * exposes the hosting activity.
 */
package com.qualatec.twschool.ui.mode_course_detail;

import android.app.Activity;

import com.qualatec.twschool.bean.mode_course_detail.SchoolSeatStatus;

import java.util.ArrayList;

public interface ISchoolSeatView {

    void setNewData(int floor, ArrayList<SchoolSeatStatus> result);

    Activity getActivity();
}
