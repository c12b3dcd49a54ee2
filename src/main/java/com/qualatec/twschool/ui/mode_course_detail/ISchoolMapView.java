/*
 * View contract for a school map screen, exposing its MapView, the school name and address
 * TextViews, and a fragment manager.
 */
package com.qualatec.twschool.ui.mode_course_detail;

import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

public interface ISchoolMapView {
    MapView getMapView();

    TextView getSchoolNameView();

    TextView getSchoolAddressView();

    FragmentManager getSuportManager();
}
