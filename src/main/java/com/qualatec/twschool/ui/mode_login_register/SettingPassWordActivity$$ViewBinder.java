/*
 * Finds the seven views of the password-setting screen by id in the source, casts each to its
 * field's type and stores it on the activity. A missing id makes findRequiredView fail, and the
 * quoted field description names the field in that error. unbind sets all seven fields back to
 * null, so the activity holds no views after unbinding.
 */
package com.qualatec.twschool.ui.mode_login_register;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.CircleImageView;

public class SettingPassWordActivity$$ViewBinder<T extends com.qualatec.twschool.ui.mode_login_register.SettingPassWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair is a lookup followed by a cast, and the cast fails if the view's class does not
    // match the field's declared type.
    view = finder.findRequiredView(source, R.id.circle_image, "field 'circleImage'");
    target.circleImage = finder.castView(view, R.id.circle_image, "field 'circleImage'");
    view = finder.findRequiredView(source, R.id.setting_picture, "field 'settingPicture'");
    target.settingPicture = finder.castView(view, R.id.setting_picture, "field 'settingPicture'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btnComplete'");
    target.btnComplete = finder.castView(view, R.id.btn_complete, "field 'btnComplete'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.tv_grade, "field 'tvGrade'");
    target.tvGrade = finder.castView(view, R.id.tv_grade, "field 'tvGrade'");
  }

  @Override public void unbind(T target) {
    target.circleImage = null;
    target.settingPicture = null;
    target.etPassword = null;
    target.etName = null;
    target.btnComplete = null;
    target.goBack = null;
    target.tvGrade = null;
  }
}
