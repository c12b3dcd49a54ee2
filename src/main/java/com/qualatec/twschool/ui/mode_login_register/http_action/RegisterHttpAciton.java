/*
 * Submits a registration through TwNetApi.register2 and calls registerSuccess only when the parsed
 * code is 0. Any other code shows errMsg, a parse error shows the parser-error tip, and neither
 * calls a subclass method.
 */
package com.qualatec.twschool.ui.mode_login_register.http_action;

import android.util.Log;

import com.google.gson.Gson;
import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.util.ToastUtil;

public abstract class RegisterHttpAciton extends BaseHttpAction {

    public void requestHttp(String nickName,String userName,String password,String mobile,String validCode) {
        // The sixth argument is always "1", and validCode is the SMS code checked elsewhere.
        TwNetApi.register2(nickName, userName, password,mobile, "1", validCode, mHandler);
    }

    @Override
    public void requestSuccess(String responseString) {
        try {
            Log.d("dev","注册返回数据:"+responseString);
            Result result = new Gson().fromJson(responseString, Result.class);
            // Compares code with 0 directly instead of calling Result.OK().
            if (0 == result.code) {
                registerSuccess();
            } else {
                ToastUtil.showErrorInfoTip(result.errMsg);
            }
        } catch (Exception e) {
            ToastUtil.showErrorInfoTip(mContext.getResources().getString(R.string.parser_error));
        }
    }

    @Override
    public void requestFailure(int statusCode) {
    }
    public abstract void registerSuccess();
}
