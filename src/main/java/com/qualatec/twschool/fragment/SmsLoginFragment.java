/*
 * Runs the phone-number login screen: the user types a mobile number, requests a one-time SMS
 * code, enters it and signs in, and the QQ and WeChat icons hand off to ThirdPartyLoginUtil. Text
 * watchers on the two fields keep mUsername and mSmsCodeOrPassWord in step with the screen and
 * decide whether the code button and the login button are enabled. Focus listeners recolor the
 * underline indicators and ask LoginActivity to change its top background. Login is a chain of
 * callbacks: the code is checked, then SmsLoginHttpAction logs in, then an optional grade-picking
 * dialog runs before saveUserInfo finishes the activity. A broadcast receiver fills in a number or
 * closes the screen when other flows report success.
 */
package com.qualatec.twschool.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.bean.GetGradeResult;
import com.qualatec.twschool.bean.LoginResult;
import com.qualatec.twschool.ui.DoubleClickExitHelper;
import com.qualatec.twschool.ui.mode_login_register.LoginActivity;
import com.qualatec.twschool.ui.mode_login_register.http_action.CheckSmsCodeAction;
import com.qualatec.twschool.ui.mode_login_register.http_action.GetSmsCodeHttpAction;
import com.qualatec.twschool.ui.mode_login_register.http_action.SmsLoginHttpAction;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.SimpleTextWatcher;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.ThirdPartyLoginUtil;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.util.UMengEventUtil;
import com.qualatec.twschool.widget.dialog.SelectAllGradeDialog;
import com.qualatec.twschool.wxapi.Constants;
import com.umeng.socialize.controller.UMSocialService;

public class SmsLoginFragment extends CommonFragment {

    private final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Always REQUEST_CODE_INIT; nothing in this class reassigns it.
     */
    private final int requestCode = REQUEST_CODE_INIT;
    public static final int REQUEST_CODE_INIT = 0;
    public static final String EXTRA_KEY_REQUEST_CODE = "EXTRA_KEY_REQUEST_CODE";
    public static final String EXTRA_KEY_ENABLE_BACK = "EXTRA_KEY_ENABLE_BACK";
    /**
     * Cached username field text, refreshed by handleRequestSmsBtnStatus on every edit; the login
     * and SMS requests read this field rather than the view.
     */
    private String mUsername;
    private String mCountryNumber;
    private DoubleClickExitHelper mDoubleClickExitHelper;
    @Bind(R.id.et_username)
    AutoCompleteTextView etUsername;
    @Bind(R.id.iv_clear_username)
    ImageView ivClearUsername;
    @Bind(R.id.et_sms_code_or_password)
    AutoCompleteTextView etSmsCodeOrPass;
    @Bind(R.id.iv_clear_password)
    ImageView ivClearPassword;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.tv_obtain_sms_code)
    TextView tvObtainSmsCode;
    @Bind(R.id.iv_qq_longin)
    ImageView ivQqlongin;
    @Bind(R.id.iv_wx_longin)
    ImageView ivWxLogin;

    // 获取sms code
    private int timeCount = 60 * 1000;// 默认值为1分钟
    private boolean mEnableBack = true;
    /**
     * Becomes true on the first accepted SMS code request and is never reset here, so
     * prepareForLogin refuses to log in until a code has been requested during this fragment's
     * life.
     */
    private boolean isClickSmsCode=false;

    /**
     * Counts down from timeCount, read once when this initializer runs, ticking each second; with
     * the default 60000 ms a tick at 59000 shows 59 followed by the seconds suffix. onFinish
     * re-enables the code button, and cancelTimer stops it early.
     */
    CountDownTimer timer = new CountDownTimer(timeCount, 1000) {
        @Override
        public void onTick(long l) {
            tvObtainSmsCode.setText(l / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            recoverSmsCodeBtn(true);
        }
    };
    /**
     * Last code text, written only by handleRequestBtnStatus, which both text watchers reach;
     * handleLogin sends this cached copy.
     */
    private String mSmsCodeOrPassWord;
    /**
     * Set in initData by casting the host activity, so this fragment must be hosted by
     * LoginActivity; the listeners skip their work while it is null.
     */
    private LoginActivity mActivity;
    @Bind(R.id.et_pass_indicator)
    ImageView et_pass_indicator;
    @Bind(R.id.et_user_indicator)
    ImageView et_user_indicator;
    @Bind(R.id.ll_third_content)
    View ll_third_content;
    @Bind(R.id.ll_wx_content)
    View ll_wx_content;
    @Bind(R.id.ll_qq_content)
    View ll_qq_content;
    /**
     * Held by each instance. It is set true in initView and false in onDestroy, so focus
     * callbacks arriving after destruction do nothing.
     */
    public boolean nullErrorFlag = true;
    private UMSocialService mController;

    /**
     * 用户名输入监听
     */
    private final TextWatcher mUserNameWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence sequence, int i0, int i1, int i2) {
            super.onTextChanged(sequence, i0, i1, i2);
            // Any exception in the update is swallowed, so a failed UI update never propagates
            // into the text widget.
            try {
                if (mActivity != null && ivClearUsername != null) {
                    // Top background state 1 marks an empty number and 2 a non-empty one; the
                    // password focus listener uses 3.
                    if (TextUtils.isEmpty(sequence)) {
                        mActivity.changeTopBg(1);
                    } else {
                        mActivity.changeTopBg(2);
                    }
                    ivClearUsername.setVisibility(TextUtils.isEmpty(sequence) ? View.INVISIBLE : View.VISIBLE);
                    // Every edit re-derives mUsername and both button states, which also cancels a
                    // running countdown.
                    handleRequestSmsBtnStatus();
                }
            } catch (Exception e) {
            }
        }
    };
    private final View.OnFocusChangeListener mUsernameOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            try {
                if (nullErrorFlag && mActivity != null && !mActivity.isFinishing() && ivClearUsername != null && et_user_indicator != null && etUsername != null) {
                    if (ivClearUsername != null) {
                        // The clear icon shows only while the field has focus and contains text.
                        ivClearUsername.setVisibility(hasFocus && !TextUtils.isEmpty(etUsername.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
                    }
                    if (hasFocus && mActivity != null) {
                        if (TextUtils.isEmpty(etUsername.getText().toString()) && mActivity != null) {
                            mActivity.changeTopBg(1);
                        } else {
                            mActivity.changeTopBg(2);
                        }
                        // The indicator takes the highlight color on focus and the neutral color
                        // on blur.
                        et_user_indicator.setBackgroundColor(Color.parseColor("#62cefa"));
                    } else {
                        et_user_indicator.setBackgroundColor(Color.parseColor("#e5e5e5"));
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    private final TextWatcher mSmsCodeWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence sequence, int i0, int i1, int i2) {
            super.onTextChanged(sequence, i0, i1, i2);
            try {
                // Updates the password clear icon and then the login button; only the code text is
                // re-read here, not the number.
                if (ivClearUsername != null) {
                    ivClearPassword.setVisibility(TextUtils.isEmpty(sequence) ? View.INVISIBLE : View.VISIBLE);
                    handleRequestBtnStatus();
                }
            } catch (Exception e) {
            }
        }
    };

    private final View.OnFocusChangeListener mPasswordOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            try {
                if (nullErrorFlag && mActivity != null && !mActivity.isFinishing()&&ivClearPassword!=null&&et_pass_indicator!=null) {
                    if (ivClearPassword != null) {
                        ivClearPassword.setVisibility(hasFocus && !TextUtils.isEmpty(etSmsCodeOrPass.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
                    }
                    if (hasFocus && mActivity != null) {
                        et_pass_indicator.setBackgroundColor(Color.parseColor("#62cefa"));
                        // Unlike the username listener, focus on this field selects background
                        // state 3 whether or not it has text.
                        mActivity.changeTopBg(3);
                    } else {
                        et_pass_indicator.setBackgroundColor(Color.parseColor("#e5e5e5"));
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    private final TextView.OnEditorActionListener mPasswordEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // The keyboard's done action goes through the same path as tapping the login button,
            // including its analytics event.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                btnLogin.performClick();
            }
            // Returning false leaves the action unconsumed, so the input method still applies its
            // default handling.
            return false;
        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the three actions added to the filter in initView reach this switch.
            switch (intent.getAction()) {
                // Both cases carry the phone number in the same extra. A value that fails isMobile
                // is still stored in mUsername but not shown; setting the text fires
                // mUserNameWatcher, which re-reads mUsername from the field.
                case "com.gn100.action.RETRIEVE_PWD_SUCCESS":
                case "com.gn100.action.REGISTERED_PHONE_NUMBER":
                    mUsername = intent.getStringExtra("EXTRA_KEY_PHONE_NUMBER");
                    if (StringUtil.isMobile(mUsername)) {
                        etUsername.setText(mUsername);
                    }
                    break;
                case "com.gn100.action.REGISTER_SUCCESS":
                    // A finished registration closes the hosting activity.
                    getActivity().finish();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sms_login;
    }

    /**
     * Returns the code button to its idle state: it stops the countdown, clears the selected look,
     * restores the label, and enables the button only when state is true.
     */
    private void recoverSmsCodeBtn(boolean state) {
        cancelTimer();
        tvObtainSmsCode.setSelected(false);
        tvObtainSmsCode.setText("获取验证码");
        tvObtainSmsCode.setEnabled(state);
    }

    private void cancelTimer() {
        timer.cancel();
    }

    /**
     * Wires the listeners to the bound views; clicks on the login icons, the clear icons, the
     * login button and the code button all route through onClick.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        nullErrorFlag = true;
        tvObtainSmsCode.setOnClickListener(this);
        // The code button starts disabled and is enabled only once handleRequestSmsBtnStatus sees
        // a valid mobile number.
        tvObtainSmsCode.setEnabled(false);
        tvObtainSmsCode.setSelected(false);

        ivQqlongin.setOnClickListener(this);
        ivWxLogin.setOnClickListener(this);

        etUsername.addTextChangedListener(mUserNameWatcher);
        etUsername.setOnFocusChangeListener(mUsernameOnFocusChangeListener);
        etSmsCodeOrPass.addTextChangedListener(mSmsCodeWatcher);
        etSmsCodeOrPass.setOnFocusChangeListener(mPasswordOnFocusChangeListener);
        etSmsCodeOrPass.setOnEditorActionListener(mPasswordEditorActionListener);
        ivClearUsername.setOnClickListener(this);
        ivClearPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        // Masks the characters typed into the second field.
        etSmsCodeOrPass.setTransformationMethod(PasswordTransformationMethod.getInstance());

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gn100.action.REGISTER_SUCCESS");
        filter.addAction("com.gn100.action.RETRIEVE_PWD_SUCCESS");
        filter.addAction("com.gn100.action.REGISTERED_PHONE_NUMBER");
        // Registered on the fragment's context here and unregistered in onDestroy, so these two
        // calls must stay paired.
        getContext().registerReceiver(mReceiver, filter);
        mDoubleClickExitHelper = new DoubleClickExitHelper(getActivity());

        initLoginIcon();
    }

    /**
     * 初始化微信登录是否显示
     */
    private void initLoginIcon() {
        // Hides the WeChat entry when WeChat is not installed; the QQ entry is left visible in
        // every case.
        boolean installWX = Constants.isInstallWX(getActivity());
        if (!installWX) {
            Log.d("wyz", "没有安装微信");
            ll_wx_content.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // mActivity is assigned before the setText below because that call fires mUserNameWatcher,
        // which does nothing while mActivity is null.
        mActivity = (LoginActivity) getActivity();
        // Prefills the number from the stored login user.
        mUsername = UserManager.getInstance().getLoginUser().username;
        mCountryNumber = UserManager.getInstance().getLoginUserCountryNumber();
        etUsername.setText(mUsername);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        nullErrorFlag = false;
        getContext().unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each login icon and the login button also log an analytics event
        // after starting their action.
        switch (v.getId()) {
            case R.id.iv_qq_longin:
                qqLogin();
                UMengEventUtil.event(getActivity(), "login_qq");
                break;
            case R.id.iv_wx_longin:
                wxLogin();
                UMengEventUtil.event(getActivity(), "login_wechat");
                break;
            case R.id.tv_register:
                clickRegister();
                break;

            case R.id.tv_retrieve_pass_word:
                retrievePassWord();
                break;

            case R.id.btn_login:
                handleLogin();
                UMengEventUtil.event(getActivity(), "login_phoneNumber");
                break;

            case R.id.iv_clear_username:
                // Clearing the text fires the field's watcher, which hides the clear icon and
                // updates the buttons; requestFocus then puts the cursor back in the field.
                etUsername.getText().clear();
                etUsername.requestFocus();
                break;

            case R.id.iv_clear_password:
                etSmsCodeOrPass.getText().clear();
                etSmsCodeOrPass.requestFocus();
                break;
            case R.id.tv_obtain_sms_code:
                obtainSmsCode();
                break;
        }
    }

    private void wxLogin() {
        ThirdPartyLoginUtil.getInstance().wXLogin(getActivity());
    }

    private void qqLogin() {
        ThirdPartyLoginUtil.getInstance().qqLogin(getActivity());
    }

    private void clickRegister() {
        UIHelper.showRegisterActivity(getContext());
    }


    /**
     * 找回密码
     */
    private void retrievePassWord() {
        UIHelper.showRetrievePwdActivity(getContext(), mUsername, getResources().getString(R.string.top_title_retrieve_pwd));
    }

    private void registerUser() {
        UIHelper.showRegisterActivity(getContext());
    }

    /**
     * Shows a non-cancelable wait dialog and starts the first link of the login chain with the
     * cached number and code.
     */
    private void handleLogin() {
        if (prepareForLogin()) {
            DialogUtil.showWaitDialog(getActivity(), R.string.progress_check_verification_code, false);
            // Success continues in checkSmsCodeSuccess, which moves on to the login request.
            mCheckSmsCodeAciton.requestHttp(mUsername, mSmsCodeOrPassWord);
        }
    }

    /**
     * Broadcasts the user change to other components before closing the activity.
     */
    private void handleLoginSuccess() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_KEY_REQUEST_CODE, requestCode);
        getContext().sendBroadcast(new Intent("com.gn100.action.USER_CHANGE"));
        getActivity().finish();
    }

    /**
     * Checks run in order and stop at the first failure, each with its own tip: network, empty
     * number, non-mobile number, no code requested, empty code.
     */
    private boolean prepareForLogin() {
        if (!TDevice.hasInternet()) {
            ToastUtil.showErrorInfoTip(getString(R.string.network_error));
            return false;
        }

        if (TextUtils.isEmpty(mUsername)) {
            ToastUtil.showErrorInfoTip(getString(R.string.tip_error_for_username_is_empty));
            return false;
        }

        if (!StringUtil.isMobile(mUsername)) {
            ToastUtil.showErrorInfoTip(getString(R.string.tip_error_for_username));
            return false;
        }

        if (!isClickSmsCode) {
            ToastUtil.showErrorInfoTip(getString(R.string.tip_error_for_please_sms_code));
            return false;
        }

        if (TextUtils.isEmpty(mSmsCodeOrPassWord)) {
            ToastUtil.showErrorInfoTip(getString(R.string.tip_error_for_verify_is_empty));
            return false;
        }

        return true;
    }

    /**
     * 根据账号、验证码是否为空设置按钮的状态
     */
    private void handleRequestBtnStatus() {
        // Refreshes the cached code from the field, then enables the login button only when both
        // the cached number and code are non-empty; the number is not validated here.
        mSmsCodeOrPassWord = etSmsCodeOrPass.getText().toString();

        boolean state = !TextUtils.isEmpty(mUsername) && !TextUtils.isEmpty(mSmsCodeOrPassWord);
        if(state){
            btnLogin.setEnabled(true);
        }else {
            btnLogin.setEnabled(false);
        }
    }

    private void handleRequestSmsBtnStatus() {
        // Re-reads the number from the field. A valid mobile number enables the code button and
        // any other text disables it, and both branches reset a running countdown.
        mUsername = etUsername.getText().toString();
        if(StringUtil.isMobile(mUsername)) {
            recoverSmsCodeBtn(true);
        }else {
            recoverSmsCodeBtn(false);
        }

        handleRequestBtnStatus();
    }

    /**
     * After the network and number checks pass, it marks a code as requested, locks the button,
     * starts the countdown and sends the request, in that order.
     */
    private void obtainSmsCode() {
        if (!TDevice.hasInternet()) {
            ToastUtil.showNetworkError();
            return;
        }
        if (prepareHandleUsername()) {

            // Set before the request returns, so a failed send still counts as a request for
            // prepareForLogin.
            isClickSmsCode = true;

            tvObtainSmsCode.setSelected(true);
            tvObtainSmsCode.setEnabled(false);
            timer.start();
            mGetSmsCodeHttpAction.requestHttp(mUsername, "4");
        }
    }

    /**
     * The same number checks as prepareForLogin, without the network and code checks.
     */
    private boolean prepareHandleUsername() {
        if (TextUtils.isEmpty(mUsername)) {
            ToastUtil.showErrorInfoTip(getString(R.string.tip_error_for_username_is_empty));
            return false;
        }

        if (!StringUtil.isMobile(mUsername)) {
            ToastUtil.showErrorInfoTip(getString(R.string.tip_error_for_username));
            return false;
        }
        return true;
    }


    /**
     * On a failed request the countdown is cancelled and the button unlocked at once, so the user
     * can retry.
     */
    private final GetSmsCodeHttpAction mGetSmsCodeHttpAction = new GetSmsCodeHttpAction() {
        @Override
        public void requestSmsCodeFailure() {
            recoverSmsCodeBtn(true);
        }
    };

    /**
     * Passing the check changes the wait dialog text and sends the login request with the same
     * cached values.
     */
    private final CheckSmsCodeAction mCheckSmsCodeAciton = new CheckSmsCodeAction() {
        @Override
        public void checkSmsCodeSuccess() {
            DialogUtil.showWaitDialog(getActivity(), R.string.progress_login, false);
            mSmsLoginHttpAction.requestHttp(mUsername, mSmsCodeOrPassWord);
        }
    };

    private final SmsLoginHttpAction mSmsLoginHttpAction = new SmsLoginHttpAction() {
        @Override
        protected void loginSuccess(LoginResult loginResult) {
            // Kept in a field because the grade path reaches saveUserInfo later, from a dialog
            // callback.
            SmsLoginFragment.this.loginResult = loginResult;
            // When isUpGrade is set, saving waits for the user to pick a grade; otherwise the user
            // is saved at once.
            if (loginResult.result.isUpGrade()) {
                DialogUtil.showWaitDialog(getActivity(), R.string.progress_login, false);
                TwNetApi.getGrade(gradeCallback);
            } else {
                saveUserInfo();
            }
            // The countdown stops after a successful login whichever branch was taken.
            cancelTimer();
        }
    };
    private LoginResult loginResult;
    private TextHttpCallback gradeCallback = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, String responseString, Throwable throwable) {
            super.onFailure(statusCode, responseString, throwable);
            DialogUtil.hideWaitDialog();
            ToastUtil.showToast("获取年级信息失败");
        }

        @Override
        public void onSuccess(int statusCode, String responseString) {
            super.onSuccess(statusCode, responseString);
            DialogUtil.hideWaitDialog();
            GetGradeResult gradeResult = StringUtil.jsonToObject(responseString, GetGradeResult.class);
            // The picker opens only for a successful, non-empty grade list; any other response
            // shows the failure toast, and the user is not saved.
            if (gradeResult != null && gradeResult.OK() && gradeResult.result != null && gradeResult.result.size() > 0) {
                SelectAllGradeDialog selectAllGradeDialog = new SelectAllGradeDialog();
                selectAllGradeDialog.setData(gradeResult.result);
                // The dialog cannot be cancelled, and its dismissal is what triggers saveUserInfo.
                selectAllGradeDialog.setCancelable(false);
                selectAllGradeDialog.show(getFragmentManager(), "");
                selectAllGradeDialog.setOnDismissListener(new SelectAllGradeDialog.OnDismissListener() {
                    @Override
                    public void onDismiss(SelectAllGradeDialog dialog) {
                        saveUserInfo();
                    }
                });
            } else {
                ToastUtil.showToast("获取年级信息失败");
            }
        }
    };

    private void saveUserInfo() {
        // newUser 1 finishes the login and then opens the student name screen with the last six
        // characters of the number; 0 only finishes; any other value does nothing.
        if (loginResult.result.newUser == 1) {
            // For an 11-character number, newLength is 11 - 6 = 5, and substring(5) keeps
            // characters 5 to 10, the last six.
            int newLength = mUsername.length() - 6;
            String substring = mUsername.substring(newLength);
            handleLoginSuccess();
            UIHelper.showStudentNameActivity(getContext(), substring);
        } else if (loginResult.result.newUser == 0) {
            handleLoginSuccess();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so its ticks no longer write to a text view whose layout is gone.
        cancelTimer();
    }

    /**
     * Setting the text fires mUserNameWatcher, so mUsername and both buttons follow the new
     * number.
     */
    public void setPhone(String phone){
        if(etUsername!=null) {
            etUsername.setText(phone);
        }
    }

    /**
     * Returns the live field text, or an empty string when the view is not bound.
     */
    public String getPhone(){
        if(etUsername!=null) {
            return etUsername.getText().toString();
        }else{
            return "";
        }
    }

}
