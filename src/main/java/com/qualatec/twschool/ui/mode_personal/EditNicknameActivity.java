/*
 * Lets the user edit the logged-in student's nickname and send it to the server. initView prefills
 * the field from the launching intent. The save button runs prepareForSave and, if that passes,
 * shows a wait dialog and posts the nickname with the user id through TwNetApi, with mHandler as
 * the callback. saveNickname writes the name to the local login user and returns it to the caller
 * as a RESULT_OK intent.
 */
package com.qualatec.twschool.ui.mode_personal;

import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.base.BaseStudentJsonHttpCallback;
import com.qualatec.twschool.bean.SetStudnetParams;
import com.qualatec.twschool.bean.User;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.SimpleTextWatcher;
import com.qualatec.twschool.util.ToastUtil;

public class EditNicknameActivity extends BaseFragmentActivity {

	@Bind(R.id.go_back)
	RelativeLayout go_back;
	@Bind(R.id.tv_right)
	TextView tvRight;
	@Bind(R.id.et_nickname)
	AutoCompleteTextView etNickname;
	@Bind(R.id.iv_clear_nickname)
	ImageView ivClearNickname;

	/**
	 * Set by prepareForSave from the field's text, then read by the request and by saveNickname.
	 */
	private String mNickname;

	private BaseStudentJsonHttpCallback mHandler = new BaseStudentJsonHttpCallback(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_edit_nickname;
	}

	@Override
	public void initView() {

		go_back.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		ivClearNickname.setOnClickListener(this);

		etNickname.addTextChangedListener(mNicknameWatcher);
		String nickname  = getIntent().getStringExtra("nick_name_key");

		// Prefilled text is cut to its first 15 characters: a 20-character nickname shows
		// characters 0 to 14, with the cursor placed after them.
		if(nickname.length() > 15){
			nickname = nickname.substring(0,15);
		}
		etNickname.setText(nickname);
		etNickname.setSelection(nickname.length());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_right:
				if(prepareForSave()) {
					SetStudnetParams.Params params = new SetStudnetParams.Params();
					params.nickName = mNickname;
					params.uid = String.valueOf(UserManager.getInstance().getLoginUser().uid);

					DialogUtil.showWaitDialog(this, "正在更新",false);

					requestGN100(params);
				}
				break;
			case R.id.iv_clear_nickname:
				clearNickname();
				break;
			case R.id.go_back:
				finish();
				break;
		}
	}

	/**
	 * Updates the local user before finishing, and returns the name under the same key the intent
	 * arrived with, so the caller reads the new name back under nick_name_key.
	 */
	public void saveNickname(){
		setUserNickName(mNickname);
		Intent intent = getIntent();
		intent.putExtra("nick_name_key", mNickname);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 更新当前登录用户的昵称
	 */
	public void setUserNickName(String name){
		User user = UserManager.getInstance().getLoginUser();
		user.name = name;

		UserManager.getInstance().updateUserInfo(user);
	}

	private boolean prepareForSave(){
		mNickname = etNickname.getText().toString();

		// The space check runs before the empty check, so text made only of spaces gets the
		// no-spaces message. The text is not trimmed, so a trailing space also fails.
		if(mNickname.contains(" ")){
			ToastUtil.showToast("昵称不能有空格");
			return false;
		}

		if(TextUtils.isEmpty(mNickname)){
			ToastUtil.showToast("昵称不能为空");
			return false;
		}

		return true;
	}

	private void clearNickname(){
		etNickname.getText().clear();
	}

	public void requestGN100(SetStudnetParams.Params params) {
		TwNetApi.setStudnetParams(params, mHandler);
	}

	private final TextWatcher mNicknameWatcher = new SimpleTextWatcher(){
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			super.onTextChanged(s, start, before, count);
			// INVISIBLE hides the clear icon but keeps its space in the layout.
			ivClearNickname.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
		}
	};


}
