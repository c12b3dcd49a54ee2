/*
 * Looks up the guide screen's redirect button, view pager and dot container in source by id, casts
 * each one and assigns it to the target activity; unbind sets those three fields back to null so
 * the activity drops the views.
 */
package com.qualatec.twschool.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class RookieGuideActivity$$ViewBinder<T extends com.qualatec.twschool.ui.RookieGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_redirect, "field 'btnRedirect'");
    target.btnRedirect = finder.castView(view, R.id.btn_redirect, "field 'btnRedirect'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.ll_points, "field 'llPoints'");
    target.llPoints = finder.castView(view, R.id.ll_points, "field 'llPoints'");
  }

  @Override public void unbind(T target) {
    target.btnRedirect = null;
    target.viewpager = null;
    target.llPoints = null;
  }
}
