/*
 * Runs the first step of a password reset: the user enters a phone number, requests an SMS code,
 * types the code and submits it for checking. Text watchers copy the fields into mUsername and
 * mVerify and switch the clear icons, the code-request button and the submit button on or off. A
 * 60-second CountDownTimer shows the seconds left on the request button, and recoverSmsCodeBtn
 * stops it and resets the button. A code must be requested before submitting. When the server
 * accepts the code, the hosting RetrievePwdActivity advances, and step two reads this fragment's
 * public phone, prefix and code fields to build its own request.
 */
package com.qualatec.twschool.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.ui.mode_login_register.RetrievePwdActivity;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.SimpleTextWatcher;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.util.ToastUtil;

import org.apache.http.Header;

/**
 * 重新找回密码
 */
public class RetrievePwdStepOneFragment_v2 extends CommonFragment {

    @Bind(R.id.go_back)
    ViewGroup goBack;
    @Bind(R.id.et_username)
    AutoCompleteTextView etUsername;
    @Bind(R.id.iv_clear_username)
    ImageView ivClearUsername;
    @Bind(R.id.et_verify)
    AutoCompleteTextView etVerify;
    @Bind(R.id.iv_clear_verify)
    ImageView ivClearVerify;
    @Bind(R.id.tv_phone_number_prefix)
    TextView tvPhoneNumberPrefix;
    @Bind(R.id.tv_request_verify)
    TextView tvRequestVerify;
    @Bind(R.id.btn_retrieve)
    TextView btnRetrieve;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    /**
     * These three fields are public because step two reads them from the activity's fragment list.
     * They must hold the values that were validated here.
     */
    public String mUsername;
    public String mCountryNumber;
    public String mVerify;
    public boolean isFrist = true;
    private String TAG = RetrievePwdStepOneFragment_v2.class.getSimpleName();

    /**
     * Every path that resets the request button comes through here: timer finish, request failure,
     * a changed phone number and a new prefix. Any of these therefore also cancels a running
     * countdown.
     */
    private void recoverSmsCodeBtn(boolean enabled) {
        mVerifyTimer.cancel();
        tvRequestVerify.setText("获取验证码");
        tvRequestVerify.setSelected(false);
        tvRequestVerify.setEnabled(enabled);
    }

    /** 手机号TextWatcher. */
    private final TextWatcher mUsernameTextWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            ivClearUsername.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            // Any edit to the number resets the request button and cancels the countdown. The
            // submit button is not re-evaluated here; that only happens when the code field
            // changes.
            handleVerificationCodeStatus();
        }
    };

    /** 手机号OnFocusChangeListener. */
    private final View.OnFocusChangeListener mUsernameOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (ivClearUsername != null) {
                // While focused, the clear icon shows only if there is text. Losing focus always
                // hides it, but the text watcher shows it again on the next edit.
                ivClearUsername.setVisibility(hasFocus
                        && !TextUtils.isEmpty(etUsername.getText().toString()) ? View.VISIBLE
                        : View.INVISIBLE);
            }

        }
    };

    /** 验证码TextWatcher. */
    private final TextWatcher mVerifyTextWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            ivClearVerify.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            // Only this watcher calls handleRequestBtnStatus, so the submit button follows the
            // code field.
            handleRequestBtnStatus();
        }
    };

    /** 验证码OnFocusChangeListener. */
    private final View.OnFocusChangeListener mVerifyOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (ivClearVerify != null) {
                ivClearVerify.setVisibility(hasFocus
                        && !TextUtils.isEmpty(etVerify.getText().toString()) ? View.VISIBLE
                        : View.INVISIBLE);
            }

        }
    };

    // VeriyTimerAttribute.
    /** 首次请求验证码标识. */
    private boolean isFirstRequestVerifyCode = true;

    /** 等待时间. */
    private long mMillisInFuture = 1000 * 60;

    private long mCountDownInterval = 1000;

    /** VerifyTimer. */
    private final CountDownTimer mVerifyTimer = new CountDownTimer(mMillisInFuture, mCountDownInterval) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds. For example, 59400 ms left shows "59秒".
            tvRequestVerify.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Re-enables the button without checking the phone number again.
            recoverSmsCodeBtn(true);
        }
    };

    private final TextHttpCallback mCheckVerficationCodeHandler = new TextHttpCallback() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            DialogUtil.hideWaitDialog();
            // The reply text is parsed into Result. OK() decides between moving on and showing
            // errMsg.
            Result result = new Gson().fromJson(response
                    .toString(), Result.class);
            if (result.OK()) {
                ((RetrievePwdActivity) getActivity()).nextStep();
                // cancel alone does not call onFinish, so onFinish is called by hand to reset the
                // request button.
                mVerifyTimer.cancel();
                mVerifyTimer.onFinish();
            } else {
                ToastUtil.showErrorInfoTip(result.errMsg);
            }
        }

        @Override
        public void onFailure(int statusCode, String response, Throwable throwable) {
            DialogUtil.hideWaitDialog();
            // A transport failure only hides the wait dialog and shows a toast. The user stays on
            // this step.
            ToastUtil.showLoadFailed();
        }
    };

    /** 申请获取验证码处理. */
    private final TextHttpCallback mVerficationCodeHandler = new TextHttpCallback() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            TLog.log(TAG, response.toString() + " 获得验证码");
            Result result = new Gson().fromJson(response
                    .toString(), Result.class);
            if (result.OK()) {
                // On success the countdown keeps running, so the button stays disabled until it
                // ends.
                ToastUtil.showSuccessInfoTip(getApplication().getString(R.string.tip_send_verification_code_success));
            } else {
                ToastUtil.showErrorInfoTip(result.errMsg);
                // The server rejected the request, so the countdown stops and the button becomes
                // usable again at once.
                recoverSmsCodeBtn(true);
            }
        }

        @Override
        public void onFailure(int statusCode, String response, Throwable throwable) {
            // Same reset as in the check callback: stop the countdown, then restore the button.
            mVerifyTimer.cancel();
            mVerifyTimer.onFinish();
            ToastUtil.showLoadFailed();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_retrieve_pwd_step_one_v2;
    }

    @Override
    public void initView(View layout) {
        super.initView(layout);
        goBack.setOnClickListener(this);
        // A number passed in by the starting intent is pre-filled only if StringUtil.isMobile
        // accepts it. Otherwise the request button starts disabled. setText runs before the
        // watcher is attached at 247, so it does not trigger handleVerificationCodeStatus.
        mUsername = getActivity().getIntent().getStringExtra("EXTRA_KEY_PHONE_NUMBER");
        // The country prefix comes from UserManager and is shown beside the number.
        mCountryNumber = UserManager.getInstance().getLoginUserCountryNumber();
        if (StringUtil.isMobile(mUsername)) {
            etUsername.setText(mUsername);
            recoverSmsCodeBtn(true);
        } else {
            recoverSmsCodeBtn(false);
        }
        tvPhoneNumberPrefix.setText(mCountryNumber);
        etUsername.addTextChangedListener(mUsernameTextWatcher);
        etUsername.setOnFocusChangeListener(mUsernameOnFocusChangeListener);
        etVerify.addTextChangedListener(mVerifyTextWatcher);
        etVerify.setOnFocusChangeListener(mVerifyOnFocusChangeListener);
        tvPhoneNumberPrefix.setOnClickListener(this);
        ivClearUsername.setOnClickListener(this);
        tvRequestVerify.setOnClickListener(this);
        ivClearVerify.setOnClickListener(this);
        btnRetrieve.setOnClickListener(this);
        // Submit stays disabled until both the number and the code are non-empty.
        btnRetrieve.setEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
        String mTitle= getActivity().getIntent().getStringExtra("SETTING_PASS_WORD_TITLE");
        tvCenter.setText(mTitle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles a result for request code 1 that carries a new prefix in EXTRA_KEY_PHONE_PREFIX.
        // The request button is then re-evaluated, which also cancels any countdown.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            mCountryNumber = data.getStringExtra("EXTRA_KEY_PHONE_PREFIX");
            tvPhoneNumberPrefix.setText(mCountryNumber);
            handleVerificationCodeStatus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                getActivity().finish();
                break;
            case R.id.iv_clear_username:
                // Clearing the text fires the watcher, which re-reads the field. Resetting
                // mUsername here mainly keeps it in step.
                mUsername = "";
                etUsername.getText().clear();
                break;
            case R.id.tv_request_verify:
                handleRequestVerify();
                break;
            case R.id.iv_clear_verify:
                mVerify = "";
                etVerify.getText().clear();
                break;
            case R.id.btn_retrieve:
                handleRetrievePwdStepOne();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so onTick no longer updates the button after the view is destroyed.
        mVerifyTimer.cancel();
    }

    /** 准备处理输入的手机号. */
    private boolean prepareHandleUsername() {
        // UI逻辑 验证用户名（手机号）
        if (TextUtils.isEmpty(mUsername)) {
            // An empty number is rejected before the format rules are checked.
            ToastUtil.showErrorInfoTip(getContext().getResources().getString(
                    R.string.tip_error_for_username_is_empty));
            return false;
        }
        // Every number must pass isCountryMobile. When the prefix is "+86" it must also pass
        // isMobile.
        if ((mCountryNumber.equals("+86") && !StringUtil
                .isMobile(mUsername)) || !StringUtil.isCountryMobile(mUsername)) {
            ToastUtil.showErrorInfoTip(getContext().getResources().getString(
                    R.string.tip_error_for_username));
            return false;
        }
        return true;
    }

    // UI逻辑---提交注册请求的前期准备.
    /** 准备注册，对各参数进行合法性验证. */
    private boolean prepareForRegister() {
        // 无网络提示
        if (TDevice.getNetworkType() == 0) {
            ToastUtil.showErrorInfoTip(getContext().getResources().getString(
                    R.string.net_lost));
            return false;
        }
        // 已经按下验证码申请了才处理按钮的点击事件
        if (isFirstRequestVerifyCode) {
            // Checks run in this order: network type 0 means no network, then a code must have
            // been requested, then the code must be non-empty, then the phone rules. The first
            // failure shows a toast and returns false.
            ToastUtil.showErrorInfoTip(getContext().getResources().getString(
                    R.string.tip_error_for_please_sms_code));
            return false;
        }
        // 验证验证码是否为空
        if (TextUtils.isEmpty(mVerify)) {
            ToastUtil.showErrorInfoTip(getContext().getResources().getString(
                    R.string.tip_error_for_verify_is_empty));
            return false;
        }
        // The phone rules are checked again here because the number may have been edited since the
        // code was requested.
        return prepareHandleUsername();
    }

    /** 处理按钮激活. */
    private void handleRequestBtnStatus() {
        // Both values are re-read from the fields. The submit button is enabled only when both are
        // non-empty; for example, a code with an empty number leaves it disabled.
        mVerify = etVerify.getText().toString();
        mUsername = etUsername.getText().toString();
        if (!TextUtils.isEmpty(mVerify) && !TextUtils.isEmpty(mUsername)) {
            btnRetrieve.setEnabled(true);
        } else {
            btnRetrieve.setEnabled(false);
        }
    }

    /** 处理验证码申请状态. */
    private void handleVerificationCodeStatus() {
        mUsername = etUsername.getText().toString();
        // Uses isMobile whatever the prefix is. Both branches go through recoverSmsCodeBtn, so any
        // running countdown is cancelled.
        if (StringUtil.isMobile(mUsername)) {
            recoverSmsCodeBtn(true);
        } else {
            recoverSmsCodeBtn(false);
        }
    }

    // 发送注册请求.
    /** 注册第一步（效验验证码）. */
    private void handleRetrievePwdStepOne() {
        if (prepareForRegister()) {
            DialogUtil.showWaitDialog(getActivity(),R.string.progress_check_verification_code,false);
            // The phone is sent as prefix plus number in one string; for example, "+86" and "138…"
            // become "+86138…". The result arrives in mCheckVerficationCodeHandler.
            TwNetApi.checkVerify(mCountryNumber + mUsername, mVerify, mCheckVerficationCodeHandler);
        }
    }

    // 发送请求.
    /** 请求验证码. */
    private void handleRequestVerify() {
        // This uses TDevice.hasInternet, while the submit path checks getNetworkType.
        if (!TDevice.hasInternet()) {
            ToastUtil.showNetworkError();
            return;
        }
        if (prepareHandleUsername()) {
            // 开始处理
            isFirstRequestVerifyCode = false;
            tvRequestVerify.setEnabled(false);
            mVerifyTimer.start();
            // The literal "2" is the same value step two passes to register2.
            TwNetApi.getVerificationCode(mCountryNumber + mUsername, "2", mVerficationCodeHandler);
        }
    }
}
