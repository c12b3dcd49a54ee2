/*
 * Connects MyOrderActivity's three annotated view fields to the layout. bind finds the back
 * button, the page indicator and the view pager by id in the source, fails if any of them is
 * absent, and casts each one into the matching target field. unbind clears the same three fields.
 */
package com.qualatec.twschool.ui.mode_order;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.ViewPagerIndicator;

public class MyOrderActivity$$ViewBinder<T extends MyOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.<RelativeLayout>castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.pager_indicator, "field 'pagerIndicator'");
    target.pagerIndicator = finder.<ViewPagerIndicator>castView(view, R.id.pager_indicator, "field 'pagerIndicator'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.<ViewPager>castView(view, R.id.view_pager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views, so they are not held after
    // unbinding.
    target.goBack = null;
    target.pagerIndicator = null;
    target.viewPager = null;
  }
}
