/*
 * Lets a user who has authorized a third-party login bind a mobile number to that login. initView
 * reads openid and type from the launching intent's extras and wires the click and text listeners;
 * initData then reuses the same stored bundle for the avatar and nickname, so initView must have
 * run first. The text watchers keep phoneNumber and code in step with the inputs and switch the
 * get-code and bind buttons on or off. getCode starts a one-minute countdown and requests an SMS
 * code, and bind sends mobile, openId, type and code to the server. A reply with code 0 saves the
 * user and closes this screen, the WeChat entry screen and the login screen, while code 2042 opens
 * the real-name binding screen instead.
 */
package com.qualatec.twschool.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.qualatec.twschool.AppManager;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.GN100Image;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseActivity;
import com.qualatec.twschool.bean.BindPhoneNumber;
import com.qualatec.twschool.bean.LoginResult;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.ui.mode_login_register.LoginActivity;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.SimpleTextWatcher;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.RoundImageView;
import com.qualatec.twschool.wxapi.WXEntryActivity;

import org.apache.http.Header;

public class CheckBindActivity extends BaseActivity{

    @Bind(R.id.iv_qq_head_portrait)
    RoundImageView ivQQHeadPortrait;
    @Bind(R.id.tv_qq_nickName)
    TextView tvQQNickName;
    @Bind(R.id.et_code)
    AutoCompleteTextView etCode;
    @Bind(R.id.et_phone_number)
    AutoCompleteTextView etPhoneNumber;
    @Bind(R.id.tv_get_code)
    TextView tvGetCode;
    @Bind(R.id.go_back)
    RelativeLayout goBack;
    @Bind(R.id.bt_bind)
    Button btBind;

    /**
     * The countdown lasts 60000 ms and ticks every 1000 ms.
     */
    private long mMillisInFuture = 1 * 60 * 1000L;
    private long mCountDownInterval = 1000L;

    private boolean isFirstRequestVerifyCode = true;
    private LoginResult user;
    private String phoneNumber,code,openId,type;
    private Bundle bundle;

    /**
     * Field initializers run in declaration order, so both timing fields above are already set
     * here; placed above them, the timer would be built with zeros.
     */
    private final CountDownTimer mVerifyTimer = new CountDownTimer(mMillisInFuture, mCountDownInterval) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, minus one, are shown before the re-send text. For example, 59500
            // ms left gives 59500 / 1000 = 59, then 59 - 1 = 58.
            int millisUntilFinishedTemp = (int) (millisUntilFinished / mCountDownInterval) - 1;
            tvGetCode.setText(millisUntilFinishedTemp+getString(R.string.re_send));
        }

        @Override
        public void onFinish() {
            if (isFirstRequestVerifyCode) {
                tvGetCode.setText(getString(R.string.request_verify));
            } else {
                tvGetCode.setText(getString(R.string.re_send));
            }
            // Re-enables the button that getCode disabled, so another code can be requested.
            tvGetCode.setEnabled(true);
        }
    };

    private final TextHttpCallback mVerficationCodeHandler = new TextHttpCallback() {
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DialogUtil.hideWaitDialog();

            // The body is parsed into Result, and OK() decides whether the send succeeded.
            Result result = new Gson().fromJson(responseString.toString(), Result.class);
            if (result.OK()) {
                ToastUtil.showToast(R.string.tip_send_verification_code_success);
                //获取验证码成功

            } else {
                // Only code 2009 with a message stops the countdown early; any other failing code
                // leaves it running. cancel does not call onFinish, so onFinish is called directly
                // to reset the label and re-enable the button.
                if (2009 == result.code && !TextUtils.isEmpty(result.errMsg)) {
                    ToastUtil.showToast(result.errMsg);
                    mVerifyTimer.cancel();
                    mVerifyTimer.onFinish();
                }
            }
        }

        // Any transport failure also ends the countdown at once, so the user can retry
        // immediately.
        public void onFailure(int statusCode, String responseString, Throwable throwable) {
            DialogUtil.hideWaitDialog();
            mVerifyTimer.cancel();
            mVerifyTimer.onFinish();
            // No network is shown as a network error; any other failure status is shown as a
            // load failure.
            if (TDevice.hasInternet()) {
                ToastUtil.showLoadFailed();
            } else {
                ToastUtil.showNetworkError();
            }
        }
    };

    private final TextHttpCallback bindPhoneNumberHandler = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Log.d("CheckBind","绑定手机:"+responseString);
            DialogUtil.hideWaitDialog();
                user = new Gson().fromJson(responseString.toString(), LoginResult.class);
                // Code 0 means the binding logged the user in: username and password are blanked
                // and type is copied from types before the user is saved.
                if(user.code == 0){
                    user.result.username = "";
                    user.result.password = "";
                    user.result.setType(user.result.types);
                    UserManager.getInstance().saveUserInfo(user.result);
                    handleLoginSuccess();
                }else if(user.code == 2042){
                    gotoBindRealName();
                }else {
                    ToastUtil.showToast(user.errMsg);
                }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            DialogUtil.hideWaitDialog();
            if (TDevice.hasInternet()) {
                ToastUtil.showLoadFailed();
            } else {
                ToastUtil.showNetworkError();
            }
        }
    };



    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_bind;
    }

    @Override
    public void initView() {
        // The bundle is kept in a field for initData. The launching intent must carry extras
        // holding openid and type.
        bundle = getIntent().getExtras();
        openId = bundle.getString("openid");
        type = bundle.getString("type");
        // All three clicks are routed to onClick below by view id.
        tvGetCode.setOnClickListener(this);
        goBack.setOnClickListener(this);
        btBind.setOnClickListener(this);

        etPhoneNumber.addTextChangedListener(mPhoneNumberTextWatcher);
        etCode.addTextChangedListener(mCodeTextWatcher);
    }

    @Override
    public void initData() {
        super.initData();
        GN100Image.updateImageView(bundle.getString("profile_image_url"), ivQQHeadPortrait);
        tvQQNickName.setText(bundle.getString("screen_name"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.go_back:
                showDialog();
                break;
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.bt_bind:
                bind();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        showDialog();
    }

    public void showDialog() {
        // type keeps the code sent to the server; only the shown name is mapped
        String typeName = type;
        // "1" is shown as QQ and "2" as 微信; any other type is shown as it is.
        if("1".equals(typeName)){
            typeName = "QQ";
        }
        if("2".equals(typeName)){
            typeName = "微信";
        }
        // The left button only dismisses the dialog; the right one closes this screen and the
        // WeChat entry screen.
        DialogUtil.showConfirmDialog(true, this,
                "", "您已授权" + typeName + "登录，确定放弃并返回？",
                "留在这里", "放弃",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                        finishWX();
                    }
                });
    }


    public void getCode() {
        // The check uses the phoneNumber field kept by the phone watcher, not the edit text
        // itself.
        if (!StringUtil.isMobile(phoneNumber)) {
            ToastUtil.showToast(R.string.tip_error_for_username, 0, R.drawable.tip_error_icon, Gravity.CENTER);
            return;
        }

        // From now on, onFinish labels the button with the re-send text.
        isFirstRequestVerifyCode = false;

        tvGetCode.setEnabled(false);
        mVerifyTimer.start();
        //请求验证码短信
        TwNetApi.getVerificationCode(phoneNumber, String.valueOf(3), mVerficationCodeHandler);
    }


    public void bind() {
        //先判断手机号码是否合法
        if (!StringUtil.isMobile(phoneNumber)) {
            ToastUtil.showToast(R.string.tip_error_for_username, 0, R.drawable.tip_error_icon, Gravity.CENTER);
            return;
        }
        // code is not checked here; the watchers enable the bind button only when code is
        // non-empty and the phone text has 11 characters.
        BindPhoneNumber.Params params = new BindPhoneNumber.Params();
        params.mobile = phoneNumber;
        params.openId = openId;
        params.type = type;
        params.code = code;
        // The wait dialog cannot be cancelled; both handler callbacks hide it.
        DialogUtil.showWaitDialog(this, R.string.progress_login, false);
        TwNetApi.bindPhoneNumber(params, bindPhoneNumberHandler);
    }


    /**
     * 处理登录成功的事件
     * 结束自己
     */
    private void handleLoginSuccess() {
        // 结果返回到调用页
        Intent intent = new Intent();
        // A result of -1 is Activity.RESULT_OK for the screen that started this one.
        intent.putExtra("EXTRA_KEY_REQUEST_CODE", 0);
        setResult(-1, intent);
        // Listeners for this action learn that the logged-in user changed.
        sendBroadcast(new Intent("com.gn100.action.USER_CHANGE"));
        finish();
        finishWX();
        // This screen, then the WeChat entry screen, then the login screen are closed, so no login
        // step remains on the stack.
        closeActivity();
    }

    public  void closeActivity(){
        AppManager.getAppManager().finishActivity(LoginActivity.class);
    }

    public void finishWX(){
        AppManager appManager = AppManager.getAppManager();
        // The static reference is null when no WeChat entry screen is held, as on a QQ login, and
        // then nothing is closed.
        if(WXEntryActivity.wxEntryActivity != null){
            appManager.finishActivity(WXEntryActivity.wxEntryActivity);
        }
    }

    /**
     * 去绑定姓名
     */
    public void gotoBindRealName() {
        finishWX();
        Log.d("CheckBind","去绑定昵称");
        //绑定真实姓名
        Intent intent = new Intent(this, BindRealNameActivity.class);
        // Mobile, openid and type are passed on so that the real-name screen can finish the
        // binding.
        intent.putExtra("mobile",""+phoneNumber);
        intent.putExtra("openid",openId);
        intent.putExtra("type",type);
        startActivity(intent);
    }

    private final TextWatcher mPhoneNumberTextWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            phoneNumber = etPhoneNumber.getText().toString();
            // Only the length is checked here (exactly 11 characters); the stricter isMobile check
            // happens in getCode and bind.
            if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
                tvGetCode.setEnabled(false);
            }else{
                tvGetCode.setEnabled(true);
            }
            // The bind button is recomputed here too, because a phone edit can complete or break
            // the pair with an already entered code.
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
                btBind.setEnabled(false);
            }else{
                btBind.setEnabled(true);
            }
        }
    };


    private final TextWatcher mCodeTextWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // The code is trimmed, so input made only of spaces counts as empty and keeps the bind
            // button off.
            code = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
                btBind.setEnabled(false);
            }else{
                btBind.setEnabled(true);
            }
        }
    };
}
