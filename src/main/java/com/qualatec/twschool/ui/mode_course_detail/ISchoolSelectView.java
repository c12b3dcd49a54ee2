/*
 * View contract for school selection: a MapView, the getMakeSureView TextView and close, plus the
 * extra key under which CourseDetailOne2OneActivity reads the chosen school.
 */
package com.qualatec.twschool.ui.mode_course_detail;

import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

public interface ISchoolSelectView {
    MapView getMapView();

    TextView getMakeSureView();

    void close();

    String RESULT_EXTRA_KEY_COURSE_DETAIL_ONE_2_ONE = "RESULT_EXTRA_KEY_COURSE_DETAIL_ONE_2_ONE";

}
