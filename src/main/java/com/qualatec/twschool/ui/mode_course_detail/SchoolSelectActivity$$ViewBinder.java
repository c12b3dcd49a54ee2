/*
 * Finds the map view, the my-position image, the confirm text and the school-list recycler view
 * that SchoolSelectActivity declares with @Bind, and assigns them from the given source, clearing
 * them again on unbind. findRequiredView throws when an id is absent and castView converts each
 * view to its field type, so the layout must contain all four ids with matching widgets.
 */
package com.qualatec.twschool.ui.mode_course_detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.qualatec.twschool.R;

public class SchoolSelectActivity$$ViewBinder<T extends SchoolSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.bmapView, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.btn_my_position, "field 'btnMyPosition'");
    target.btnMyPosition = finder.castView(view, R.id.btn_my_position, "field 'btnMyPosition'");
    view = finder.findRequiredView(source, R.id.btn_make_sure, "field 'btnMakeSure'");
    target.btnMakeSure = finder.castView(view, R.id.btn_make_sure, "field 'btnMakeSure'");
    view = finder.findRequiredView(source, R.id.recycler_view_school_list, "field 'recyclerViewSchoolList'");
    target.recyclerViewSchoolList = finder.castView(view, R.id.recycler_view_school_list, "field 'recyclerViewSchoolList'");
  }

  /**
   * Every field is null afterwards, including mMapView, which the activity's lifecycle overrides
   * call.
   */
  @Override public void unbind(T target) {
    target.mMapView = null;
    target.btnMyPosition = null;
    target.btnMakeSure = null;
    target.recyclerViewSchoolList = null;
  }
}
