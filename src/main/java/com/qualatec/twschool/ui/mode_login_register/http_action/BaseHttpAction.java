/*
 * Base for the login and register HTTP actions: each instance holds the application context and a
 * shared TextHttpCallback, mHandler, which subclasses pass to their TwNetApi calls. On failure the
 * callback shows an error tip chosen by status code, hides the wait dialog and calls
 * requestFailure. On success it passes the raw body to requestSuccess. On finish it calls
 * requestFinish, which by default hides the wait dialog, and subclasses parse the body into their
 * own callbacks.
 */
package com.qualatec.twschool.ui.mode_login_register.http_action;

import android.content.Context;
import android.util.Log;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.ToastUtil;

import org.apache.http.Header;

public abstract class BaseHttpAction {
    /**
     * Taken from the AppContext singleton's application context, so string resources can be read
     * without an Activity.
     */
    public Context mContext;

    public BaseHttpAction(){
        mContext = AppContext.getInstance().getApplicationContext();
    }

    public abstract void requestSuccess(String responseString);
    public abstract void requestFailure(int statusCode);
    public void requestFinish(){
        DialogUtil.hideWaitDialog();
    }

    /**
     * Each instance builds its own callback, and the anonymous class reads this instance's
     * mContext and calls its overridden request methods.
     */
    public TextHttpCallback mHandler =  new TextHttpCallback(){

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            Log.d("dev","网络访问失败!!!");
            Log.d("dev","注册返回失败:"+statusCode);
            // Status 0 shows the connect-time tip and -1 shows the server-timeout tip. Any other
            // code, such as 500, shows the generic loading-failed tip.
            switch (statusCode){
                case 0:
                    ToastUtil.showErrorInfoTip(mContext.getString(R.string.tip_connect_time_exception));
                    break;
                case -1:
                    ToastUtil.showErrorInfoTip(mContext.getString(R.string.tip_request_server_timeout));
                    break;
                default:
                    ToastUtil.showErrorInfoTip(mContext.getString(R.string.loading_failed));
                    break;
            }
            // The dialog is already hidden when requestFailure runs, and requestFinish hides it
            // again whenever onFinish is called.
            DialogUtil.hideWaitDialog();
            requestFailure(statusCode);

        }


        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
            // Only the body length is logged, or 0 for null, and a null body is still passed to
            // requestSuccess.
            Log.d("dev","登录数据:"+(responseString == null ? 0 : responseString.length()));
            requestSuccess(responseString);
        }

        @Override
        public void onFinish() {
            // A subclass that overrides requestFinish without calling super leaves the wait dialog
            // showing.
            super.onFinish();
            requestFinish();

        }
    };
}
