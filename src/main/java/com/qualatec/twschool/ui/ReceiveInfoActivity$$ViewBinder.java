/*
 * Binds the receive-address screen's views. bind looks up each of the seven views in source by
 * resource id, casts it to the field's declared type and assigns it to the target activity, and
 * unbind sets the same seven fields back to null. bind has to run before the activity touches
 * these fields.
 */
package com.qualatec.twschool.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class ReceiveInfoActivity$$ViewBinder<T extends com.qualatec.twschool.ui.ReceiveInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source; the quoted field text only labels
   * that error.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_back, "field 'go_back'");
    target.go_back = finder.castView(view, R.id.rl_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
    target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tv_area'");
    target.tv_area = finder.castView(view, R.id.tv_area, "field 'tv_area'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'et_address'");
    target.et_address = finder.castView(view, R.id.et_address, "field 'et_address'");
    view = finder.findRequiredView(source, R.id.et_tip, "field 'et_tip'");
    target.et_tip = finder.castView(view, R.id.et_tip, "field 'et_tip'");
  }

  /**
   * Clears every field that bind filled, so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.go_back = null;
    target.tv_save = null;
    target.et_name = null;
    target.et_phone = null;
    target.tv_area = null;
    target.et_address = null;
    target.et_tip = null;
  }
}
