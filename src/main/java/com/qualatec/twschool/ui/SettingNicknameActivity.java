/*
 * Lets the logged-in user enter a name, sends it to the server, and writes it into the local user
 * only after a successful reply. A text watcher strips spaces, caps the length and enables OK only
 * while the field has text. The OK click validates the text again, keeps it in mNickname, shows a
 * wait dialog and posts it through requestGN100. The callback mHandler hides the dialog; on
 * success it calls saveNickname with that same mNickname and closes the screen. The back key does
 * not close the screen; it only sends the task to the background.
 */
package com.qualatec.twschool.ui;

import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.bean.SetStudnetParams;
import com.qualatec.twschool.bean.User;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.SimpleTextWatcher;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.ToastUtil;

import org.apache.http.Header;

/**
 * 设置昵称界面
 */
public class SettingNicknameActivity extends BaseFragmentActivity {

	@Bind(R.id.go_back)
    RelativeLayout go_back;
	@Bind(R.id.tv_setting_name)
    TextView tvSettingName;
	@Bind(R.id.et_nickname)
    AutoCompleteTextView etName;
	@Bind(R.id.iv_clear_nickname)
    ImageView ivClearNickname;
	@Bind(R.id.btn_ok)
    Button btn_ok;

	/**
	 * Filled by prepareForSave and read later by saveNickname, so the value saved locally is the
	 * text that was sent, not whatever the field holds when the reply arrives.
	 */
	private String mNickname;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_nickname;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.go_back:
				finish();
				break;
			case R.id.btn_ok:
				// The name goes out as realName with the login user's numeric uid as a string; the
				// wait dialog is not cancelable, so it stays until mHandler hides it.
				if (prepareForSave()) {
					SetStudnetParams.Params params = new SetStudnetParams.Params();
					params.realName = mNickname;
					params.uid = UserManager.getInstance().getLoginUser().uid + "";
					DialogUtil.showWaitDialog(this, "正在设置姓名", false);
					requestGN100(params);
				}
				break;
			case R.id.iv_clear_nickname:
				clearNickname();
				break;
		}
		
	}

	public void saveNickname() {
		String nickname_ = mNickname;
		//保存用户信息
		setUserNickName(nickname_);
	}

	public void setUserNickName(String name) {
		User loginUser = UserManager.getInstance().getLoginUser();
		loginUser.name = name;
		UserManager.getInstance().updateUserInfo(loginUser);
	}
	
	/**
	 * Spaces are checked before emptiness, so "a b" fails with the no-spaces message and "" fails
	 * with the empty message.
	 */
	private boolean prepareForSave() {
		mNickname = etName.getText().toString();
		
		if (mNickname.contains(" ")) {
			ToastUtil.showToast("昵称不能有空格");
			return false;
		}
		if (TextUtils.isEmpty(mNickname)) {
			ToastUtil.showToast("昵称不能为空");
			return false;
		}
		return true;
	}

	private final TextWatcher mNicknameWatcher = new SimpleTextWatcher() {
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
			super.onTextChanged(s, start, before, count);
			// Text containing any Chinese character gets a 10-character filter for later edits,
			// otherwise 50; the filter is recomputed on every change.
			if (StringUtil.isContainChinese(s.toString())) {
				etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
			} else {
				etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
			}

			String compl = etName.getText().toString();
			String replace = compl.replace(" ", "");
			// setText re-enters this watcher; the second pass finds no spaces and stops there, so
			// typing "a b" leaves "ab" with the cursor moved to the end.
			if (!compl.equals(replace)) {
				etName.setText(replace);
			}
			etName.setSelection(etName.length());
			if (TextUtils.isEmpty(etName.getText().toString())) {
				btn_ok.setEnabled(false);
			} else {
				btn_ok.setEnabled(true);
			}
		}
	};


    /**
	 * 清除昵称信息.
	 */
	private void clearNickname() {
		etName.getText().clear();
	}

	@Override
	public void initView() {
		btn_ok.setEnabled(false);
		go_back.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		ivClearNickname.setOnClickListener(this);
		etName.addTextChangedListener(mNicknameWatcher);
		// An optional extra; when present, the label tells the user that the login password is the
		// last six digits of the phone number, followed by the value.
		String password = getIntent().getStringExtra("PASS_WORD");
		if (!TextUtils.isEmpty(password)) {
			tvSettingName.setText("您的登录密码为手机号码后6位:" + password);
		}
	}

	public void requestGN100(final SetStudnetParams.Params params) {

		TwNetApi.setStudnetParams(params, mHandler);
	}

	private TextHttpCallback mHandler = new TextHttpCallback() {
		@Override
		public void onFailure(int arg0, Header[] arg1, String content, Throwable e) {
			DialogUtil.hideWaitDialog();
			ToastUtil.showErrorInfoTip("设置失败");
			// After the generic failure toast, a second toast tells a missing connection apart
			// from a load that failed with a connection.
			if (TDevice.hasInternet()) {
				ToastUtil.showErrorInfoTip(getString(R.string.loading_failed));
			} else {
				ToastUtil.showErrorInfoTip(getString(R.string.network_error));
			}

		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String content) {
			DialogUtil.hideWaitDialog();
			try {
				if (content != null) {
					Gson gson = new Gson();
					Result msg = gson.fromJson(content, Result.class);
					// A null body, a non-OK result and unparseable JSON all end in the same
					// failure toast, and the nickname is then not saved locally.
					if (msg.OK()) {
						ToastUtil.showSuccessInfoTip("设置成功");
						saveNickname();
						finish();
					} else {
						ToastUtil.showErrorInfoTip("设置失败");
					}
				} else {
					ToastUtil.showErrorInfoTip("设置失败");
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				ToastUtil.showErrorInfoTip("设置失败");
			}
		}
	};

	//拦截返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so it cannot leave this screen: a toast says the student name cannot be
		// empty and the whole task moves to the background.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			ToastUtil.showErrorInfoTip("学生姓名不能为空");
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
