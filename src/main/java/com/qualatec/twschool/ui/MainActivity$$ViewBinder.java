/*
 * Wires MainActivity's annotated view fields to views in its layout. bind looks up each required
 * id in the source, casts the view to the field's declared type and stores it, and unbind clears
 * the same five fields. bind must run after the layout is set, because a required view missing
 * from the layout makes the lookup fail.
 */
package com.qualatec.twschool.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.NoScrollViewPager;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_tab_1, "field 'rlTab1'");
    target.rlTab1 = finder.castView(view, R.id.rl_tab_1, "field 'rlTab1'");
    view = finder.findRequiredView(source, R.id.rl_tab_2, "field 'rlTab2'");
    target.rlTab2 = finder.castView(view, R.id.rl_tab_2, "field 'rlTab2'");
    view = finder.findRequiredView(source, R.id.rl_tab_3, "field 'rlTab3'");
    target.rlTab3 = finder.castView(view, R.id.rl_tab_3, "field 'rlTab3'");
    view = finder.findRequiredView(source, R.id.no_scroll_view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.no_scroll_view_pager, "field 'viewPager'");
    // The bottom spacer is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.bottom, "field 'mBottom'");
    target.mBottom = view;
  }

  /**
   * Nulling the fields lets the activity drop its view references once it is torn down.
   */
  @Override public void unbind(T target) {
    target.rlTab1 = null;
    target.rlTab2 = null;
    target.rlTab3 = null;
    target.viewPager = null;
    target.mBottom = null;
  }
}
