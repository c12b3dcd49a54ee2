/*
 * Fills the login fragment's view fields from the inflated layout and clears them again. bind
 * looks up each id with findRequiredView and casts it to the field's declared type, while unbind
 * sets the same thirteen fields back to null. Butter Knife runs bind when the fragment's views are
 * created, and the fragment must not touch these fields after unbind.
 */
package com.qualatec.twschool.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

// Generated code from Butter Knife. Do not modify!
public class UserLoginFragment$$ViewBinder<T extends com.qualatec.twschool.fragment.UserLoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description of the target field, and Butter Knife uses it in the error it
   * raises when a required id is missing from the layout. The order of the lookups has no effect
   * on the result.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.iv_clear_username, "field 'ivClearUsername'");
    target.ivClearUsername = finder.castView(view, R.id.iv_clear_username, "field 'ivClearUsername'");
    view = finder.findRequiredView(source, R.id.et_sms_code_or_password, "field 'etSmsCodeOrPassword'");
    target.etSmsCodeOrPassword = finder.castView(view, R.id.et_sms_code_or_password, "field 'etSmsCodeOrPassword'");
    view = finder.findRequiredView(source, R.id.iv_clear_password, "field 'ivClearPassword'");
    target.ivClearPassword = finder.castView(view, R.id.iv_clear_password, "field 'ivClearPassword'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.tv_retrieve_pass_word, "field 'tvRetrievePassWord'");
    target.tvRetrievePassWord = finder.castView(view, R.id.tv_retrieve_pass_word, "field 'tvRetrievePassWord'");
    view = finder.findRequiredView(source, R.id.iv_qq_longin, "field 'ivQqlongin'");
    target.ivQqlongin = finder.castView(view, R.id.iv_qq_longin, "field 'ivQqlongin'");
    view = finder.findRequiredView(source, R.id.iv_wx_longin, "field 'ivWxLogin'");
    target.ivWxLogin = finder.castView(view, R.id.iv_wx_longin, "field 'ivWxLogin'");
    view = finder.findRequiredView(source, R.id.et_user_indicator, "field 'et_user_indicator'");
    target.et_user_indicator = finder.castView(view, R.id.et_user_indicator, "field 'et_user_indicator'");
    view = finder.findRequiredView(source, R.id.et_pass_indicator, "field 'et_pass_indicator'");
    target.et_pass_indicator = finder.castView(view, R.id.et_pass_indicator, "field 'et_pass_indicator'");
    // These three fields are declared as plain View, so the found view is assigned directly
    // without castView.
    view = finder.findRequiredView(source, R.id.ll_third_content, "field 'll_third_content'");
    target.ll_third_content = view;
    view = finder.findRequiredView(source, R.id.ll_wx_content, "field 'll_wx_content'");
    target.ll_wx_content = view;
    view = finder.findRequiredView(source, R.id.ll_qq_content, "field 'll_qq_content'");
    target.ll_qq_content = view;
  }

  /**
   * Nulls every field that bind assigned. The fragment's null checks on etUsername and the other
   * views rely on this after teardown.
   */
  @Override public void unbind(T target) {
    target.etUsername = null;
    target.ivClearUsername = null;
    target.etSmsCodeOrPassword = null;
    target.ivClearPassword = null;
    target.btnLogin = null;
    target.tvRetrievePassWord = null;
    target.ivQqlongin = null;
    target.ivWxLogin = null;
    target.et_user_indicator = null;
    target.et_pass_indicator = null;
    target.ll_third_content = null;
    target.ll_wx_content = null;
    target.ll_qq_content = null;
  }
}
