/*
 * Fills the two price TextViews of one reference-price list item from that item's own view and
 * clears both fields in unbind. The lookups are required, so a row layout missing either id throws
 * during binding. ReferencePriceAdapter.ViewHolder reaches this binder through the
 * ButterKnife.bind call in its constructor.
 */
package com.qualatec.twschool.ui.mode_course_detail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class CourseDetailOne2OneActivity$ReferencePriceAdapter$ViewHolder$$ViewBinder<T extends CourseDetailOne2OneActivity.ReferencePriceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_reference_price_1, "field 'tvReferencePrice1'");
    target.tvReferencePrice1 = finder.<TextView>castView(view, R.id.tv_reference_price_1, "field 'tvReferencePrice1'");
    view = finder.findRequiredView(source, R.id.tv_reference_price_2, "field 'tvReferencePrice2'");
    target.tvReferencePrice2 = finder.<TextView>castView(view, R.id.tv_reference_price_2, "field 'tvReferencePrice2'");
  }

  @Override public void unbind(T target) {
    target.tvReferencePrice1 = null;
    target.tvReferencePrice2 = null;
  }
}
