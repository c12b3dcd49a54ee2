/*
 * Binds each widget field of CourseDetailOne2OneActivity to the view with the matching id, and
 * later releases those fields. bind takes a Finder and a source. For each field it looks the id up
 * with findRequiredView, casts the view to the field's declared type through castView, and stores
 * it on the target. unbind sets every one of those fields back to null. The description string
 * passed with each lookup is what appears in the error when an id is missing or a view has the
 * wrong type. The two methods must cover the same fields, so a new bound widget needs a
 * lookup-and-cast pair in bind and a null assignment in unbind.
 */
package com.qualatec.twschool.ui.mode_course_detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.EmptyLayout;

/**
 * The type parameter lets the same binder fill a subclass of the activity, because only fields
 * declared on CourseDetailOne2OneActivity are touched.
 */
public class CourseDetailOne2OneActivity$$ViewBinder<T extends CourseDetailOne2OneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, and each lookup overwrites it before the
    // following cast reads it.
    View view;
    // Every lookup is required, so a layout missing any of these ids makes bind throw instead of
    // leaving a field null; none of the 24 fields is optional.
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.<ImageButton>castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.<TextView>castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.iv_course_detail_share, "field 'ivCourseDetailShare'");
    target.ivCourseDetailShare = finder.<ImageView>castView(view, R.id.iv_course_detail_share, "field 'ivCourseDetailShare'");
    view = finder.findRequiredView(source, R.id.rl_topbar, "field 'rlTopbar'");
    target.rlTopbar = finder.<RelativeLayout>castView(view, R.id.rl_topbar, "field 'rlTopbar'");
    view = finder.findRequiredView(source, R.id.tv_course_price, "field 'tvCoursePrice'");
    target.tvCoursePrice = finder.<TextView>castView(view, R.id.tv_course_price, "field 'tvCoursePrice'");
    view = finder.findRequiredView(source, R.id.tv_consult, "field 'tvConsult'");
    target.tvConsult = finder.<TextView>castView(view, R.id.tv_consult, "field 'tvConsult'");
    view = finder.findRequiredView(source, R.id.ll_buy, "field 'llBuy'");
    target.llBuy = finder.<LinearLayout>castView(view, R.id.ll_buy, "field 'llBuy'");
    view = finder.findRequiredView(source, R.id.rl_select_grade, "field 'rlSelectGrade'");
    target.rlSelectGrade = finder.<RelativeLayout>castView(view, R.id.rl_select_grade, "field 'rlSelectGrade'");
    view = finder.findRequiredView(source, R.id.tv_course_name, "field 'tvCourseName'");
    target.tvCourseName = finder.<TextView>castView(view, R.id.tv_course_name, "field 'tvCourseName'");
    view = finder.findRequiredView(source, R.id.recycler_view_course_price, "field 'recyclerViewCoursePrice'");
    target.recyclerViewCoursePrice = finder.<RecyclerView>castView(view, R.id.recycler_view_course_price, "field 'recyclerViewCoursePrice'");
    view = finder.findRequiredView(source, R.id.rl_select_school, "field 'rlSelectSchool'");
    target.rlSelectSchool = finder.<RelativeLayout>castView(view, R.id.rl_select_school, "field 'rlSelectSchool'");
    view = finder.findRequiredView(source, R.id.tv_select_school, "field 'tvSelectSchool'");
    target.tvSelectSchool = finder.<TextView>castView(view, R.id.tv_select_school, "field 'tvSelectSchool'");
    view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd'");
    target.ivAdd = finder.<ImageView>castView(view, R.id.iv_add, "field 'ivAdd'");
    view = finder.findRequiredView(source, R.id.et_class_hour, "field 'etClassHour'");
    target.etClassHour = finder.<EditText>castView(view, R.id.et_class_hour, "field 'etClassHour'");
    view = finder.findRequiredView(source, R.id.iv_minus, "field 'ivMinus'");
    target.ivMinus = finder.<ImageView>castView(view, R.id.iv_minus, "field 'ivMinus'");
    view = finder.findRequiredView(source, R.id.rl_buy_class_hour, "field 'rlBuyClassHour'");
    target.rlBuyClassHour = finder.<RelativeLayout>castView(view, R.id.rl_buy_class_hour, "field 'rlBuyClassHour'");
    view = finder.findRequiredView(source, R.id.tv_counselor, "field 'tvCounselor'");
    target.tvCounselor = finder.<TextView>castView(view, R.id.tv_counselor, "field 'tvCounselor'");
    view = finder.findRequiredView(source, R.id.et_counselor, "field 'etCounselor'");
    target.etCounselor = finder.<EditText>castView(view, R.id.et_counselor, "field 'etCounselor'");
    view = finder.findRequiredView(source, R.id.rl_counselor, "field 'rlCounselor'");
    // The rl_counselor id is stored as a LinearLayout, so the layout must declare that id as a
    // LinearLayout or a subclass, whatever its prefix suggests.
    target.rlCounselor = finder.<LinearLayout>castView(view, R.id.rl_counselor, "field 'rlCounselor'");
    view = finder.findRequiredView(source, R.id.tv_apply_notice, "field 'tvApplyNotice'");
    target.tvApplyNotice = finder.<TextView>castView(view, R.id.tv_apply_notice, "field 'tvApplyNotice'");
    view = finder.findRequiredView(source, R.id.tv_apply_notice_content, "field 'tvApplyNoticeContent'");
    target.tvApplyNoticeContent = finder.<TextView>castView(view, R.id.tv_apply_notice_content, "field 'tvApplyNoticeContent'");
    view = finder.findRequiredView(source, R.id.btn_buy, "field 'btnBuy'");
    // btnBuy is typed as TextView, so any TextView subclass, a Button included, passes this cast.
    target.btnBuy = finder.<TextView>castView(view, R.id.btn_buy, "field 'btnBuy'");
    view = finder.findRequiredView(source, R.id.tv_grade_name, "field 'tvGradeName'");
    target.tvGradeName = finder.<TextView>castView(view, R.id.tv_grade_name, "field 'tvGradeName'");
    // EmptyLayout is a project widget, so this cast succeeds only if the layout uses EmptyLayout
    // or a subclass under this id.
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.<EmptyLayout>castView(view, R.id.empty_layout, "field 'emptyLayout'");
  }

  /**
   * Clears all 24 references in the same order as bind, dropping the target's hold on the view
   * tree; after this call any code reading these fields sees null.
   */
  @Override public void unbind(T target) {
    target.goBack = null;
    target.tvCenter = null;
    target.ivCourseDetailShare = null;
    target.rlTopbar = null;
    target.tvCoursePrice = null;
    target.tvConsult = null;
    target.llBuy = null;
    target.rlSelectGrade = null;
    target.tvCourseName = null;
    target.recyclerViewCoursePrice = null;
    target.rlSelectSchool = null;
    target.tvSelectSchool = null;
    target.ivAdd = null;
    target.etClassHour = null;
    target.ivMinus = null;
    target.rlBuyClassHour = null;
    target.tvCounselor = null;
    target.etCounselor = null;
    target.rlCounselor = null;
    target.tvApplyNotice = null;
    target.tvApplyNoticeContent = null;
    target.btnBuy = null;
    target.tvGradeName = null;
    target.emptyLayout = null;
  }
}
