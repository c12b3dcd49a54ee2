/*
 * Looks up each view of the bind-phone screen by resource id and stores it in the matching field
 * of the target activity, then clears those same fields on unbind. Call bind only after the
 * activity's layout is set, because each lookup reads from that view tree. Unbind drops the
 * references so the views can be released once the screen is gone.
 */
package com.qualatec.twschool.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class BindPhoneActivity$$ViewBinder<T extends com.qualatec.twschool.ui.BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
        target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
        target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
        view = finder.findRequiredView(source, R.id.rl_topbar, "field 'rlTopbar'");
        target.rlTopbar = finder.castView(view, R.id.rl_topbar, "field 'rlTopbar'");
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
        view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
        target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    }

    @Override
    public void unbind(T target) {
        target.goBack = null;
        target.tvCenter = null;
        target.rlTopbar = null;
        target.etUsername = null;
        target.ivClearUsername = null;
        target.etSmsCodeOrPassword = null;
        target.ivClearPassword = null;
        target.tvObtainSmsCode = null;
        target.btnNext = null;
    }
}
