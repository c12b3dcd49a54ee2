/*
 * Wires the nickname screen's five views into the fields of a SettingNicknameActivity. bind looks
 * each view up by its layout id in the given source, casts it to the field's type and assigns it.
 * unbind sets the same five fields back to null. The quoted field names are the text ButterKnife
 * reports when a required view is missing or has the wrong type.
 */
package com.qualatec.twschool.ui;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class SettingNicknameActivity$$ViewBinder<T extends SettingNicknameActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so the layout must contain all five ids or binding stops at
    // the first one that is absent.
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.tv_setting_name, "field 'tvSettingName'");
    target.tvSettingName = finder.castView(view, R.id.tv_setting_name, "field 'tvSettingName'");
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_nickname, "field 'etName'");
    view = finder.findRequiredView(source, R.id.iv_clear_nickname, "field 'ivClearNickname'");
    target.ivClearNickname = finder.castView(view, R.id.iv_clear_nickname, "field 'ivClearNickname'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btn_ok'");
    target.btn_ok = finder.castView(view, R.id.btn_ok, "field 'btn_ok'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the activity drop its view references once the views are torn down.
    target.go_back = null;
    target.tvSettingName = null;
    target.etName = null;
    target.ivClearNickname = null;
    target.btn_ok = null;
  }
}
