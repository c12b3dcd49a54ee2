/*
 * Runs the username/password login screen and finishes the host activity once login completes.
 * Text watchers and focus listeners on the two inputs show or hide the clear icons, recolour the
 * dividers, call the activity's changeTopBg and copy both texts into mUsername and mPassWord. The
 * login button, or Done on the keyboard, checks those copies and then calls UserLoginHttpAction.
 * On success the code either finishes straight away or first fetches grades and waits for the user
 * to pick one in a dialog. initView registers a broadcast receiver and onDestroy unregisters it.
 * mActivity stays null until initData runs, and the username listeners do nothing until then.
 */
package com.qualatec.twschool.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import com.qualatec.twschool.ui.mode_login_register.http_action.UserLoginHttpAction;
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

/**
 * 登录窗口
 */
public class UserLoginFragment extends CommonFragment
{
    //=====================================View定义========================================================
    @Bind(R.id.et_username) AutoCompleteTextView etUsername;//输入手机号/用户名的组件
    @Bind(R.id.iv_clear_username) ImageView ivClearUsername;//清空用户名的按钮
    @Bind(R.id.et_pass_indicator) ImageView et_pass_indicator;//密码输入框下方分割线
    @Bind(R.id.iv_qq_longin) ImageView ivQqlongin;//QQ登录
    @Bind(R.id.iv_wx_longin) ImageView ivWxLogin;//微信登录

    @Bind(R.id.et_sms_code_or_password) AutoCompleteTextView etSmsCodeOrPassword;//输入带短信的验证码或者密码

    @Bind(R.id.et_user_indicator) ImageView et_user_indicator;//用户输入框下方的分割线
    @Bind(R.id.iv_clear_password) ImageView ivClearPassword;//清空密码的按钮
    @Bind(R.id.btn_login) Button btnLogin;//登录按钮

    @Bind(R.id.tv_retrieve_pass_word) TextView tvRetrievePassWord;//找回密码

    /**
     * initLoginIcon hides ll_wx_content when WeChat is not installed, which hides the WeChat login
     * entry.
     */
    @Bind(R.id.ll_third_content) View ll_third_content;
    @Bind(R.id.ll_wx_content) View ll_wx_content;
    @Bind(R.id.ll_qq_content) View ll_qq_content;

    public static final String EXTRA_KEY_REQUEST_CODE = "EXTRA_KEY_REQUEST_CODE";

    /**
     * Fixed at 0. saveUserInfo writes it under EXTRA_KEY_REQUEST_CODE.
     */
    private final int requestCode = 0;//请求码

    /**
     * initData seeds this from the stored login user, handleRequestBtnStatus overwrites it on
     * every text change, and the receiver replaces it on phone-number broadcasts. prepareForLogin
     * and retrievePassWord read it.
     */
    private String mUsername;//输入框用户名的值

    private String mCountryNumber;//国家对应的
    /**
     * Set only by handleRequestBtnStatus, so it holds the password field as of the last text
     * change. It is sent as the second argument of requestHttp.
     */
    private String mPassWord;

    /**
     * Only the success hook is overridden, and it passes the result to handleLoginSuccess.
     * handleLogin starts the request.
     */
    UserLoginHttpAction userLoginHttpAction = new UserLoginHttpAction()
    {
        @Override
        protected void loginSuccess(LoginResult loginResult)
        {
            handleLoginSuccess(loginResult);
        }
    };
    /**
     * Held by each instance. initView sets it true and onDestroy sets it false, and both focus
     * listeners do nothing while it is false.
     */
    public boolean nullErrorFlag = true;

    /**
     * Assigned in initData by casting the host activity, so a host that is not a LoginActivity
     * throws ClassCastException there.
     */
    private LoginActivity mActivity;
    private DoubleClickExitHelper mDoubleClickExitHelper;

    /**
     * 用户名输入框text改变监听
     */
    private final TextWatcher mUserNameWatcher = new SimpleTextWatcher()
    {
        // Empty text selects top background 1 and non-empty text selects 2. For example, typing
        // "1" into an empty field shows the clear icon, switches to background 2 and rechecks the
        // button. Exceptions are swallowed, so a failure in the activity call never reaches the
        // text view.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            super.onTextChanged(s, start, before, count);
            try
            {
                // The whole block, including the login-button update, is skipped until initData
                // has set mActivity.
                if (null != mActivity && null != ivClearUsername)
                {
                    if (TextUtils.isEmpty(s))
                    {
                        mActivity.changeTopBg(1);
                    } else
                    {
                        mActivity.changeTopBg(2);
                    }
                    ivClearUsername.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View
                            .VISIBLE);
                    handleRequestBtnStatus();
                }
            } catch (Exception e)
            {

            }
        }
    };

    /**
     * Copies both inputs into the fields that handleLogin sends and enables login only when both
     * are non-empty. Length is not checked here: "abc" enables the button, and prepareForLogin
     * rejects it later.
     */
    private void handleRequestBtnStatus()
    {
        mUsername = etUsername.getText().toString();
        mPassWord = etSmsCodeOrPassword.getText().toString();

        if (TextUtils.isEmpty(mUsername) || TextUtils.isEmpty(mPassWord))
        {
            btnLogin.setEnabled(false);
        } else
        {
            btnLogin.setEnabled(true);
        }
    }

    /**
     * On gaining focus, the clear icon appears only if the field has text, the top background
     * follows the same 1/2 rule as the watcher, and the divider turns blue. On losing focus, the
     * icon is hidden and the divider turns grey.
     */
    private final View.OnFocusChangeListener mUsernameOnFocusChangeListener = new View
            .OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            try
            {
                // nullErrorFlag is false after onDestroy, so focus changes that arrive during
                // teardown are ignored.
                if(nullErrorFlag) {
                    if (null != mActivity && !mActivity.isFinishing()
                            && null != ivClearUsername && null!=etUsername && null != et_user_indicator) {
                        if (null != ivClearUsername) {
                            ivClearUsername.setVisibility(hasFocus &&
                                    !TextUtils.isEmpty(etUsername.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
                        }


                        if (hasFocus && null != mActivity) {
                            if (TextUtils.isEmpty(etUsername.getText().toString())) {
                                mActivity.changeTopBg(1);
                            } else {
                                mActivity.changeTopBg(2);
                            }
                            et_user_indicator.setBackgroundColor(Color.parseColor("#62cefa"));
                        } else {
                            et_user_indicator.setBackgroundColor(Color.parseColor("#e5e5e5"));
                        }
                    }
                }
            } catch (Exception e)
            {

            }
        }
    };

    /**
     * 密码框text改变监听
     */
    private final TextWatcher mSmsCodeWatcher = new SimpleTextWatcher()
    {
        // Unlike the username watcher, this does not check mActivity and never changes the top
        // background, so it updates the icon and button even before initData.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            super.onTextChanged(s, start, before, count);
            try {
                if (null != ivClearPassword) {
                    ivClearPassword.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                    handleRequestBtnStatus();
                }
            } catch (Exception e)
            {

            }
        }
    };

    /**
     * Gaining focus always selects top background 3, whatever the field holds. Losing focus only
     * greys the divider and does not restore the background.
     */
    private final View.OnFocusChangeListener mPasswordOnFocusChangeListener = new View
            .OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            try
            {
                if(nullErrorFlag) {
                    if (null != mActivity && !mActivity.isFinishing()
                            && null != ivClearPassword && null!=et_pass_indicator) {
                        if (null != ivClearPassword) {
                            ivClearPassword.setVisibility(hasFocus &&
                                    !TextUtils.isEmpty(etSmsCodeOrPassword.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
                        }

                        if (hasFocus && null != mActivity) {
                            et_pass_indicator.setBackgroundColor(Color.parseColor("#62cefa"));
                            mActivity.changeTopBg(3);
                        } else {
                            et_pass_indicator.setBackgroundColor(Color.parseColor("#e5e5e5"));
                        }
                    }
                }
            } catch (Exception e)
            {

            }
        }
    };
    /**
     * Returns false so the text view's default handling of the action still runs. performClick
     * calls the click listener even when the button is disabled, so pressing Done with empty
     * fields still reaches prepareForLogin, which shows the matching tip.
     */
    private final TextView.OnEditorActionListener mPasswordEditorActionListener = new TextView
            .OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                btnLogin.performClick();
            }
            return false;
        }
    };

    /**
     * Wires the listeners, routes six views' clicks to onClick and masks the password input. It
     * then registers mReceiver for three actions, and that registration must be matched by the
     * unregisterReceiver call in onDestroy.
     */
    @Override
    public void initView(View view)
    {
        super.initView(view);
        //在onDestroy中置为false
        nullErrorFlag = true;
        etUsername.addTextChangedListener(mUserNameWatcher);
        etUsername.setOnFocusChangeListener(mUsernameOnFocusChangeListener);

        etSmsCodeOrPassword.addTextChangedListener(mSmsCodeWatcher);
        etSmsCodeOrPassword.setOnFocusChangeListener
                (mPasswordOnFocusChangeListener);
        etSmsCodeOrPassword.setOnEditorActionListener
                (mPasswordEditorActionListener);

        ivClearUsername.setOnClickListener(this);
        ivClearPassword.setOnClickListener(this);
        tvRetrievePassWord.setOnClickListener(this);

        btnLogin.setOnClickListener(this);
        ivQqlongin.setOnClickListener(this);
        ivWxLogin.setOnClickListener(this);

        etSmsCodeOrPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gn100.action.REGISTER_SUCCESS");
        filter.addAction("com.gn100.action.RETRIEVE_PWD_SUCCESS");
        filter.addAction("com.gn100.action.REGISTERED_PHONE_NUMBER");
        getContext().registerReceiver(mReceiver, filter);
        mDoubleClickExitHelper = new DoubleClickExitHelper(getActivity());
        initLoginIcon();
    }

    /**
     * 初始化登陆图标
     */
    private void initLoginIcon()
    {
        // Only WeChat is checked. The QQ entry always stays visible.
        if (!Constants.isInstallWX(getActivity()))
        {
            Log.d("wyz", "没有安装微信");
            ll_wx_content.setVisibility(View.GONE);
        }
    }

    /**
     * The analytics events are logged after the action is dispatched, even when prepareForLogin
     * rejects the input.
     */
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.iv_clear_username: //清空用户名
            {
                // Clearing fires the username watcher, which hides the clear icon and disables the
                // login button. Requesting focus then runs the focus listener.
                etUsername.getText().clear();
                etUsername.requestFocus();
                break;
            }
            case R.id.iv_clear_password: //清空密码
                etSmsCodeOrPassword.getText().clear();
                etSmsCodeOrPassword.requestFocus();
                break;
            case R.id.tv_register: //注册
                clickRegister();
                break;
            case R.id.btn_login:
                handleLogin();
                UMengEventUtil.event(getActivity(), "login_userNameAndPassword");
                break;
            case R.id.tv_retrieve_pass_word: //找回密码
                retrievePassWord();
                break;
            case R.id.iv_qq_longin: //qq登陆
                qqLogin();
                UMengEventUtil.event(getActivity(), "login_qq");
                break;
            case R.id.iv_wx_longin: //微信登陆
                wxLogin();
                UMengEventUtil.event(getActivity(), "login_wechat");
                break;
            default:
                break;
        }
    }

    private void wxLogin()
    {
        ThirdPartyLoginUtil.getInstance().wXLogin(getActivity());
    }

    private void qqLogin()
    {
        ThirdPartyLoginUtil.getInstance().qqLogin(getActivity());
    }

    private void clickRegister()
    {
        UIHelper.showRegisterActivity(getContext());
    }

    /**
     * Uses mUsername and mPassWord as captured at the last text change. The wait dialog is not
     * cancelable.
     */
    private void handleLogin()
    {
        if (prepareForLogin())
        { //登陆
            DialogUtil.showWaitDialog(getActivity(), R.string.progress_login, false);
            userLoginHttpAction.requestHttp(mUsername, mPassWord);
        }
    }

    /**
     * 找回密码
     */
    private void retrievePassWord()
    {
        // Passes the current mUsername so the retrieve-password screen can start with it.
        UIHelper.showRetrievePwdActivity(getContext(), mUsername, "找回密码?");
    }

    /**
     * Checks run in order: network, username, then password. A password must be 6 to 20 characters
     * inclusive: "12345" (5 characters) shows the length tip, 6 characters pass, and 21 fail. An
     * empty password falls to the else branch and shows the empty-password tip.
     */
    private boolean prepareForLogin()
    {
        if (!TDevice.hasInternet())
        {
            ToastUtil.showErrorInfoTip(getString(R.string.network_error));
            return false;
        }

        if (TextUtils.isEmpty(mUsername))
        {
            ToastUtil.showErrorInfoTip("请输入手机号/学号");
            return false;
        }

        if (!TextUtils.isEmpty(mPassWord))
        {
            if (mPassWord.length() < 6 || mPassWord.length() > 20)
            {
                ToastUtil.showErrorInfoTip(getString(R.string.tip_error_for_password));
                return false;
            }
        } else
        {
            if (TextUtils.isEmpty(mPassWord))
            {
                ToastUtil.showErrorInfoTip(getString(R.string.tip_error_for_password_is_empty));
                return false;
            }
        }

        return true;
    }

    @Override
    public void initData()
    {
        super.initData();
        // Prefills the username from the stored login user.
        mUsername = UserManager.getInstance().getLoginUser().username;
        mCountryNumber = UserManager.getInstance().getLoginUserCountryNumber();

        // On the first run mActivity is still null here, so the username watcher skips this
        // change. The clear icon and the button are not updated until the next edit or focus
        // change.
        etUsername.setText(mUsername);
        mActivity = (LoginActivity) getActivity();
    }


    /**
     * 登录成功
     *
     * @param loginResult 登陆接口返回结果
     */
    private void handleLoginSuccess(LoginResult loginResult)
    {
        // When isUpGrade is true, a wait dialog is shown again and the user is finished only after
        // a grade is chosen. Otherwise saveUserInfo runs at once.
        if (loginResult.result.isUpGrade())
        {
            //需要更新
            DialogUtil.showWaitDialog(getActivity(), R.string.progress_login, false);
            TwNetApi.getGrade(gradeCallback);
        } else
        {
            //不需要更新
            saveUserInfo();
        }
    }

    /**
     * Both failure paths hide the wait dialog and show a toast, leaving the user on the login
     * screen. Success needs a parsed, OK result with at least one grade.
     */
    private TextHttpCallback gradeCallback = new TextHttpCallback()
    {
        @Override
        public void onFailure(int statusCode, String responseString, Throwable throwable)
        {
            super.onFailure(statusCode, responseString, throwable);
            DialogUtil.hideWaitDialog();
            ToastUtil.showToast("获取年级信息失败");
        }

        @Override
        public void onSuccess(int statusCode, String responseString)
        {
            super.onSuccess(statusCode, responseString);
            DialogUtil.hideWaitDialog();
            GetGradeResult getGradeResult = StringUtil.jsonToObject(responseString,
                    GetGradeResult.class);

            if (null != getGradeResult && getGradeResult.OK() && null != getGradeResult.result && getGradeResult
                    .result.size
                    () > 0)
            {
                SelectAllGradeDialog selectAllGradeDialog = new SelectAllGradeDialog();
                selectAllGradeDialog.setData(getGradeResult.result);
                // Cannot be cancelled, so the user leaves only through the dialog's own dismissal,
                // which calls saveUserInfo.
                selectAllGradeDialog.setCancelable(false);
                selectAllGradeDialog.show(getFragmentManager(), "");
                selectAllGradeDialog.setOnDismissListener(new SelectAllGradeDialog.OnDismissListener()
                {
                    @Override
                    public void onDismiss(SelectAllGradeDialog dialog)
                    {
                        saveUserInfo();
                    }
                });
            } else
            {
                ToastUtil.showToast("获取年级信息失败");
            }
        }
    };

    /**
     * Sends the USER_CHANGE action broadcast and finishes the host activity. Both login success
     * paths end here.
     */
    private void saveUserInfo()
    {
        final Intent intent = new Intent();
        intent.putExtra(EXTRA_KEY_REQUEST_CODE, requestCode);
        getContext().sendBroadcast(new Intent("com.gn100.action.USER_CHANGE"));
        getActivity().finish();
    }

    /**
     * The phone-number and retrieve-password actions share one case. Register success finishes the
     * host activity straight away.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            final String action = intent.getAction();
            switch (action)
            {
                case "com.gn100.action.REGISTERED_PHONE_NUMBER":
                case "com.gn100.action.RETRIEVE_PWD_SUCCESS":
                    // mUsername is replaced even when the extra is not a mobile number. The next
                    // text change syncs it back to the field.
                    mUsername = intent.getStringExtra("EXTRA_KEY_PHONE_NUMBER");
                    if (StringUtil.isMobile(mUsername))
                    {
                        // setText fires the username watcher, which updates the clear icon and the
                        // button state.
                        etUsername.setText(mUsername);
                    }
                    break;
                case "com.gn100.action.REGISTER_SUCCESS":
                    UserLoginFragment.this.getActivity().finish();
                    break;
            }
        }
    };

    /**
     * Does nothing while etUsername is null.
     */
    public void setPhone(String phone){
        if(etUsername!=null){
            etUsername.setText(phone);
        }
    }

    /**
     * Returns an empty string while etUsername is null.
     */
    public String getPhone(){
        if(etUsername!=null){
            return etUsername.getText().toString();
        }
        return "";
    }

    /**
     * Turns the focus listeners off and unregisters the receiver from initView. If initView never
     * ran, unregisterReceiver throws IllegalArgumentException.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        nullErrorFlag = false;
        getContext().unregisterReceiver(mReceiver);
    }

    /**
     * 布局文件ID
     */
    @Override
    protected int getLayoutId()
    {
        // The layout must contain every id that the view binder looks up.
        return R.layout.fragment_user_login;
    }
}
