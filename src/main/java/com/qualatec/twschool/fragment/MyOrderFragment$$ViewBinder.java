/*
 * Binds the seven view fields of MyOrderFragment by resource id and clears them again. bind looks
 * up each view as required, then casts it to its field's type. The quoted field name goes into the
 * message when a lookup or cast fails. unbind nulls the same seven fields, so the fragment holds
 * no views afterwards.
 */
package com.qualatec.twschool.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.EmptyLayout;

public class MyOrderFragment$$ViewBinder<T extends MyOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_order, "field 'lvOrder'");
    target.lvOrder = (ListView) finder.castView(view, R.id.lv_order, "field 'lvOrder'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (RefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = (EmptyLayout) finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.tv_face_course, "field 'tvFaceCourse'");
    target.tvFaceCourse = (TextView) finder.castView(view, R.id.tv_face_course, "field 'tvFaceCourse'");
    view = finder.findRequiredView(source, R.id.tv_one_to_one, "field 'tvOneToOne'");
    target.tvOneToOne = (TextView) finder.castView(view, R.id.tv_one_to_one, "field 'tvOneToOne'");
    view = finder.findRequiredView(source, R.id.tv_on_line, "field 'tvOnLine'");
    target.tvOnLine = (TextView) finder.castView(view, R.id.tv_on_line, "field 'tvOnLine'");
    view = finder.findRequiredView(source, R.id.ll_filter, "field 'llFilter'");
    target.llFilter = (LinearLayout) finder.castView(view, R.id.ll_filter, "field 'llFilter'");
  }

  @Override
  public void unbind(T target) {
    // After this runs, any fragment code that reaches these fields without a null check throws a
    // NullPointerException. That is why the fragment's callbacks test isRefreshing() or catch that
    // exception.
    target.lvOrder = null;
    target.refreshLayout = null;
    target.emptyLayout = null;
    target.tvFaceCourse = null;
    target.tvOneToOne = null;
    target.tvOnLine = null;
    target.llFilter = null;
  }
}
