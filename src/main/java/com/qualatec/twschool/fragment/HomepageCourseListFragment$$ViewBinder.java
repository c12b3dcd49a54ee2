/*
 * Connects the home course-list fragment's nine view fields to views in its layout, and
 * disconnects them again. bind finds each id with findRequiredView, passing a field description
 * for the error message. castView then assigns the result to the matching field on the target.
 * unbind sets those same fields back to null so the fragment keeps no view references.
 */
package com.qualatec.twschool.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class HomepageCourseListFragment$$ViewBinder<T extends com.qualatec.twschool.fragment.HomepageCourseListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for each lookup; the finder's cast supplies each field's type.
    View view;
    view = finder.findRequiredView(source, R.id.rv_course_type, "field 'mCourseListRecyclerView'");
    target.mCourseListRecyclerView = finder.castView(view, R.id.rv_course_type, "field 'mCourseListRecyclerView'");
    view = finder.findRequiredView(source, R.id.srl, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.srl, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.empty_layout, "field 'mEmpty'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'mTvGrade'");
    target.mTvGrade = finder.castView(view, R.id.tv_center, "field 'mTvGrade'");
    view = finder.findRequiredView(source, R.id.guide, "field 'mGuide'");
    target.mGuide = finder.castView(view, R.id.guide, "field 'mGuide'");
    view = finder.findRequiredView(source, R.id.sure, "field 'mSure'");
    target.mSure = finder.castView(view, R.id.sure, "field 'mSure'");
    view = finder.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.mStatusBar = finder.castView(view, R.id.status_bar, "field 'mStatusBar'");
    view = finder.findRequiredView(source, R.id.title_bar_bg, "field 'mTitleBarBg'");
    target.mTitleBarBg = finder.castView(view, R.id.title_bar_bg, "field 'mTitleBarBg'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields bind assigned, in the same order.
    target.mCourseListRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mEmpty = null;
    target.mTvGrade = null;
    target.mGuide = null;
    target.mSure = null;
    target.mStatusBar = null;
    target.mTitleBarBg = null;
    target.mTitleBar = null;
  }
}
