/*
 * Collects a user's real name, validates it, and submits it to the bind-real-name API together
 * with the mobile, type and openid extras from the launching Intent. A click on the right title
 * text or the bind button runs prepareForSave, shows a wait dialog and calls requestGN100. On a
 * zero response code, mHandler stores the returned user with cleared credentials, reports
 * RESULT_OK, broadcasts a user-change action and closes the login screens. Both back paths ask for
 * confirmation before finishing.
 */
package com.qualatec.twschool.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.qualatec.twschool.AppManager;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.LoginResult;
import com.qualatec.twschool.ui.mode_login_register.LoginActivity;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.SimpleTextWatcher;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.ToastUtil;

import org.apache.http.Header;

public class BindRealNameActivity extends BaseFragmentActivity {

    /**
     * Package-private so the binder above can assign them directly.
     */
    @Bind(R.id.go_back) RelativeLayout go_back;
    @Bind(R.id.tv_right) TextView tvRight;
    @Bind(R.id.et_real_name) AutoCompleteTextView etRealName;
    @Bind(R.id.iv_clear_real_name) ImageView ivClearRealName;
    @Bind(R.id.bt_bind) Button btBind;
    /**
     * Overwritten in initView from Intent extras, and getStringExtra returns null for an absent
     * extra, so these can end up null despite the empty defaults.
     */
    private String mobile = "";
    private String type = "";
    private String openId = "";
    /**
     * Set by prepareForSave and sent by requestGN100, so validation has to run before each
     * request.
     */
    private String mNickname;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.go_back:
                showDialog();
                break;
            case R.id.tv_right:
            // The title-bar text and the bind button share one submit path.
            case R.id.bt_bind:
                if (prepareForSave()) {
                    // Hidden again by both onFailure and onSuccess of mHandler.
                    DialogUtil.showWaitDialog(this,"正在提交...",false);
                    requestGN100();
                }
                break;
            case R.id.iv_clear_real_name:
                clearRealName();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back goes through the same confirmation as the title-bar back button instead of
        // finishing at once.
        showDialog();
    }

    /**
     * Shows an alert and returns false when the field is empty or fails StringUtil.isEnglish, so
     * no request is sent; an empty field stops at the first check.
     */
    private boolean prepareForSave() {
        mNickname = etRealName.getText().toString();
        if (TextUtils.isEmpty(mNickname)) {
            DialogUtil.showAlertDialog(this, "姓名不能为空", "好的");
            return false;
        }
        if (!StringUtil.isEnglish(mNickname)) {
            DialogUtil.showAlertDialog(this, "姓名只能为中文或英文", "好的");
            return false;
        }
        return true;
    }


    public void showDialog() {
        // The first button only dismisses the dialog and keeps the user here; the second finishes
        // the activity.
        DialogUtil.showConfirmDialog(true, this, "", "您正在注册拓维学堂，确定放弃并返回？", "留在这里", "放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    private void clearRealName() {
        etRealName.getText().clear();
    }

    @Override
    public void initView() {
        go_back.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        ivClearRealName.setOnClickListener(this);
        btBind.setOnClickListener(this);
        etRealName.addTextChangedListener(mNicknameWatcher);
        // Read here rather than at submit time, so all three values are fixed once the screen is
        // set up.
        mobile = getIntent().getStringExtra("mobile");
        openId = getIntent().getStringExtra("openid");
        type = getIntent().getStringExtra("type");
    }

    /**
     * Runs on every edit: text containing Chinese characters is capped at 10 characters, any other
     * text at 50, so adding one Chinese character to a Latin name switches the limit from 50 to
     * 10.
     */
    private final TextWatcher mNicknameWatcher = new SimpleTextWatcher(){
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            if (StringUtil.isContainChinese(s.toString())){
                etRealName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            }else{
                etRealName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            }
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            ivClearRealName.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);

            // The bind button is enabled only while the field has text; an empty name can still be
            // submitted through tv_right, where prepareForSave rejects it.
            if (TextUtils.isEmpty(s.toString())){
                btBind.setEnabled(false);
            }else {
                btBind.setEnabled(true);
            }
        }
    };

    public void requestGN100() {
        // The outcome arrives asynchronously in mHandler rather than as a return value.
        TwNetApi.bindRealName(mobile, mNickname,type,openId, mHandler);
    }

    private TextHttpCallback mHandler = new TextHttpCallback() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            DialogUtil.hideWaitDialog();

            // Chooses between two toasts according to TDevice.hasInternet.
            if (TDevice.hasInternet()) {
                ToastUtil.showNetworkError();
            } else {
                ToastUtil.showLoadFailed();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DialogUtil.hideWaitDialog();

            // A non-zero code shows errMsg and returns, leaving the activity open with no user
            // saved.
            LoginResult result = new Gson().fromJson(responseString, LoginResult.class);
            if (result.code != 0) {
                ToastUtil.showToast(result.errMsg);
                return;
            }
            //清空保存的密码
            result.result.username = "";
            result.result.password = "";
            // Copies the types value into the type setter before saving, so the stored user
            // carries it.
            result.result.setType(result.result.types);
            // Saved before handleLoginSuccess sends its broadcast, so the stored user already
            // exists when the broadcast goes out.
            UserManager.getInstance().saveUserInfo(result.result);
            handleLoginSuccess();

        }
    };


    public void closeActivity() {
        // Finishes LoginActivity and CheckBindActivity through AppManager and then this activity,
        // so the whole login flow closes together.
        AppManager manager = AppManager.getAppManager();
        manager.finishActivity(LoginActivity.class);
        manager.finishActivity(CheckBindActivity.class);
        finish();
    }


    private void handleLoginSuccess() {    // 回调之前登录的页面, 回调后关闭所有登录注册的页面
        Intent intent = new Intent();
        // The caller receives RESULT_OK with request code 0 under EXTRA_KEY_REQUEST_CODE.
        intent.putExtra("EXTRA_KEY_REQUEST_CODE", 0);
        setResult(RESULT_OK, intent);
        sendBroadcast(new Intent("com.gn100.action.USER_CHANGE"));
        closeActivity();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_real_name;
    }
}
