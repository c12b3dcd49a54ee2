/*
 * Looks up the five views that SchoolMapActivity declares with @Bind in the given source and
 * assigns them to its package-private fields, then clears those fields on unbind. Each lookup goes
 * through ButterKnife's Finder. findRequiredView throws when an id is absent from the layout, and
 * castView converts the view to the field's type, so a layout that lacks any of these ids stops
 * binding.
 */
package com.qualatec.twschool.ui.mode_course_detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.qualatec.twschool.R;

public class SchoolMapActivity$$ViewBinder<T extends SchoolMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map_view, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map_view, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.ll_go_to_school, "field 'llGoToSchool'");
    target.llGoToSchool = finder.castView(view, R.id.ll_go_to_school, "field 'llGoToSchool'");
    view = finder.findRequiredView(source, R.id.tv_school_name, "field 'tvSchoolName'");
    target.tvSchoolName = finder.castView(view, R.id.tv_school_name, "field 'tvSchoolName'");
    view = finder.findRequiredView(source, R.id.tv_school_address, "field 'tvSchoolAddress'");
    target.tvSchoolAddress = finder.castView(view, R.id.tv_school_address, "field 'tvSchoolAddress'");
    view = finder.findRequiredView(source, R.id.tv_school_phone, "field 'tvSchoolPhone'");
    target.tvSchoolPhone = finder.castView(view, R.id.tv_school_phone, "field 'tvSchoolPhone'");
  }

  /**
   * Nulling every bound field drops the references to the layout's views, so any later access to
   * these fields sees null.
   */
  @Override public void unbind(T target) {
    target.mapView = null;
    target.llGoToSchool = null;
    target.tvSchoolName = null;
    target.tvSchoolAddress = null;
    target.tvSchoolPhone = null;
  }
}
