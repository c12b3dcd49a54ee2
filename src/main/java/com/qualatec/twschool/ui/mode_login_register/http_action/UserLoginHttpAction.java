/*
 * Logs a user in with a username and password. requestHttp stores both and calls TwNetApi.login.
 * requestSuccess parses the body into LoginResult, and on OK it copies the stored credentials into
 * the result, sets its type from types, saves it through UserManager and then calls loginSuccess.
 * Server rejection and parse errors go to loginFailure, which shows a toast and hides the dialog,
 * while transport failures go to netError, which does nothing by default.
 */
package com.qualatec.twschool.ui.mode_login_register.http_action;

import com.google.gson.Gson;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.bean.LoginResult;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.ToastUtil;

public abstract class UserLoginHttpAction extends BaseHttpAction {
    /**
     * Protected so SmsLoginHttpAction can set them before sending, and both are copied into the
     * saved user info.
     */
    protected String mUsername;
    protected String mPassWord;

    public String getmUsername() {
        return mUsername;
    }

    public void setmUsername(String mUsername) {
        this.mUsername = mUsername;
    }

    public String getmPassWord() {
        return mPassWord;
    }

    public void setmPassWord(String mPassWord) {
        this.mPassWord = mPassWord;
    }

    @Override
    public void requestSuccess(String responseString) {
        try {
            LoginResult loginResult = new Gson().fromJson(responseString, LoginResult.class);
            if (loginResult.OK()) {
                // These must still hold the values of the request that produced this response, so
                // a second requestHttp before the reply would save the newer credentials.
                loginResult.result.username = mUsername;
                loginResult.result.password = mPassWord;
                loginResult.result.setType(loginResult.result.types);
                // Saved before loginSuccess runs, so the subclass sees the user already stored.
                UserManager.getInstance().saveUserInfo(loginResult.result);
                //登录成功后
                loginSuccess(loginResult);
            } else {
                loginFailure(loginResult.errMsg);
            }
        } catch (Exception e) {
            // Any exception, including one thrown inside saveUserInfo or loginSuccess, ends in
            // loginFailure with the parser-error text.
            e.printStackTrace();
            loginFailure(mContext.getResources().getString(R.string.parser_error));
        }
    }


    @Override
    public void requestFailure(int statusCode) {
        netError(statusCode);
    }


    public void requestHttp(String username, String password) {
        mUsername = username;
        mPassWord = password;
        TwNetApi.login(mUsername, password, mHandler);
    }

    protected abstract void loginSuccess(LoginResult loginResult);

    public void netError(int statusCode){

    }

    /**
     * A subclass that overrides this without calling super loses both the toast and the dialog
     * hiding.
     */
    public void loginFailure(String errMsg){
        ToastUtil.showErrorInfoTip(errMsg);
        DialogUtil.hideWaitDialog();
    }

}
