/*
 * Requests that a verification code be sent to a phone number. On an OK result it shows a success
 * tip and calls requestSmsCodeSuccess. Code 2009 with a non-empty errMsg calls usernameExisted
 * with no toast, any other result toasts errMsg and calls requestSmsCodeFailure, and transport
 * failures also reach requestSmsCodeFailure.
 */
package com.qualatec.twschool.ui.mode_login_register.http_action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.util.ToastUtil;

public abstract class GetSmsCodeHttpAction extends BaseHttpAction {
    private String mPhone;


    @Override
    public void requestSuccess(String responseString) {
        try {
            Result result = new Gson().fromJson(responseString, Result.class);
            if (result.OK()) {
                ToastUtil.showSuccessInfoTip(mContext.getString(R.string.tip_send_verification_code_success));
                requestSmsCodeSuccess();
            }else if(USERNAME_EXISTED == result.code && !TextUtils.isEmpty(result.errMsg)){
                //该手机号已经被注册
                usernameExisted();
            }else {
                // Also reached when the code is 2009 but errMsg is empty or null, so that case
                // counts as a plain failure.
                ToastUtil.showErrorInfoTip(result.errMsg);
                requestSmsCodeFailure();
            }
        } catch (Exception e) {
            // A parse error shows a tip and calls requestSmsCodeFailure.
            ToastUtil.showErrorInfoTip(mContext.getResources().getString(R.string.parser_error));
            requestSmsCodeFailure();
        }
    }

    @Override
    public void requestFailure(int statusCode) {
        requestSmsCodeFailure();
    }

    /**
     * The number gets a +86 prefix, and code is passed through unchanged as the second argument of
     * getVerificationCode.
     */
    public void requestHttp(String phone,String code) {
        mPhone = phone;
        String mobile = "+86" + mPhone;
        TwNetApi.getVerificationCode(mobile,code, mHandler);
    }

    public abstract void requestSmsCodeFailure();

    /**
     * Does nothing by default, like usernameExisted, so subclasses only have to implement
     * requestSmsCodeFailure.
     */
    public void requestSmsCodeSuccess(){

    }

    public void usernameExisted(){

    }

    /**
     * Declared after its use, but it is read only when a response arrives, long after the instance
     * has been built.
     */
    private final int USERNAME_EXISTED = 2009;
}
