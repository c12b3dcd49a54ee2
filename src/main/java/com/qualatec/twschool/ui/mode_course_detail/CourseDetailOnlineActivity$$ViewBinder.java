/*
 * Connects each view field of the course detail activity to the view with the matching id in its
 * layout, and lets go of them again. bind looks up every id through the ButterKnife Finder in the
 * given source, casts the view to the field's type and stores it on the target. unbind sets the
 * same 25 fields back to null. The set of fields here matches the @Bind fields declared on
 * CourseDetailOnlineActivity, so adding, removing or retyping one of those fields means changing
 * this binder the same way.
 */
package com.qualatec.twschool.ui.mode_course_detail;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.EmptyLayout;

/**
 * T is bounded by the activity so bind and unbind can write its package-private view fields
 * directly.
 */
public class CourseDetailOnlineActivity$$ViewBinder<T extends CourseDetailOnlineActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout without one of these ids stops binding
   * with an error that quotes the field description, such as "field 'appBar'". castView then
   * checks the found view against the field's declared class.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.appBar = (AppBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.app_bar, "field 'appBar'"), R.id.app_bar, "field 'appBar'");
    target.goBack = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.go_back, "field 'goBack'"), R.id.go_back, "field 'goBack'");
    target.ivCourseShare = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_course_detail_share, "field 'ivCourseShare'"), R.id.iv_course_detail_share, "field 'ivCourseShare'");
    target.tvType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_type, "field 'tvType'"), R.id.tv_type, "field 'tvType'");
    target.tvTile = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tile, "field 'tvTile'"), R.id.tv_tile, "field 'tvTile'");
    target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    target.tvTipe = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tipe, "field 'tvTipe'"), R.id.tv_tipe, "field 'tvTipe'");
    target.tvQi = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_qi, "field 'tvQi'"), R.id.tv_qi, "field 'tvQi'");
    target.rcyTeacher = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rcy_teacher, "field 'rcyTeacher'"), R.id.rcy_teacher, "field 'rcyTeacher'");
    target.rlOne = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_one, "field 'rlOne'"), R.id.rl_one, "field 'rlOne'");
    target.tvOne = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv1, "field 'tvOne'"), R.id.tv1, "field 'tvOne'");
    // vOne, vTwo and vThree are declared as plain View, so no cast is needed and the found view is
    // stored as is.
    target.vOne = (View) finder.findRequiredView(source, R.id.v1, "field 'vOne'");
    target.rlTwo = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_two, "field 'rlTwo'"), R.id.rl_two, "field 'rlTwo'");
    target.tvTwo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv2, "field 'tvTwo'"), R.id.tv2, "field 'tvTwo'");
    target.vTwo = (View) finder.findRequiredView(source, R.id.v2, "field 'vTwo'");
    target.rlThree = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_three, "field 'rlThree'"), R.id.rl_three, "field 'rlThree'");
    target.tvThree = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv3, "field 'tvThree'"), R.id.tv3, "field 'tvThree'");
    target.vThree = (View) finder.findRequiredView(source, R.id.v3, "field 'vThree'");
    target.rcyCourse = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rcy_course, "field 'rcyCourse'"), R.id.rcy_course, "field 'rcyCourse'");
    target.rlPrice = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_price, "field 'rlPrice'"), R.id.rl_price, "field 'rlPrice'");
    target.tvPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
    target.tvTry = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_try, "field 'tvTry'"), R.id.tv_try, "field 'tvTry'");
    target.tvJoin = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_join, "field 'tvJoin'"), R.id.tv_join, "field 'tvJoin'");
    target.emptyLayout = (EmptyLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'"), R.id.empty_layout, "field 'emptyLayout'");
    target.fab = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.fab, "field 'fab'"), R.id.fab, "field 'fab'");
  }

  /**
   * Drops every reference that bind stored, so the activity no longer holds its views. Any later
   * use of these fields sees null until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.appBar = null;
    target.goBack = null;
    target.ivCourseShare = null;
    target.tvType = null;
    target.tvTile = null;
    target.tvTime = null;
    target.tvTipe = null;
    target.tvQi = null;
    target.rcyTeacher = null;
    target.rlOne = null;
    target.tvOne = null;
    target.vOne = null;
    target.rlTwo = null;
    target.tvTwo = null;
    target.vTwo = null;
    target.rlThree = null;
    target.tvThree = null;
    target.vThree = null;
    target.rcyCourse = null;
    target.rlPrice = null;
    target.tvPrice = null;
    target.tvTry = null;
    target.tvJoin = null;
    target.emptyLayout = null;
    target.fab = null;
  }
}
