/*
 * Looks up the view with id viewpager in the source, casts it and stores it in the activity's
 * viewpager field; unbind clears that field so the activity no longer holds the view.
 */
package com.qualatec.twschool.ui.mode_login_register;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class RetrievePwdActivity$$ViewBinder<T extends com.qualatec.twschool.ui.mode_login_register.RetrievePwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  @Override public void unbind(T target) {
    target.viewpager = null;
  }
}
