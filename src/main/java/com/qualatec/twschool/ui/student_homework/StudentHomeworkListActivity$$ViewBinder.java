/*
 * Binds the four views of the student homework list screen into the fields of
 * StudentHomeworkListActivity. bind looks up each required view by resource id in the source and
 * casts it to the field's type, such as ViewPager or ViewPagerIndicator. unbind sets every one of
 * those fields back to null.
 */
package com.qualatec.twschool.ui.student_homework;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.ViewPagerIndicator;

public class StudentHomeworkListActivity$$ViewBinder<T extends StudentHomeworkListActivity> implements ViewBinder<T> {

  @Override public void bind(final Finder finder, final T target, Object source) {
    target.rlBack = finder.<RelativeLayout>castView(finder.<View>findRequiredView(source, R.id.rl_back, "field 'rlBack'"), R.id.rl_back, "field 'rlBack'");
    target.vpIndicator = finder.<ViewPagerIndicator>castView(finder.<View>findRequiredView(source, R.id.vp_indicator, "field 'vpIndicator'"), R.id.vp_indicator, "field 'vpIndicator'");
    target.viewPager = finder.<ViewPager>castView(finder.<View>findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
    target.tvTitle = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
  }

  /**
   * Clears the same four fields that bind set, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.rlBack = null;
    target.vpIndicator = null;
    target.viewPager = null;
    target.tvTitle = null;
  }
}
