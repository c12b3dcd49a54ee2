/*
 * Wires the eight view fields of ChangePhoneActivity to their layout views and later releases
 * them. bind looks up each id in the source through the ButterKnife finder and casts the view to
 * the field's declared widget type, so the activity can use these fields only after bind has run.
 * unbind sets the same fields back to null. Each quoted field name is passed along only to
 * describe a lookup or cast that fails.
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

public class ChangePhoneActivity$$ViewBinder<T extends ChangePhoneActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with an error naming the field when the id is absent, so a layout
		// that lacks any of these ids stops binding there instead of leaving a null field behind.
		view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
		target.goBack = (RelativeLayout) finder.castView(view, R.id.go_back, "field 'goBack'");
		view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
		target.tvCenter = (TextView) finder.castView(view, R.id.tv_center, "field 'tvCenter'");
		view = finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'");
		target.tvHint = (TextView) finder.castView(view, R.id.tv_hint, "field 'tvHint'");
		view = finder.findRequiredView(source, R.id.rl_topbar, "field 'rlTopbar'");
		target.rlTopbar = (RelativeLayout) finder.castView(view, R.id.rl_topbar, "field 'rlTopbar'");
		view = finder.findRequiredView(source, R.id.et_sms_code_or_password, "field 'etSmsCodeOrPassword'");
		target.etSmsCodeOrPassword = (AutoCompleteTextView) finder.castView(view, R.id.et_sms_code_or_password, "field 'etSmsCodeOrPassword'");
		view = finder.findRequiredView(source, R.id.iv_clear_password, "field 'ivClearPassword'");
		target.ivClearPassword = (ImageView) finder.castView(view, R.id.iv_clear_password, "field 'ivClearPassword'");
		view = finder.findRequiredView(source, R.id.tv_obtain_sms_code, "field 'tvObtainSmsCode'");
		target.tvObtainSmsCode = (TextView) finder.castView(view, R.id.tv_obtain_sms_code, "field 'tvObtainSmsCode'");
		view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
		target.btnNext = (Button) finder.castView(view, R.id.btn_next, "field 'btnNext'");
	}

	@Override
	public void unbind(T target) {
		target.goBack = null;
		target.tvCenter = null;
		target.tvHint = null;
		target.rlTopbar = null;
		target.etSmsCodeOrPassword = null;
		target.ivClearPassword = null;
		target.tvObtainSmsCode = null;
		target.btnNext = null;
	}
}
