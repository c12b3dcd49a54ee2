/*
 * Runs the second step of a password reset: the user enters a new password and submits it. A text
 * watcher keeps mNewPassword in step with the field and enables submit only when it is non-empty.
 * On submit, the password is checked locally, then register2 is sent with the prefix, phone number
 * and SMS code held by the step-one fragment. On an OK result, a success broadcast carrying the
 * phone number is sent and the activity finishes. Going back asks RetrievePwdActivity for the
 * previous step instead of closing.
 */
package com.qualatec.twschool.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.ui.mode_login_register.RetrievePwdActivity;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.SimpleTextWatcher;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.ToastUtil;

import org.apache.http.Header;

/**
 * 重新设置密码
 * 
 */
public class RetrievePwdStepTwoFragment_v2 extends CommonFragment {

	@Bind(R.id.et_new_password)
	AutoCompleteTextView etNewPassword;
	@Bind(R.id.iv_clear_new_password)
	ImageView ivClearNewPassword;
	@Bind(R.id.btn_retrieve)
	TextView btnRetrieve;
	@Bind(R.id.go_back)
	View goBack;

	/**
	 * Set by the watcher and by the clear button. Submit stays disabled until the watcher has
	 * stored a non-empty value.
	 */
	private String mNewPassword;

	// TextWatcher.
	/** 新密码TextWatcher. */
	private final TextWatcher mNewPasswordTextWatcher = new SimpleTextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			super.onTextChanged(s, start, before, count);
			ivClearNewPassword.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE
					: View.VISIBLE);
			// Re-reads the field into mNewPassword and switches the submit button on each edit.
			handleRequestBtnStatus();
		}
	};

	@Override
	public void initView(View layout) {
		super.initView(layout);
		etNewPassword.addTextChangedListener(mNewPasswordTextWatcher);
		ivClearNewPassword.setOnClickListener(this);
		btnRetrieve.setOnClickListener(this);
		btnRetrieve.setEnabled(false);
		goBack.setOnClickListener(this);
		// Masks the typed characters.
		etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.go_back:
			((RetrievePwdActivity) getActivity()).upSetp();
			break;
		case R.id.iv_clear_new_password:
			mNewPassword = "";
			etNewPassword.getText().clear();
			break;
		case R.id.btn_retrieve:
			handleRetrieve();
			break;
		default:
			break;
		}
	}

	// utils
	/** 处理按钮激活状态. */
	private void handleRequestBtnStatus() {
		mNewPassword = etNewPassword.getText().toString();
		if (!TextUtils.isEmpty(mNewPassword)) {
			btnRetrieve.setEnabled(true);
		} else {
			btnRetrieve.setEnabled(false);
		}
	}

	/* 点击按钮发送找回密码请求 */
	private void handleRetrieve() {
		if (prepareForRegister()) {
			DialogUtil.showWaitDialog(getActivity(), R.string.tip_setting, false);
			// Step one is taken from the activity's mFragments[0]. Its public fields hold the
			// prefix, number and code it last validated.
			RetrievePwdStepOneFragment_v2 nextFragment = (RetrievePwdStepOneFragment_v2) ((RetrievePwdActivity) getActivity()).mFragments[0];
			//发送重新注册请求
			TwNetApi.register2(nextFragment.mCountryNumber + nextFragment.mUsername, nextFragment.mVerify, mNewPassword, mNewPassword, String.valueOf("2"), mHandler);
		}
	}

	/* 准备注册 */
	private boolean prepareForRegister() {
		// 无网络提示
		if (TDevice.getNetworkType() == 0) {
			ToastUtil.showErrorInfoTip(getContext().getResources().getString(R.string.net_lost));
			return false;
		}

		// 存在空格提示
		if (mNewPassword.contains(" ")) {
			ToastUtil.showErrorInfoTip(getContext().getResources().getString(
					R.string.input_pass_error2));
			return false;
		}

		// 验证密码是否为空
		if (TextUtils.isEmpty(mNewPassword)) {
			ToastUtil.showErrorInfoTip(getContext().getResources().getString(
					R.string.tip_error_for_password_is_empty));
			return false;
		}

		// 验证用户输入的密码是否合法
		if (mNewPassword.length() < 6 || mNewPassword.length() > 20) {
			ToastUtil.showErrorInfoTip(getContext().getResources().getString(
					R.string.tip_error_for_password));
			return false;
		}

		return true;
	}

	/* 注册成功处理 */
	private void handleRegisterSuccess() {
		// The phone number here is read through mAdapter.getItem(0), not mFragments[0] as in
		// handleRetrieve. Both must refer to the step-one fragment.
		Intent success = new Intent("com.gn100.action.RETRIEVE_PWD_SUCCESS");
		success.putExtra("EXTRA_KEY_PHONE_NUMBER",
				((RetrievePwdStepOneFragment_v2) ((RetrievePwdActivity) getActivity()).mAdapter
						.getItem(0)).mUsername);
		getActivity().sendBroadcast(success);
		// Finishing right after the broadcast closes the whole retrieval flow.
		getActivity().finish();
	}

	private TextHttpCallback mHandler = new TextHttpCallback() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String response) {
			DialogUtil.hideWaitDialog();
			Result result = new Gson().fromJson(response
					.toString(), Result.class);
			// Only an OK result leads to the broadcast and finish. Otherwise errMsg is shown and
			// the user can try again.
			if (result.OK()) {
				ToastUtil.showSuccessInfoTip("设置成功");
				handleRegisterSuccess();
			} else {
				ToastUtil.showErrorInfoTip(result.errMsg);
			}
		}

		@Override
		public void onFailure(int statusCode, String response,
				Throwable throwable) {
			DialogUtil.hideWaitDialog();
			// A transport failure only hides the dialog and shows a fixed message.
			ToastUtil.showErrorInfoTip("设置失败");
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_retrieve_pwd_step_two_v2;
	}
}
