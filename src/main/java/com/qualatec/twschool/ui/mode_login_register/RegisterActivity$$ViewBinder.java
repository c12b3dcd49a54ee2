/*
 * Copies views from the registration layout into the eleven annotated fields of a RegisterActivity
 * and clears them again. bind resolves each id through the finder, casts the view to the field's
 * declared type and assigns it, in the order the fields are declared. unbind nulls the same eleven
 * fields. RegisterActivity.initView calls methods on several of these fields without null checks,
 * so it can only run after bind.
 */
package com.qualatec.twschool.ui.mode_login_register;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // go_back is cast to RelativeLayout here to match the field type in RegisterActivity; castView
    // fails if the view at that id in the layout is of another type.
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.rl_topbar, "field 'rlTopbar'");
    target.rlTopbar = finder.castView(view, R.id.rl_topbar, "field 'rlTopbar'");
    // findRequiredView reports a missing id with the quoted field description, so the layout must
    // contain every one of these ids.
    view = finder.findRequiredView(source, R.id.tv_phone_number_prefix, "field 'tvPhoneNumberPrefix'");
    target.tvPhoneNumberPrefix = finder.castView(view, R.id.tv_phone_number_prefix, "field 'tvPhoneNumberPrefix'");
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.iv_clear_username, "field 'ivClearUsername'");
    target.ivClearUsername = finder.castView(view, R.id.iv_clear_username, "field 'ivClearUsername'");
    view = finder.findRequiredView(source, R.id.et_sms_code_or_password, "field 'etSmsCodeOrPassword'");
    target.etSmsCodeOrPassword = finder.castView(view, R.id.et_sms_code_or_password, "field 'etSmsCodeOrPassword'");
    view = finder.findRequiredView(source, R.id.iv_clear_password, "field 'ivClearPassword'");
    target.ivClearPassword = finder.castView(view, R.id.iv_clear_password, "field 'ivClearPassword'");
    view = finder.findRequiredView(source, R.id.tv_obtain_sms_code, "field 'tvObtainSmsCode'");
    target.tvObtainSmsCode = finder.castView(view, R.id.tv_obtain_sms_code, "field 'tvObtainSmsCode'");
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement'");
    target.tvAgreement = finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the activity's references to the view tree.
    target.goBack = null;
    target.tvCenter = null;
    target.rlTopbar = null;
    target.tvPhoneNumberPrefix = null;
    target.etUsername = null;
    target.ivClearUsername = null;
    target.etSmsCodeOrPassword = null;
    target.ivClearPassword = null;
    target.tvObtainSmsCode = null;
    target.tvAgreement = null;
    target.btnNext = null;
  }
}
