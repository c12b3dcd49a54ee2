/*
 * Screen that binds a mobile number to the logged-in user, or replaces it, depending on the
 * "BIND_PHONE_TYPE" intent extra (1 binds, 2 changes). Text watchers on the number and code fields
 * keep mUserName and mSmsCode current. They enable the code link when the number passes
 * StringUtil.isMobile, and the submit button when both fields are non-empty. Requesting a code
 * starts a 60-second countdown and calls getPhoneSms. Submitting requires an earlier code request
 * and calls bindPhoneSms with the old number from "BIND_OLD_PHONE". On success the number is
 * written into the stored user, observers are notified and the screen closes; server errors show
 * in a hint dialog.
 */
package com.qualatec.twschool.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.GetPhoneSmsResult;
import com.qualatec.twschool.bean.User;
import com.qualatec.twschool.observable.UpdataBindPhoneObservable;
import com.qualatec.twschool.ui.mode_login_register.http_action.CheckSmsCodeAction;
import com.qualatec.twschool.ui.mode_login_register.http_action.GetSmsCodeHttpAction;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.SimpleTextWatcher;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.dialog.IosHintDialog;

import org.apache.http.Header;

public class BindPhoneActivity extends BaseFragmentActivity {

    public static final String EXTRA_KEY_PHONE_NUMBER = "EXTRA_KEY_PHONE_NUMBER";
    public static final String EXTRA_KEY_REQUEST_CODE = "EXTRA_KEY_REQUEST_CODE";
    public static final String EXTRA_KEY_ENABLE_BACK = "EXTRA_KEY_ENABLE_BACK";

    @Bind(R.id.go_back)
    RelativeLayout goBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.rl_topbar)
    RelativeLayout rlTopbar;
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
    @Bind(R.id.btn_next)
    Button btnNext;

    /**
     * Set when a code request is sent, and nothing here resets it. After one request in this
     * screen's lifetime, prepareForLogin no longer blocks submission for this reason.
     */
    private boolean isClickSmsCode = false;
    /**
     * 1 binds and 2 changes the number. Both network calls receive it. Any other value leaves the
     * title and button labels as the layout defines them.
     */
    private int mType;

    public static final int REQUEST_CODE_INIT = 0;

    /**
     * Last text read from the number field. Only handleRequestSmsBtnStatus refreshes it, so
     * validation and requests use this snapshot rather than reading the field again.
     */
    private String mUserName;

    /**
     * Last code text, refreshed in handleRequestBtnStatus on every edit of either field.
     */
    private String mSmsCode;


    private long timeCount = 60 * 1000;

    /**
     * Counts down from 60000 ms in 1000 ms steps, showing whole seconds left: 59000 ms remaining
     * shows "59秒". A single instance is reused, so each start() begins a fresh countdown, and
     * onFinish re-enables the code link.
     */
    CountDownTimer timer = new CountDownTimer(timeCount, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvObtainSmsCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            recoverSmsCodeBtn(true);
        }
    };

    private final String TAG = BindPhoneActivity.class.getSimpleName();

    public static final int USERNAME_EXISTED = 2009;

    private final int requestCode = REQUEST_CODE_INIT;// 请求码

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }


    @Override
    public void initData() {
        super.initData();
        // getStringExtra returns null when the extra is missing, which replaces the "" default,
        // and that null is then sent as the old number.
        mOldPhone=getIntent().getStringExtra("BIND_OLD_PHONE");
    }

    @Override
    public void initView() {
        super.initView();
        // A missing extra falls back to 1, the plain bind mode.
        mType=getIntent().getIntExtra("BIND_PHONE_TYPE",1);
        if (mType==1){
            tvCenter.setText("绑定手机号");
            btnNext.setText("绑定手机号");
        }else if (mType==2){
            tvCenter.setText("更改绑定手机号");
            btnNext.setText("确定绑定");
        }

        // Created here because bindPhoneHandler shows server error messages in it; it must exist
        // before any submit can be answered.
        iosHintDialog = new IosHintDialog(this);
        // The code link stays disabled until a valid mobile number is typed.
        tvObtainSmsCode.setEnabled(false);
        tvObtainSmsCode.setSelected(false);
        etUsername.addTextChangedListener(mUserNameWatcher);
        etUsername.setOnFocusChangeListener(mUsernameOnFocusChangeListener);
        etSmsCodeOrPassword.addTextChangedListener(mSmsCodeWatcher);
        etSmsCodeOrPassword.setOnFocusChangeListener(mPasswordOnFocusChangeListener);
        etSmsCodeOrPassword.setOnEditorActionListener(mPasswordEditorActionListener);
        btnNext.setOnClickListener(this);
        // Disabled until both the number and the code are non-empty.
        btnNext.setEnabled(false);
        tvObtainSmsCode.setOnClickListener(this);
        ivClearPassword.setOnClickListener(this);
        ivClearUsername.setOnClickListener(this);
        goBack.setOnClickListener(this);
    }

    private final TextWatcher mUserNameWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            ivClearUsername.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            handleRequestSmsBtnStatus();
        }
    };

    private final View.OnFocusChangeListener mUsernameOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (ivClearUsername != null) {
                // The clear icon shows only while the field has focus and holds text. The null
                // check covers callbacks that arrive after the views are unbound.
                ivClearUsername.setVisibility(hasFocus && !TextUtils.isEmpty(etUsername.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };

    private final TextWatcher mSmsCodeWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            ivClearPassword.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            // Only re-evaluates the submit button; mUserName is not touched by edits to the code
            // field.
            handleRequestBtnStatus();
        }
    };

    /**
     * 处理按钮的状态，例如是否能够使用。
     */
    private void handleRequestSmsBtnStatus() {
        // Any edit to the number goes through recoverSmsCodeBtn, which cancels a running
        // countdown. Changing the number mid-countdown therefore re-enables the link at once if
        // the new number is still a valid mobile.
        mUserName = etUsername.getText().toString();
        if (StringUtil.isMobile(mUserName)) {
            recoverSmsCodeBtn(true);
        } else {
            recoverSmsCodeBtn(false);
        }

        handleRequestBtnStatus();
    }

    /**
     * 处理按钮的状态，例如是否能够使用。
     */
    private void handleRequestBtnStatus() {
        mSmsCode = etSmsCodeOrPassword.getText().toString();
        // Both snapshots must be non-empty. Format is checked later, in prepareForLogin.
        if (TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mSmsCode)) {
            btnNext.setEnabled(false);
        } else {
            btnNext.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.iv_clear_username:
                etUsername.getText().clear();
                etUsername.requestFocus();
                break;
            case R.id.iv_clear_password:
                etSmsCodeOrPassword.getText().clear();
                etSmsCodeOrPassword.requestFocus();
                break;
            case R.id.tv_obtain_sms_code:
                obtainSmsCode();
                break;
            case R.id.btn_next:
                clickNext();
                break;
            default:
                break;
        }
    }

    private void showNetError(int code ) {
        // Skipped while the activity is finishing, so no toast appears after the user has left the
        // screen.
        if (isFinishing()) {
            return;
        }

        // A status of -1 shows the server-timeout tip, 0 shows the connection tip, and every other
        // code shows the generic loading-failed tip.
        switch (code) {
            case -1:
                ToastUtil.showErrorInfoTip(mContext.getString(R.string.tip_request_server_timeout));
                break;
            case 0:
                ToastUtil.showErrorInfoTip(mContext.getString(R.string.tip_connect_time_exception));
                break;
            default:
                ToastUtil.showErrorInfoTip(mContext.getString(R.string.loading_failed));
                break;
        }
    }

    /**
     * 获取短信验证码
     */
    private void obtainSmsCode() {
        // Checked first, so an offline tap neither marks a request nor starts the countdown.
        if (!TDevice.hasInternet()) {
            ToastUtil.showNetworkError();
            return;
        }

        if (prepareHandleUsername()) {
            // The link is disabled and the countdown started before any response arrives. If the
            // request fails, the link stays disabled until the countdown ends or the number is
            // edited.
            isClickSmsCode = true;
            tvObtainSmsCode.setSelected(true);
            tvObtainSmsCode.setEnabled(false);
            timer.start();
            TwNetApi.getPhoneSms(mUserName, mType, getPhoneSmsHandler);
        }
    }

    /**
     * 验证用户输入的手机号是否正确
     */
    private boolean prepareHandleUsername() {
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

    private String mOldPhone ="";

    private void clickNext() {
        if (prepareForLogin()) {
            // The wait dialog stays up until bindPhoneHandler hides it in onFailure or onFinish.
            DialogUtil.showWaitDialog(this, R.string.progress_check_verification_code, false);
            TwNetApi.bindPhoneSms(mUserName, mOldPhone, mSmsCode, mType, bindPhoneHandler);
        }
    }

    /**
     * 提交之前检测用户输入项是否正确
     */
    private boolean prepareForLogin() {
        // Checks run in order: network, empty number, number format, code requested, empty code.
        // The first failure shows its tip and stops the submission.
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

    private final CheckSmsCodeAction mCheckSmsCodeAction = new CheckSmsCodeAction() {
        @Override
        public void checkSmsCodeSuccess() {
            UIHelper.showSettingPassWordActivity(getApplicationContext(), 1, mUserName, mSmsCode);
        }

    };

    /**
     * Cancels the countdown and restores the label and unselected state in every case; only the
     * enabled flag varies. Watcher edits and timer expiry both come through here.
     */
    private void recoverSmsCodeBtn(boolean isEnable) {
        timer.cancel();
        tvObtainSmsCode.setText("获取验证码");
        tvObtainSmsCode.setSelected(false);
        tvObtainSmsCode.setEnabled(isEnable);

    }

    private final GetSmsCodeHttpAction mGetSmsCodeHttpAction = new GetSmsCodeHttpAction() {
        @Override
        public void requestSmsCodeFailure() {
            recoverSmsCodeBtn(true);
        }

        @Override
        public void usernameExisted() {
            super.usernameExisted();
            recoverSmsCodeBtn(true);
            DialogUtil.showConfirmDialog(BindPhoneActivity.this, null, BindPhoneActivity.this
                    .getString(R.string.tip_username_existed), BindPhoneActivity.this
                    .getString(R.string.login_immediately), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent brodIntent = new Intent("com.gn100.action.REGISTERED_PHONE_NUMBER");
                    brodIntent.putExtra(EXTRA_KEY_PHONE_NUMBER, mUserName);
                    sendBroadcast(brodIntent);
                    finish();
                }
            });

        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from writing to the code link after the screen is destroyed.
        timer.cancel();
    }

    /**
     * 监听输入密码键盘的完成键，等同于点击按钮操作。
     */
    private final TextView.OnEditorActionListener mPasswordEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The keyboard's done key acts like tapping submit. Returning false lets the default
            // editor handling run as well.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                btnNext.performClick();
            }
            return false;
        }
    };

    private final View.OnFocusChangeListener mPasswordOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (null != ivClearPassword) {
                ivClearPassword.setVisibility((hasFocus && !TextUtils.isEmpty(etSmsCodeOrPassword.getText().toString()))
                        ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };

    TextHttpCallback getPhoneSmsHandler = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            super.onSuccess(statusCode, headers, responseString);
            Log.d("dev", "获取短信数据:" + responseString);
            // A null parse result is reported as a data-parsing error. Otherwise OK() picks the
            // success tip or a toast with the server's errMsg.
            GetPhoneSmsResult getPhoneSmsResult = StringUtil.jsonToObject(responseString, GetPhoneSmsResult.class);
            if (getPhoneSmsResult != null) {
                if (getPhoneSmsResult.OK()) {
                    ToastUtil.showSuccessInfoTip(mContext.getString(R.string.tip_send_verification_code_success));
                } else {
                    ToastUtil.showErrorInfoTip(getPhoneSmsResult.errMsg);
                }
            } else {
                ToastUtil.showErrorInfoTip("解析数据异常");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            showNetError(statusCode);
        }
    };



    TextHttpCallback bindPhoneHandler = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            super.onSuccess(statusCode, headers, responseString);
            Log.d("dev", "绑定数据:" + responseString);
            GetPhoneSmsResult getPhoneSmsResult = StringUtil.jsonToObject(responseString, GetPhoneSmsResult.class);
            if (getPhoneSmsResult != null) {
                if (getPhoneSmsResult.OK()) {
                    ToastUtil.showSuccessInfoTip("绑定成功!");
                    // The cached user's mobile is replaced and saved, and then observers are
                    // notified, so listeners read the new number when they refresh.
                    User user = UserManager.getInstance().getLoginUser();
                    user.mobile=mUserName;

                    UserManager.getInstance().saveUserInfo(user);
                    UpdataBindPhoneObservable.getInstance().notifyObservers();
                    finish();
                } else {
                    // Server rejections of the bind go to the hint dialog, unlike the code
                    // request, whose rejections appear as toasts.
                    iosHintDialog.setMsg(getPhoneSmsResult.errMsg);
                    iosHintDialog.show();
                }
            } else {
                ToastUtil.showErrorInfoTip("解析数据异常");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            showNetError(statusCode);
            // Hides the wait dialog here too, so it is also removed on the failure path.
            DialogUtil.hideWaitDialog();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            DialogUtil.hideWaitDialog();
        }
    };
    /**
     * Assigned in initView and read only by bindPhoneHandler, so it is null before initView runs.
     */
    private IosHintDialog iosHintDialog;


}
