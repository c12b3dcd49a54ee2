/*
 * Lets a user prove control of the phone number currently bound to the account before a new one is
 * bound. The number comes from the launching intent's BIND_PHONE extra, not from the screen; the
 * user only requests an SMS code and types it in. Requesting a code validates the number, locks
 * the request button behind a 60-second countdown and calls the server. Tapping Next validates
 * again, requires that a code was requested and entered, then checks the code on the server. On
 * success it opens the bind-phone screen with the same number and closes itself.
 */
package com.qualatec.twschool.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.GetPhoneSmsResult;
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

/**
 * 修改手机号码
 */
public class ChangePhoneActivity extends BaseFragmentActivity {

	private final int requestCode = 0;
	public static final int REQUEST_CODE_INIT = 0;
	public static final int USERNAME_EXISTED = 2009;
	//是否点击了获取验证码
	private boolean isClickSmsCode = false;
	public static final String EXTRA_KEY_REQUEST_CODE = "EXTRA_KEY_REQUEST_CODE";
	public static final String EXTRA_KEY_PHONE_NUMBER = "EXTRA_KEY_PHONE_NUMBER";
	public static final String EXTRA_KEY_ENABLE_BACK = "EXTRA_KEY_ENABLE_BACK";

	CountDownTimer timer;
	/**
	 * Total countdown in milliseconds; it is declared before the instance initializer below, so it
	 * already holds 60000 when the timer is built there.
	 */
	private long timeCount = 60000;// 倒计时60秒

	@Bind(R.id.go_back)
	RelativeLayout goBack;
	@Bind(R.id.tv_center)
	TextView tvCenter;
	@Bind(R.id.tv_hint)
	TextView tvHint;
	@Bind(R.id.rl_topbar)
	RelativeLayout rlTopbar;
	@Bind(R.id.et_sms_code_or_password)
	AutoCompleteTextView etSmsCodeOrPassword;
	@Bind(R.id.iv_clear_password)
	ImageView ivClearPassword;
	@Bind(R.id.tv_obtain_sms_code)
	TextView tvObtainSmsCode;
	@Bind(R.id.btn_next)
	Button btnNext;

	private String mUserName;
	/**
	 * Mirrors the code field's text and is refreshed on every edit by handleRequestBtnStatus,
	 * which is the only place clickNext's checks get this value from.
	 */
	private String mSmsCode;
	private IosHintDialog iosHintDialog;
	private final String TAG = ChangePhoneActivity.class.getSimpleName();

	/**
	 * Single click handler for the back area, the Next button, the request-code text and the clear
	 * icon, all registered in initView; any other id is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.go_back:	// 返回
				finish();
				break;
			case R.id.btn_next:	// 下一步
				clickNext();
				break;
			case R.id.tv_obtain_sms_code:	// 获取验证码
				obtainSmsCode();
				break;
			case R.id.iv_clear_password:	// 清除密码
				// Clearing the text fires the text watcher, which hides the clear icon and
				// disables Next again.
				etSmsCodeOrPassword.getText().clear();
				etSmsCodeOrPassword.requestFocus();
				break;
			default:
				break;
		}
	}

	/**
	 * 错误提示
	 *
	 * @param errorType 请求返回的状态码
	 */
	private void showNetError(int errorType) {
		// Returns early so that a late network failure shows no toast on a closing screen.
		if (isFinishing()) {
			return;
		}
		// Maps the failure status code to a message: -1 gives the server-timeout text, 0 the
		// connection-exception text, and any other code, for example 500, the generic
		// loading-failed text.
		switch (errorType) {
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
	 * 获取验证码
	 * 1.倒计时 2.发送获取验证码请求
	 */
	private void obtainSmsCode() {
		if (!TDevice.hasInternet()) {
			ToastUtil.showNetworkError();
			return;
		}
		// The button is locked and the countdown started before the request is sent, so repeated
		// taps within the 60 seconds cannot send another request. Setting isClickSmsCode here is
		// what later lets prepareForLogin pass its requested-code check.
		if (prepareHandleUsername()) {
			isClickSmsCode = true;
			tvObtainSmsCode.setSelected(true);
			tvObtainSmsCode.setEnabled(false);
			timer.start();
			//发送获取验证码请求
			TwNetApi.getPhoneSms(mUserName, 2, getPhoneSmsHandler);

		}
	}

	/**
	 * 获取短信验证码回调
	 */
	TextHttpCallback getPhoneSmsHandler = new TextHttpCallback() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			super.onSuccess(statusCode, headers, responseString);
			Log.d("devtag", "获取短信数据:" + responseString);
			GetPhoneSmsResult getPhoneSmsResult = StringUtil.jsonToObject(responseString, GetPhoneSmsResult.class);
			// A null result means the body could not be parsed, and a parsed result whose OK() is
			// false shows the server's errMsg; the countdown keeps running in either case.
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

	/**
	 * 验证手机验证码
	 */
	TextHttpCallback bindPhoneHandler = new TextHttpCallback() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			super.onSuccess(statusCode, headers, responseString);
			Log.d("devtag", "旧的绑定数据:" + responseString);
			GetPhoneSmsResult getPhoneSmsResult = StringUtil.jsonToObject(responseString, GetPhoneSmsResult.class);
			//校验成功则跳转到绑定手机页面
			if (getPhoneSmsResult != null) {
				// On OK the same number moves on to the bind-phone screen and this activity
				// finishes; otherwise the server message appears in the hint dialog built in
				// initView, and the user can retype the code.
				if (getPhoneSmsResult.OK()) {
					UIHelper.goBindPhoneActivity(getApplicationContext(), mUserName, 2);
					finish();

				} else {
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
			// The wait dialog shown by clickNext is hidden here and again in onFinish, so it
			// closes on whichever callback path the request ends.
			DialogUtil.hideWaitDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			DialogUtil.hideWaitDialog();
		}
	};


	/**
	 * Validates only the number from the intent: an empty value, or one that StringUtil.isMobile
	 * rejects, shows a toast and returns false, so no countdown or request starts.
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

	/**
	 * 点击下一步
	 */
	private void clickNext() {
		//这里发起验证请求--》校验验证码是否有误
		if (prepareForLogin()) {
			// Shows a wait dialog that bindPhoneHandler hides when the check ends.
			DialogUtil.showWaitDialog(this, R.string.progress_check_verification_code, false);
			TwNetApi.checkVerify(mUserName, mSmsCode, bindPhoneHandler);
		}


	}

	/**
	 * 校验网络、手机号和验证码
	 *
	 * @return 是否可以发起验证请求
	 */
	private boolean prepareForLogin() {
		// Checks run in a fixed order and stop at the first failure, each with its own toast:
		// network, empty number, number format, whether a code was ever requested, then an empty
		// code. For example, a valid number and a typed code with no request tapped fails at the
		// fourth check.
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



	private final TextWatcher mSmsCodeWatcher = new SimpleTextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			super.onTextChanged(s, start, before, count);
			// Each edit shows the clear icon only while text is present, then stores the code and
			// recomputes whether Next is enabled.
			ivClearPassword.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
			handleRequestBtnStatus();
		}
	};


	private void handleRequestBtnStatus() {
		mSmsCode = etSmsCodeOrPassword.getText().toString();
		// Next is enabled only when both the bound number and the typed code are non-empty; with
		// no BIND_PHONE extra it stays disabled whatever is typed.
		if (TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mSmsCode)) {
			btnNext.setEnabled(false);
		} else {
			btnNext.setEnabled(true);
		}
	}

	private final CheckSmsCodeAction mCheckSmsCodeAction = new CheckSmsCodeAction() {

		@Override
		public void checkSmsCodeSuccess() {
			UIHelper.showSettingPassWordActivity(getApplicationContext(), 1, mUserName, mSmsCode);
		}
	};
	private final GetSmsCodeHttpAction mGetSmsCodeHttpAction = new GetSmsCodeHttpAction() {

		@Override
		public void requestSmsCodeFailure() {
			recoverSmsCodeBtn(true);
		}

		@Override
		public void usernameExisted() {
			super.usernameExisted();
			recoverSmsCodeBtn(true);
			DialogUtil.showConfirmDialog(ChangePhoneActivity.this, null, getString(R.string.tip_username_existed),
					getString(R.string.login_immediately), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent("com.gn100.action.REGISTERED_PHONE_NUMBER");
							intent.putExtra(EXTRA_KEY_PHONE_NUMBER, mUserName);
							sendBroadcast(intent);
							finish();
						}
					});
		}

	};
	private final View.OnFocusChangeListener mPasswordOnFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// ivClearPassword is null whenever the views are unbound, so this check keeps the
			// listener from failing then.
			if (ivClearPassword != null) {
				ivClearPassword.setVisibility(hasFocus && !TextUtils.isEmpty(etSmsCodeOrPassword.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
			}
		}
	};


	private final TextView.OnEditorActionListener mPasswordEditorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Editor action id 6 presses Next as if it were tapped, so the same validation runs;
			// returning false leaves the event unconsumed.
			if (actionId == 6) {
				btnNext.performClick();
			}
			return false;
		}
	};

	/**
	 * 恢复验证码按钮
	 *
	 * @param enable 控制是否可用
	 */
	private void recoverSmsCodeBtn(boolean enable) {
		// Cancelling first stops later onTick calls from overwriting the label reset here; enable
		// decides whether the button can be tapped again.
		timer.cancel();
		tvObtainSmsCode.setText("获取验证码");
		tvObtainSmsCode.setSelected(false);
		tvObtainSmsCode.setEnabled(enable);
	}

	@Override
	public void initData() {
		super.initData();

		// The number to verify is read only from the BIND_PHONE extra; if the extra is absent,
		// mUserName stays null and both validation paths reject it.
		mUserName = getIntent().getStringExtra("BIND_PHONE");
	}

	@Override
	public void initView() {
		super.initView();
		//设置提示文本
		tvHint.setText(Html.fromHtml("验证码将发送您现在的绑定手机，若该手机无法使用请联系人工客服 <font color='#12B7F5'>400-000-0000</font>"));
		//初始化提示框
		iosHintDialog = new IosHintDialog(this);
		// The button is disabled here but re-enabled by recoverSmsCodeBtn(true) at the end of this
		// method, so it starts out usable.
		tvObtainSmsCode.setEnabled(false);
		tvObtainSmsCode.setSelected(false);
		etSmsCodeOrPassword.addTextChangedListener(mSmsCodeWatcher);
		etSmsCodeOrPassword.setOnFocusChangeListener(mPasswordOnFocusChangeListener);
		etSmsCodeOrPassword.setOnEditorActionListener(mPasswordEditorActionListener);
		btnNext.setOnClickListener(this);
		// Next starts disabled until the watcher sees a typed code.
		btnNext.setEnabled(false);
		tvObtainSmsCode.setOnClickListener(this);
		ivClearPassword.setOnClickListener(this);
		goBack.setOnClickListener(this);
		//重置获取验证码按钮
		recoverSmsCodeBtn(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks that would still write to the request button after the screen is
		// gone.
		timer.cancel();
	}

	{
		// The timer is built when the activity is constructed and is started only from
		// obtainSmsCode. Each one-second tick shows the whole seconds left, for example 45200 ms
		// remaining displays 45秒, and finishing restores the button through recoverSmsCodeBtn.
		timer = new CountDownTimer(timeCount, 1000) {

			@Override
			public void onTick(long millisUntilFinished) { // 计时过程显示
				tvObtainSmsCode.setText(millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() { // 计时完毕时触发
				recoverSmsCodeBtn(true);
			}
		};
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_change_phone;
	}

}
