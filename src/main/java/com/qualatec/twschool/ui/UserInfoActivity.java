/*
 * Shows the logged-in user's uid and bound phone number, and opens either password reset or phone
 * binding. initView fills in the texts from UserManager and registers an Observer with
 * UpdataBindPhoneObservable, whose update refreshes the phone text from the current login user.
 * onDestroy removes that same observer, so the registration and the removal must stay paired.
 */
package com.qualatec.twschool.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.User;
import com.qualatec.twschool.observable.UpdataBindPhoneObservable;
import com.qualatec.twschool.util.UIHelper;

import java.util.Observable;
import java.util.Observer;

public class UserInfoActivity extends BaseFragmentActivity {

    @Bind(R.id.ll_bind_phone)
    RelativeLayout llBindPhone;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.ll_change_pass)
    RelativeLayout llChangePass;
    @Bind(R.id.go_back)
    RelativeLayout goBack;
    @Bind(R.id.tv_number)
    TextView tvNumber;

    /**
     * Kept in a field so that the same instance goes to both addObserver and deleteObserver;
     * update ignores its arguments and reads the login user again.
     */
    Observer observer = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            Log.d("UserInfoActivity", "更换绑定手机成功通知!");
            User user = UserManager.getInstance().getLoginUser();
            if (TextUtils.isEmpty(user.mobile)) {
                tvPhone.setText("未绑定");
            } else {
                tvPhone.setText(user.mobile);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {
        super.initView();
        goBack.setOnClickListener(this);
        llChangePass.setOnClickListener(this);
        llBindPhone.setOnClickListener(this);
        User user = UserManager.getInstance().getLoginUser();
        tvNumber.setText(user.uid + "");
        if (TextUtils.isEmpty(user.mobile)) {
            tvPhone.setText("未绑定");
        } else {
            tvPhone.setText(user.mobile);
        }

        UpdataBindPhoneObservable.getInstance().addObserver(observer);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.ll_change_pass:
                // The number handed to the reset screen comes from the stored property
                // user.mobile, not from the User object used elsewhere in this class.
                UIHelper.showRetrievePwdActivity(this, AppContext.getInstance().getProperty("user.mobile"), "重置密码");
                break;
            case R.id.ll_bind_phone:
                bindPhone();
                break;
        }
    }

    private void bindPhone() {
        User user = UserManager.getInstance().getLoginUser();
        // With no mobile number the bind screen opens with an empty number; otherwise the change
        // screen receives the current number.
        if (TextUtils.isEmpty(user.mobile)) {
            UIHelper.goBindPhoneActivity(getApplicationContext(), "", 1);
        } else {
            UIHelper.goChangePhoneActivity(getApplicationContext(), user.mobile);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the shared observable would keep the observer after destruction, and with
        // it this activity, since the anonymous class refers to the activity.
        UpdataBindPhoneObservable.getInstance().deleteObserver(observer);
    }

}
