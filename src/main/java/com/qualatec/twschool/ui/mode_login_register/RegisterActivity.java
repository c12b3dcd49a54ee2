/*
 * Runs the first step of phone registration: the user enters a mobile number, requests an SMS
 * code, types the code and taps next so it is checked before moving on to the password screen.
 * Text watchers keep the clear icons, the get-code button and the next button in step with the two
 * input fields, and they store the current text in mUserName and mSmsCode. The click handlers then
 * validate and send those stored values. Requesting a code starts a 60 second countdown on the
 * get-code button, and any reset through recoverSmsCodeBtn cancels it. If the code request reports
 * the number as already taken, a dialog offers to broadcast the number and close.
 */
package com.qualatec.twschool.ui.mode_login_register;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.ui.mode_login_register.http_action.CheckSmsCodeAction;
import com.qualatec.twschool.ui.mode_login_register.http_action.GetSmsCodeHttpAction;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.SimpleTextWatcher;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.util.UIHelper;

public class RegisterActivity extends BaseFragmentActivity {
    public static final String EXTRA_KEY_ENABLE_BACK = "EXTRA_KEY_ENABLE_BACK";
    public static final String EXTRA_KEY_PHONE_NUMBER = "EXTRA_KEY_PHONE_NUMBER";
    public static final String EXTRA_KEY_REQUEST_CODE = "EXTRA_KEY_REQUEST_CODE";
    public static final int REQUEST_CODE_INIT = 0;

    @Bind(R.id.go_back)
    RelativeLayout goBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.rl_topbar)
    RelativeLayout rlTopbar;
    @Bind(R.id.tv_phone_number_prefix)
    TextView tvPhoneNumberPrefix;
    @Bind(R.id.et_username)
    AutoCompleteTextView etUsername;
    @Bind(R.id.iv_clear_username)
    ImageView ivClearUsername;

    @Bind(R.id.et_sms_code_or_password)
    AutoCompleteTextView etSmsCodeOrPassword;
    @Bind(R.id.iv_clear_password)
    ImageView ivClearPassword;
    @Bind(R.id.tv_obtain_sms_code)
    TextView tvObtainSmsCode;
    @Bind(R.id.tv_agreement)
    TextView tvAgreement;
    @Bind(R.id.btn_next)
    Button btnNext;

    //输入的用户名
    private String mUserName;
    //输入的验证码
    private String mSmsCode;

    /**
     * Set once a code request has passed validation. prepareForLogin refuses to continue until
     * then, and nothing here sets it back to false.
     */
    private boolean isClickSmsCode = false;

    //倒计时60s
    private long timeCount = 60000;

    //判断用户ID已存在时的错误码
    public static final int USERNAME_EXISTED = 2009;

    private final String TAG = RegisterActivity.class.getSimpleName();
    //注册请求码
    private final int requestCode = REQUEST_CODE_INIT;

    /**
     * Counts down from timeCount in one-second steps. timeCount is declared above this field, so
     * it already holds 60000 when the timer is built.
     */
    CountDownTimer timer = new CountDownTimer(timeCount, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left through integer division, so 45300 ms is shown as 45秒.
            tvObtainSmsCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button returns to its idle text and becomes clickable
            // again.
            recoverSmsCodeBtn(true);
        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * 监听手机号输入框
     */
    private final TextWatcher mUserNameWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            super.onTextChanged(s, start, before, count);
            ivClearUsername.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            // Any edit, including the clear icon emptying the field, checks the number again.
            handleRequestSmsBtnStatus();
        }
    };

    /**
     * 手机号输入框得到焦点
     */
    private final View.OnFocusChangeListener mUsernameOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (ivClearUsername != null) {
                ivClearUsername.setVisibility(hasFocus && !TextUtils.isEmpty(etUsername.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };

    /**
     * 检测验证码输入框的内容变化
     */
    private final TextWatcher mSmsCodeWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            super.onTextChanged(s, start, before, count);
            ivClearPassword.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            handleRequestBtnStatus();
        }
    };

    /**
     * 校验手机号并更新获取验证码按钮状态
     */
    private void handleRequestSmsBtnStatus() {
        // Each change checks the number again: a valid mobile enables the get-code button and
        // anything else disables it. Both paths go through recoverSmsCodeBtn, which also stops a
        // running countdown and resets the label.
        mUserName = etUsername.getText().toString();
        if (StringUtil.isMobile(mUserName)) {
            recoverSmsCodeBtn(true);
        } else {
            recoverSmsCodeBtn(false);
        }
        // mUserName must be refreshed before this call, since handleRequestBtnStatus reads it
        // rather than the field.
        handleRequestBtnStatus();
    }

    /**
     * 确认是否可以点击下一步
     */
    private void handleRequestBtnStatus() {
        mSmsCode = etSmsCodeOrPassword.getText().toString();
        // Next only needs both fields to be non-empty; whether the number is a valid mobile and
        // whether a code was requested is checked later in prepareForLogin.
        if (TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mSmsCode)) {
            btnNext.setEnabled(false);
        } else {
            btnNext.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                clickNext();
                break;
            case R.id.go_back:
                finish();
                break;
            case R.id.iv_clear_password:
                etSmsCodeOrPassword.getText().clear();
                etSmsCodeOrPassword.requestFocus();
                break;
            case R.id.iv_clear_username:
                etUsername.getText().clear();
                etUsername.requestFocus();
                break;
            case R.id.tv_obtain_sms_code:
                obtainSmsCode();
                break;
            case R.id.tv_agreement:
                clickAgreement();
                break;
            default:
                break;
        }
    }

    /**
     * 点击使用协议
     */
    private void clickAgreement() {
        UIHelper.goAgreement(getApplicationContext());
    }

    /**
     * 获取验证码
     */
    private void obtainSmsCode() {

        if (!TDevice.hasInternet()) {
            ToastUtil.showNetworkError();
            return;
        }

        // On success the button is disabled and marked selected while the timer runs, and the code
        // is requested for mUserName with the argument "1".
        if (prepareHandleUsername()) {
            isClickSmsCode = true;
            tvObtainSmsCode.setSelected(true);
            tvObtainSmsCode.setEnabled(false);
            timer.start();
            mGetSmsCodeHttpAction.requestHttp(mUserName, "1");
        }
    }

    private boolean prepareHandleUsername() {
        // Empty and malformed numbers get different tips, and only a number that passes
        // StringUtil.isMobile may be sent.
        if (TextUtils.isEmpty(mUserName)) {
            ToastUtil.showErrorInfoTip(getString(R.string.tip_error_for_username_is_empty));
            return false;
        }

        if (!StringUtil.isMobile(mUserName)) {
            ToastUtil.showErrorInfoTip(getString(R.string.tip_error_for_username));
            return false;
        }
        return true;
    }

    /**
     * 检测验证码
     */
    private final CheckSmsCodeAction mCheckSmsCodeAction = new CheckSmsCodeAction() {
        @Override
        public void checkSmsCodeSuccess() {
            // Opens the password step with the number and code that were just checked.
            UIHelper.showSettingPassWordActivity(getApplicationContext(), 1, mUserName, mSmsCode);
        }
    };

    /**
     * 开始注册
     */
    private void clickNext() {

        if (prepareForLogin()) {
            // Shows a wait dialog that cannot be cancelled while the code is checked. The request
            // uses the values last captured by the watchers.
            DialogUtil.showWaitDialog(RegisterActivity.this, R.string.progress_check_verification_code, false);
            mCheckSmsCodeAction.requestHttp(mUserName, mSmsCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer update a view of a destroyed activity.
        timer.cancel();
    }
    /**
     * 表单数据校验
     */
    private boolean prepareForLogin() {
        // The checks run in order and stop at the first failure, each with its own tip: network,
        // empty number, invalid number, no code requested yet, empty code.
        if (!TDevice.hasInternet()) {
            ToastUtil.showErrorInfoTip(getString(R.string.network_error));
            return false;
        }

        if (TextUtils.isEmpty(mUserName)) {
            ToastUtil.showErrorInfoTip(getString(R.string.tip_error_for_username_is_empty));
            return false;
        }

        if (!StringUtil.isMobile(mUserName)) {
            ToastUtil.showErrorInfoTip(getString(R.string.tip_error_for_username));
            return false;
        }

        if (!isClickSmsCode) {
            ToastUtil.showErrorInfoTip(getString(R.string.tip_error_for_please_sms_code));
            return false;
        }

        if (TextUtils.isEmpty(mSmsCode)) {
            ToastUtil.showErrorInfoTip(getString(R.string.tip_error_for_verify_is_empty));
            return false;
        }

        return true;
    }
    /**
     * 恢复初始值
     */
    private void recoverSmsCodeBtn(boolean isEnable) {
        // Cancelling first means a reset during a countdown also stops later ticks from
        // overwriting the label.
        timer.cancel();
        tvObtainSmsCode.setText("获取验证码");
        tvObtainSmsCode.setSelected(false);
        tvObtainSmsCode.setEnabled(isEnable);
    }

    /**
     * 请求短信验证码
     */
    private final GetSmsCodeHttpAction mGetSmsCodeHttpAction = new GetSmsCodeHttpAction() {
        @Override
        public void requestSmsCodeFailure() {
            // A failed request ends the countdown early so the user can ask for a code again.
            recoverSmsCodeBtn(true);
        }

        // 用户名已经存在
        @Override
        public void usernameExisted() {
            super.usernameExisted();
            recoverSmsCodeBtn(true);
            DialogUtil.showConfirmDialog(RegisterActivity.this, null, getString(R.string.tip_username_existed), getString(R.string.login_immediately), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Broadcasts the number under EXTRA_KEY_PHONE_NUMBER to any receiver listening
                    // for this action, then closes registration.
                    Intent intent = new Intent("com.gn100.action.REGISTERED_PHONE_NUMBER");
                    intent.putExtra(EXTRA_KEY_PHONE_NUMBER, mUserName);
                    sendBroadcast(intent);
                    finish();
                }
            });
        }
    };

    @Override
    public void initView() {
        super.initView();
        // The get-code and next buttons start disabled; the watchers enable them once the fields
        // hold acceptable text.
        tvObtainSmsCode.setEnabled(false);
        tvObtainSmsCode.setSelected(false);
        etUsername.addTextChangedListener(mUserNameWatcher);
        etUsername.setOnFocusChangeListener(mUsernameOnFocusChangeListener);
        etSmsCodeOrPassword.addTextChangedListener(mSmsCodeWatcher);
        etSmsCodeOrPassword.setOnFocusChangeListener(mPasswordOnFocusChangeListener);
        etSmsCodeOrPassword.setOnEditorActionListener(mPasswordEditorActionListener);
        btnNext.setOnClickListener(this);
        btnNext.setEnabled(false);
        tvObtainSmsCode.setOnClickListener(this);
        ivClearPassword.setOnClickListener(this);
        ivClearUsername.setOnClickListener(this);
        goBack.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
    }

    private final View.OnFocusChangeListener mPasswordOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (ivClearPassword != null) {
                // The clear icon shows only when the field has both focus and text, whereas the
                // watcher above shows it for any non-empty text regardless of focus.
                ivClearPassword.setVisibility(hasFocus && !TextUtils.isEmpty(etSmsCodeOrPassword.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };

    private final TextView.OnEditorActionListener mPasswordEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Pressing done on the keyboard acts like tapping next, and returning false leaves
                // the default handling of the action in place.
                btnNext.performClick();
            }
            return false;
        }
    };
}
