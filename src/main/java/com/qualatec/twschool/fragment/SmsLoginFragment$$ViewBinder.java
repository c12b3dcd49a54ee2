/*
 * Copies the fragment's login views out of an inflated layout into its fields, then clears them
 * again. bind looks up each id with findRequiredView and casts it to the field's declared widget
 * type, while unbind nulls the same thirteen fields so the fragment stops holding views once its
 * layout is torn down.
 */
package com.qualatec.twschool.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class SmsLoginFragment$$ViewBinder<T extends SmsLoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever root the Finder searches. Every lookup is required, so a layout lacking any
   * of these ids fails here rather than leaving a field null. The description string passed with
   * each id names the field in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = (AutoCompleteTextView) finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.iv_clear_username, "field 'ivClearUsername'");
    target.ivClearUsername = (ImageView) finder.castView(view, R.id.iv_clear_username, "field 'ivClearUsername'");
    view = finder.findRequiredView(source, R.id.et_sms_code_or_password, "field 'etSmsCodeOrPass'");
    target.etSmsCodeOrPass = (AutoCompleteTextView) finder.castView(view, R.id.et_sms_code_or_password, "field 'etSmsCodeOrPass'");
    view = finder.findRequiredView(source, R.id.iv_clear_password, "field 'ivClearPassword'");
    target.ivClearPassword = (ImageView) finder.castView(view, R.id.iv_clear_password, "field 'ivClearPassword'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = (Button) finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.tv_obtain_sms_code, "field 'tvObtainSmsCode'");
    target.tvObtainSmsCode = (TextView) finder.castView(view, R.id.tv_obtain_sms_code, "field 'tvObtainSmsCode'");
    view = finder.findRequiredView(source, R.id.iv_qq_longin, "field 'ivQqlongin'");
    target.ivQqlongin = (ImageView) finder.castView(view, R.id.iv_qq_longin, "field 'ivQqlongin'");
    view = finder.findRequiredView(source, R.id.iv_wx_longin, "field 'ivWxLogin'");
    target.ivWxLogin = (ImageView) finder.castView(view, R.id.iv_wx_longin, "field 'ivWxLogin'");
    view = finder.findRequiredView(source, R.id.et_pass_indicator, "field 'et_pass_indicator'");
    target.et_pass_indicator = (ImageView) finder.castView(view, R.id.et_pass_indicator, "field 'et_pass_indicator'");
    view = finder.findRequiredView(source, R.id.et_user_indicator, "field 'et_user_indicator'");
    target.et_user_indicator = (ImageView) finder.castView(view, R.id.et_user_indicator, "field 'et_user_indicator'");
    view = finder.findRequiredView(source, R.id.ll_third_content, "field 'll_third_content'");
    // The three container fields are typed as plain View, so they are stored directly without
    // castView.
    target.ll_third_content = view;
    view = finder.findRequiredView(source, R.id.ll_wx_content, "field 'll_wx_content'");
    target.ll_wx_content = view;
    view = finder.findRequiredView(source, R.id.ll_qq_content, "field 'll_qq_content'");
    target.ll_qq_content = view;
  }

  /**
   * Undoes bind field by field. It must cover every field that bind sets, or a released view stays
   * reachable from the fragment.
   */
  @Override public void unbind(T target) {
    target.etUsername = null;
    target.ivClearUsername = null;
    target.etSmsCodeOrPass = null;
    target.ivClearPassword = null;
    target.btnLogin = null;
    target.tvObtainSmsCode = null;
    target.ivQqlongin = null;
    target.ivWxLogin = null;
    target.et_pass_indicator = null;
    target.et_user_indicator = null;
    target.ll_third_content = null;
    target.ll_wx_content = null;
    target.ll_qq_content = null;
  }
}
