/*
 * Edits the user's intro text and saves it to the server. The watcher attached in initView limits
 * length, strips spaces and enables the save button only while text is present; a save tap sends
 * the uid and text through TwNetApi with SaveTextHttpCallback. On a response with code 0 the text
 * goes back to the caller under INTRO_STRING with RESULT_OK and the screen closes. Both callback
 * paths hide the wait dialog shown before the request.
 */
package com.qualatec.twschool.ui;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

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
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.SimpleTextWatcher;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.EmptyLayout;

import org.apache.http.Header;

/**
 * 编辑个人信息--简介
 */
public class SettingIntroActivity extends BaseFragmentActivity   {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_intro;
    }

    @Bind(R.id.go_back)
    RelativeLayout goBack;
    /** 输入框内容 **/
    @Bind(R.id.et_content)
    EditText etContent;
    /** 保存 **/
    @Bind(R.id.btn_save)
    Button btnSave;
    /** 弹出提示 **/
    private EmptyLayout emptyLayout;

    private final TextWatcher mIntroWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            super.onTextChanged(s, start, before, count);
            /**汉字占两个字符*/
            if (StringUtil.isContainChinese(s.toString())) {
                // The cap is chosen again on every change: text containing any Chinese character
                // gets 20 characters, other text 40, so adding one Chinese character to Latin text
                // lowers the cap from 40 to 20.
                etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            } else {
                etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
            }
            String contain = etContent.getText().toString();
            // Spaces are removed by rewriting the text, so a b becomes ab. setText fires this
            // watcher again, and that second pass finds no spaces, so the rewrite stops there.
            String contain_trim = contain.replace(" ", "");
            //不允许空格
            if (!contain.equals(contain_trim))
                etContent.setText(contain_trim);
            // Puts the cursor at the end of the text on every change, including after a rewrite.
            etContent.setSelection(etContent.length());
            //输入框内容为空时，不允许点击
            if (!TextUtils.isEmpty(etContent.getText().toString())) {
                //简介非空
                btnSave.setEnabled(true);
            } else {
                btnSave.setEnabled(false);
            }

        }
    };
    private boolean isLoading = false;
    private boolean isError = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                String inforString = etContent.getText().toString();
                // Empty text only shows an error toast and sends nothing.
                if (!TextUtils.isEmpty(inforString)) {
                    requestSaveBirthday(inforString);
                } else {
                    ToastUtil.showErrorInfoTip("请输入简介信息!");
                }
                break;
            case R.id.go_back:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        goBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        // Starts disabled because the field is empty until the watcher sees text.
        btnSave.setEnabled(false);
        etContent.addTextChangedListener(mIntroWatcher);

    }

    public void requestSaveBirthday(String info) {
        DialogUtil.showWaitDialog(this,false);
        SetStudnetParams.Params params = new SetStudnetParams.Params();
        // Sends the logged-in uid as a string, with the text as desc.
        params.uid = String.valueOf(UserManager.getInstance().getLoginUid());
        params.desc = info;
        TwNetApi.setStudnetParams(params,saveTextHttpCallback);
    }

    /** 保存简介回调 **/
    SaveTextHttpCallback saveTextHttpCallback = new SaveTextHttpCallback();
    public class SaveTextHttpCallback extends TextHttpCallback {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            // The wait dialog from requestSaveBirthday is hidden before any toast.
            DialogUtil.hideWaitDialog();
			ToastUtil.showErrorInfoTip("保存失败");
            // No network is reported as a network error and any other status as a load
            // failure. Both follow the save-failed toast.
            if (TDevice.hasInternet()) {
                ToastUtil.showLoadFailed();
            } else {
                ToastUtil.showNetworkError();
            }
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
            DialogUtil.hideWaitDialog();
            try {
                Gson gson = new Gson();
                Result result = gson.fromJson(arg2, Result.class);
                // Code 0 counts as saved; any other code shows the server's errMsg and keeps the
                // screen open for another try.
                if (result.code == 0) {
                    ToastUtil.showSuccessInfoTip("保存成功");
                    // The returned text is read from the field when the response arrives, not
                    // taken from the request.
                    String string = etContent.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("INTRO_STRING", string);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showErrorInfoTip(result.errMsg);
                }
            } catch (JsonSyntaxException e) {
                // json数据解析异常
                ToastUtil.showErrorInfoTip("保存失败");
            }
		}
    	
    };

}
