/*
 * Checks an SMS verification code for a phone number. requestHttp prefixes the number with +86 and
 * sends it through TwNetApi.checkVerify with the inherited handler. requestSuccess parses the body
 * into Result and calls checkSmsCodeSuccess when OK() holds, otherwise it shows errMsg and calls
 * checkSmsCodeFailure, and transport failures reach checkSmsCodeFailure as well.
 */
package com.qualatec.twschool.ui.mode_login_register.http_action;

import com.google.gson.Gson;
import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.util.ToastUtil;

public abstract class CheckSmsCodeAction extends BaseHttpAction {
    /**
     * Hold the values of the latest requestHttp call.
     */
    private String mPhone;
    private String mSmsCode;

    @Override
    public void requestSuccess(String responseString) {

        try {
            // A null body makes Gson return null, so result.OK() throws and the catch block
            // handles it.
            Result result = new Gson().fromJson(responseString, Result.class);
            if (result.OK()) {
                checkSmsCodeSuccess();
            } else {
                ToastUtil.showErrorInfoTip(result.errMsg);
                checkSmsCodeFailure();
            }
        } catch (Exception e) {
            // A parse error shows a tip and is reported through checkSmsCodeFailure.
            ToastUtil.showErrorInfoTip(mContext.getResources().getString(R.string.parser_error));
            checkSmsCodeFailure();
        }
    }

    @Override
    public void requestFailure(int statusCode) {
        checkSmsCodeFailure();
    }

    public void requestHttp(String phone, String smsCode) {
        mPhone = phone;
        mSmsCode = smsCode;
        // For phone "123" the mobile sent is "+86123", and a number that already carries the
        // prefix gets it twice.
        String mobile = "+86" + phone;

        TwNetApi.checkVerify(mobile, smsCode, mHandler);
    }

    public abstract void checkSmsCodeSuccess();

    /**
     * Does nothing by default. Runs on server rejection, an unreadable response and transport failure.
     */
    public void checkSmsCodeFailure(){

    }
}
