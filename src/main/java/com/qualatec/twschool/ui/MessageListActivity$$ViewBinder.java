/*
 * Connects MessageListActivity's four annotated fields to its layout: the pager, the back
 * container, the tab indicator and the contacts row. bind finds each required id in the source
 * view, casts it to the field's type and assigns it, and unbind clears the same fields. A required
 * id missing from the layout makes bind fail.
 */
package com.qualatec.twschool.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.NoScrollViewPager;
import com.qualatec.twschool.widget.ViewPagerIndicator;

public class MessageListActivity$$ViewBinder<T extends MessageListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_play_list_viewpager, "field 'pager'");
    target.pager = finder.castView(view, R.id.id_play_list_viewpager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.id_play_list_indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.id_play_list_indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.go_constants, "field 'rlConstats'");
    target.rlConstats = finder.castView(view, R.id.go_constants, "field 'rlConstats'");
  }

  /**
   * Clearing the fields releases the views, so the activity holds none after teardown.
   */
  @Override public void unbind(T target) {
    target.pager = null;
    target.goBack = null;
    target.mIndicator = null;
    target.rlConstats = null;
  }
}
