/*
 * Copies views out of the activity's inflated layout into its fields and clears them again. bind
 * looks up each id through the finder against the given source, casts the view to the field's type
 * and stores it on the target. unbind sets the same fields back to null. bind must run after the
 * layout exists, and no field should be read after unbind.
 */
package com.qualatec.twschool.ui.study_cousre_detail;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

/**
 * Generic over the activity type, so it can write directly to that activity's package-visible
 * fields.
 */
public class StudyCourseOneByOneActivity$$ViewBinder<T extends com.qualatec.twschool.ui.study_cousre_detail.StudyCourseOneByOneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: findRequiredView fails when the id is missing from source, and the
   * quoted field text names the field in that error. castView then casts to the type the target
   * field declares, so a mismatch between layout and field type fails here rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view variable is reused for all fifteen lookups; only the field assignment keeps
    // each result.
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_tile, "field 'tvTile'");
    target.tvTile = finder.castView(view, R.id.tv_tile, "field 'tvTile'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.ll_online_two, "field 'llOnlineTwo'");
    target.llOnlineTwo = finder.castView(view, R.id.ll_online_two, "field 'llOnlineTwo'");
    view = finder.findRequiredView(source, R.id.ll_face_one, "field 'llFaceOne'");
    target.llFaceOne = finder.castView(view, R.id.ll_face_one, "field 'llFaceOne'");
    view = finder.findRequiredView(source, R.id.tv_addess, "field 'tvAddess'");
    target.tvAddess = finder.castView(view, R.id.tv_addess, "field 'tvAddess'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.rcy_teacher, "field 'rcyTeacher'");
    target.rcyTeacher = finder.castView(view, R.id.rcy_teacher, "field 'rcyTeacher'");
    view = finder.findRequiredView(source, R.id.rcy_online_two_course, "field 'rcyOnlineTwoCourse'");
    target.rcyOnlineTwoCourse = finder.castView(view, R.id.rcy_online_two_course, "field 'rcyOnlineTwoCourse'");
    view = finder.findRequiredView(source, R.id.rcy_face_one_course, "field 'rcyFaceOneCourse'");
    target.rcyFaceOneCourse = finder.castView(view, R.id.rcy_face_one_course, "field 'rcyFaceOneCourse'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.course_detail_directory_nested_scrollview, "field 'nestedScrollView'");
    target.nestedScrollView = finder.castView(view, R.id.course_detail_directory_nested_scrollview, "field 'nestedScrollView'");
    view = finder.findRequiredView(source, R.id.course_detail_directory_empty_layout, "field 'courseDetailEmptyLayout'");
    target.courseDetailEmptyLayout = finder.castView(view, R.id.course_detail_directory_empty_layout, "field 'courseDetailEmptyLayout'");
  }

  /**
   * Nulls every field that bind set, in the same order, so the activity stops holding the views;
   * the views themselves are not touched.
   */
  @Override public void unbind(T target) {
    target.goBack = null;
    target.refresh = null;
    target.tvType = null;
    target.tvTile = null;
    target.tvTime = null;
    target.llOnlineTwo = null;
    target.llFaceOne = null;
    target.tvAddess = null;
    target.tvContent = null;
    target.rcyTeacher = null;
    target.rcyOnlineTwoCourse = null;
    target.rcyFaceOneCourse = null;
    target.emptyLayout = null;
    target.nestedScrollView = null;
    target.courseDetailEmptyLayout = null;
  }
}
