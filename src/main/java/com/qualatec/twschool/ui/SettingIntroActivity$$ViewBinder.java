/*
 * Binds the three views SettingIntroActivity uses, casting each found view to its field's type,
 * and clears the fields to null in unbind; the layout must contain all three ids for bind to
 * succeed.
 */
package com.qualatec.twschool.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class SettingIntroActivity$$ViewBinder<T extends SettingIntroActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = (RelativeLayout) finder.castView(view, R.id.go_back, "field 'goBack'");
    view = (View) finder.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    target.btnSave = (Button) finder.castView(view, R.id.btn_save, "field 'btnSave'");
    view = (View) finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = (EditText) finder.castView(view, R.id.et_content, "field 'etContent'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, any access to these fields throws NullPointerException.
    target.goBack = null;
    target.btnSave = null;
    target.etContent = null;
  }
}
