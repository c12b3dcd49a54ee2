/*
 * Binds the sign-class screen's layout views into the activity's annotated fields, and clears them
 * again. bind looks each id up in the source through the finder; findRequiredView fails when a
 * view is absent, so every id must exist in the inflated layout. The finder casts only where the
 * field type is narrower than View. unbind nulls the same nine fields, so the activity no longer
 * holds the views.
 */
package com.qualatec.twschool.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class SignClassActivity$$ViewBinder<T extends com.qualatec.twschool.ui.SignClassActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Assigns fields in a fixed order. The description string passed with each id names the target
   * field, so a lookup or cast failure reports which field could not be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = view;
    view = finder.findRequiredView(source, R.id.ll_tab2, "field 'llTab2'");
    target.llTab2 = view;
    view = finder.findRequiredView(source, R.id.ll_tab1, "field 'llTab1'");
    target.llTab1 = view;
    view = finder.findRequiredView(source, R.id.tv_tab2_title, "field 'tvTab2Title'");
    target.tvTab2Title = finder.castView(view, R.id.tv_tab2_title, "field 'tvTab2Title'");
    view = finder.findRequiredView(source, R.id.tv_tab1_title, "field 'tvTab1Title'");
    target.tvTab1Title = finder.castView(view, R.id.tv_tab1_title, "field 'tvTab1Title'");
    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.srl, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.srl, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'iv_bg'");
    target.iv_bg = view;
  }

  /**
   * Sets back to null exactly the fields that bind assigned. Any new binding added to bind needs a
   * matching line here.
   */
  @Override public void unbind(T target) {
    target.goBack = null;
    target.llTab2 = null;
    target.llTab1 = null;
    target.tvTab2Title = null;
    target.tvTab1Title = null;
    target.emptyLayout = null;
    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.iv_bg = null;
  }
}
