/*
 * Logs in through TwNetApi.smsLogin instead of login, reusing the parsing, user saving and
 * callbacks of UserLoginHttpAction.
 */
package com.qualatec.twschool.ui.mode_login_register.http_action;

import com.qualatec.twschool.api.remote.TwNetApi;

public abstract class SmsLoginHttpAction extends UserLoginHttpAction {
    @Override
    public void requestHttp(String username, String password) {
        mUsername = username;
        mPassWord = password;
        TwNetApi.smsLogin(mUsername, mPassWord, mHandler);
    }
}
