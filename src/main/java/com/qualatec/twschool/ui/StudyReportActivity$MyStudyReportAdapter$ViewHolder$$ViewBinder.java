/*
 * Fills the five views of one study-report row holder, the index icon and four text views, by a
 * required lookup and cast on the row's view. unbind sets all five fields back to null. The
 * ViewHolder constructor in StudyReportActivity runs this binding for each inflated row.
 */
package com.qualatec.twschool.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class StudyReportActivity$MyStudyReportAdapter$ViewHolder$$ViewBinder<T extends StudyReportActivity.MyStudyReportAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so each row layout must provide all five ids or binding stops at
    // the first missing one.
    view = finder.findRequiredView(source, R.id.iv_index, "field 'iv_index'");
    target.iv_index = finder.castView(view, R.id.iv_index, "field 'iv_index'");
    view = finder.findRequiredView(source, R.id.tv_course_name, "field 'tv_course_name'");
    target.tv_course_name = finder.castView(view, R.id.tv_course_name, "field 'tv_course_name'");
    view = finder.findRequiredView(source, R.id.tv_plan_name, "field 'tv_plan_name'");
    target.tv_plan_name = finder.castView(view, R.id.tv_plan_name, "field 'tv_plan_name'");
    view = finder.findRequiredView(source, R.id.tv_course_ranking, "field 'tv_course_ranking'");
    target.tv_course_ranking = finder.castView(view, R.id.tv_course_ranking, "field 'tv_course_ranking'");
    view = finder.findRequiredView(source, R.id.tv_course_right_rate, "field 'tv_course_right_rate'");
    target.tv_course_right_rate = finder.castView(view, R.id.tv_course_right_rate, "field 'tv_course_right_rate'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the holder release its row views.
    target.iv_index = null;
    target.tv_course_name = null;
    target.tv_plan_name = null;
    target.tv_course_ranking = null;
    target.tv_course_right_rate = null;
  }
}
