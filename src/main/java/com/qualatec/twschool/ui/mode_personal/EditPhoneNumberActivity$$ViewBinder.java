/*
 * Connects an EditPhoneNumberActivity to its back button, right-hand text button, phone number
 * field and clear icon, and releases them again. bind finds each view by resource id with the
 * ButterKnife finder and casts it to the field's declared type. unbind nulls the same fields, so
 * no view outlives the bound layout through the activity.
 */
package com.qualatec.twschool.ui.mode_personal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class EditPhoneNumberActivity$$ViewBinder<T extends EditPhoneNumberActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a layout without one of these ids makes bind fail with an error
    // quoting the field name.
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'");
    target.etPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'");
    view = finder.findRequiredView(source, R.id.iv_clear_phone_number, "field 'ivClearPhoneNumber'");
    target.ivClearPhoneNumber = finder.castView(view, R.id.iv_clear_phone_number, "field 'ivClearPhoneNumber'");
  }

  @Override public void unbind(T target) {
    target.goBack = null;
    target.tvRight = null;
    target.etPhoneNumber = null;
    target.ivClearPhoneNumber = null;
  }
}
