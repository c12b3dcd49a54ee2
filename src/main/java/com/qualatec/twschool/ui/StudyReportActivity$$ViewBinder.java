/*
 * Connects a StudyReportActivity to its list, pull-to-refresh container and empty-state layout.
 * bind finds each required view by id, casts it to the field type and assigns it, and unbind nulls
 * all three fields.
 */
package com.qualatec.twschool.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.EmptyLayout;

public class StudyReportActivity$$ViewBinder<T extends StudyReportActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If any of these ids is missing from the layout, ButterKnife reports the failure using the
    // quoted field name.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyLayout = null;
  }
}
