/*
 * Lets the user edit the logged-in student's real name and send it to the server. initView
 * prefills the field from the launching intent when that intent carries a name. The save button
 * validates through prepareForSave and, if that passes, shows a wait dialog and posts the name
 * with the user id through TwNetApi, with mHandler receiving the reply. saveRealName returns the
 * stored name to the caller under real_name_key with RESULT_OK.
 */
package com.qualatec.twschool.ui.mode_personal;

import android.content.Intent;
import android.text.InputFilter;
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
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.SimpleTextWatcher;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.ToastUtil;

public class EditRealNameActivity extends BaseFragmentActivity {

	@Bind(R.id.go_back)
	RelativeLayout go_back;
	@Bind(R.id.tv_right)
	TextView tvRight;
	@Bind(R.id.et_real_name)
	AutoCompleteTextView etRealName;
	@Bind(R.id.iv_clear_real_name)
	ImageView ivClearRealName;

	/**
	 * Holds the trimmed real name set by prepareForSave, read by the request and by saveRealName.
	 */
	private String mNickname;

	private BaseStudentJsonHttpCallback mHandler = new BaseStudentJsonHttpCallback(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_edit_real_name;
	}

	@Override
	public void initView() {

		go_back.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		ivClearRealName.setOnClickListener(this);

		etRealName.addTextChangedListener(mNicknameWatcher);
		String nickname  = getIntent().getStringExtra("real_name_key");

		// A missing or empty extra leaves the field blank; otherwise the cursor is placed after
		// the prefilled name.
		if(!TextUtils.isEmpty(nickname)) {
			etRealName.setText(nickname);
			etRealName.setSelection(nickname.length());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_right:
				if(prepareForSave()) {
					SetStudnetParams.Params params = new SetStudnetParams.Params();
					params.realName = mNickname;
					params.uid = String.valueOf(UserManager.getInstance().getLoginUser().uid);

					DialogUtil.showWaitDialog(this, "正在更新",false);

					requestGN100(params);
				}
				break;
			case R.id.iv_clear_real_name:
				clearRealName();
				break;
			case R.id.go_back:
				finish();
				break;
		}
	}

	public void saveRealName(){
		Intent intent = getIntent();
		intent.putExtra("real_name_key", mNickname);
		setResult(RESULT_OK, intent);
		finish();
	}

	private boolean prepareForSave(){
		// Trimming first means only inner spaces are rejected: "  Ming " becomes "Ming" and
		// passes, "Li Ming" fails, and input made only of spaces trims to empty and gets the empty
		// message.
		mNickname = etRealName.getText().toString().trim();

		if(mNickname.contains(" ")){
			ToastUtil.showToast("姓名不能有空格");
			return false;
		}

		if(TextUtils.isEmpty(mNickname)){
			ToastUtil.showToast("姓名不能为空");
			return false;
		}

		// Last check: the name must also satisfy StringUtil.gbk, or it is refused with a generic
		// message.
		if(!StringUtil.gbk(mNickname)) {
			ToastUtil.showToast("姓名输入不符合要求");
			return false;
		}

		return true;
	}

	private void clearRealName(){
		etRealName.getText().clear();
	}

	public void requestGN100(SetStudnetParams.Params params) {
		TwNetApi.setStudnetParams(params, mHandler);
	}

	private final TextWatcher mNicknameWatcher = new SimpleTextWatcher(){
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			super.onTextChanged(s, start, before, count);

			// 含中文时最多10个字符，否则最多50个
			if(StringUtil.isContainChinese(s.toString())) {
				// The cap is chosen again on every change. Once the text contains Chinese, later
				// edits are held to 10 characters; deleting all the Chinese lifts the cap back to
				// 50.
				etRealName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
			}else {
				etRealName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
			}

			ivClearRealName.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
		}
	};


}
