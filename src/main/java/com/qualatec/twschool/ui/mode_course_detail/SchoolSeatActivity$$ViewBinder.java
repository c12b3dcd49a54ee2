/*
 * Assigns the recycler view, the confirm text and the two LinearLayout bars that
 * SchoolSeatActivity declares with @Bind from the given source, and nulls them again on unbind.
 * Each id must exist in the layout, because findRequiredView throws when one is missing and
 * castView converts each view to the field's declared type.
 */
package com.qualatec.twschool.ui.mode_course_detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class SchoolSeatActivity$$ViewBinder<T extends SchoolSeatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_make_sure, "field 'tvMakeSure'");
    target.tvMakeSure = finder.castView(view, R.id.tv_make_sure, "field 'tvMakeSure'");
    view = finder.findRequiredView(source, R.id.ll_seat_tip, "field 'll_seat_tip'");
    target.ll_seat_tip = finder.castView(view, R.id.ll_seat_tip, "field 'll_seat_tip'");
    view = finder.findRequiredView(source, R.id.ll_make_sure, "field 'll_make_sure'");
    target.ll_make_sure = finder.castView(view, R.id.ll_make_sure, "field 'll_make_sure'");
  }

  /**
   * After this all four fields are null, so any code that touches them later fails.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.tvMakeSure = null;
    target.ll_seat_tip = null;
    target.ll_make_sure = null;
  }
}
