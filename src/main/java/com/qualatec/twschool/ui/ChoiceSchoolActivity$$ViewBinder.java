/*
 * Butter Knife binder that fills the six view fields of ChoiceSchoolActivity from the inflated
 * layout and clears them again. bind looks up each view by resource id and casts it to the field's
 * declared type. The quoted field names appear only in error messages. unbind nulls the same
 * fields, so the activity stops holding views it no longer shows.
 */
package com.qualatec.twschool.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.EmptyLayout;

// Generated code from Butter Knife. Do not modify!
public class ChoiceSchoolActivity$$ViewBinder<T extends ChoiceSchoolActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a layout missing any of these ids fails here instead of leaving a
   * null field that crashes later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.tv_Primary, "field 'tv_Primary'");
    target.tv_Primary = finder.castView(view, R.id.tv_Primary, "field 'tv_Primary'");
    view = finder.findRequiredView(source, R.id.tv_middle_school, "field 'tv_middle_school'");
    target.tv_middle_school = finder.castView(view, R.id.tv_middle_school, "field 'tv_middle_school'");
    view = finder.findRequiredView(source, R.id.lv_school_list, "field 'lv_school'");
    target.lv_school = finder.castView(view, R.id.lv_school_list, "field 'lv_school'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'empty'");
    target.empty = finder.castView(view, R.id.empty_layout, "field 'empty'");
    view = finder.findRequiredView(source, R.id.tv_index, "field 'index_tx'");
    target.index_tx = finder.castView(view, R.id.tv_index, "field 'index_tx'");
  }

  /**
   * Clears exactly the fields bind assigned, so a rebind starts from a clean state.
   */
  @Override public void unbind(T target) {
    target.go_back = null;
    target.tv_Primary = null;
    target.tv_middle_school = null;
    target.lv_school = null;
    target.empty = null;
    target.index_tx = null;
  }
}
