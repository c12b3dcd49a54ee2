/*
 * Receives WeChat SDK callbacks and runs the WeChat login chain. A successful auth response stores
 * the code and calls requstAccessTokenGN100. Its reply, parsed by mHandler under flag 0, stores
 * the token and openid and calls requstUserInfoGN100. That reply, under flag 1, becomes login
 * params sent to TwNetApi.querywhetherBinding with flag set to 2. The last reply opens
 * CheckBindActivity, saves the user and broadcasts a user change, or fails. Each step reads fields
 * written by the step before, so the requests only work in this order; share responses just toast
 * and finish.
 */
package com.qualatec.twschool.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.qualatec.twschool.AppManager;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.RestClient;
import com.qualatec.twschool.api.retrofit.callback.IFailure;
import com.qualatec.twschool.api.retrofit.callback.ISuccess;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.Base;
import com.qualatec.twschool.bean.LoginResult;
import com.qualatec.twschool.bean.ThirdPartyLoginParams;
import com.qualatec.twschool.ui.CheckBindActivity;
import com.qualatec.twschool.ui.mode_login_register.LoginActivity;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.apache.http.Header;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    private String code;
    private String access_token;
    private String openid;
    /**
     * Holds 0, 1 or 2 and picks which branch of mHandler parses a reply; each request sets it
     * before sending, so a reply is read by the step that issued it.
     */
    private int flag;            //标记http-url 为了进入callback后区分流程
    private UserInfo info;
    /**
     * Set to the newest instance in onCreate and cleared in onDestroy only if it still points at
     * the instance being destroyed, so a newer instance is not wiped out.
     */
    public static WXEntryActivity wxEntryActivity;
    /**
     * One callback serves all three requests; the two request methods forward their replies here
     * with null headers, and on failure they pass status 0 and a null body.
     */
    private TextHttpCallback mHandler = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Log.d("WXEntryActivity", flag + ":微信登陆回馈数据");
            DialogUtil.hideWaitDialog();
            Gson gson = new Gson();
            try {
                // Flag 0 reads the token reply; access_token and openid must be stored before
                // requstUserInfoGN100 runs, because that method builds its URL from these two
                // fields.
                if (flag == 0) {//access_token & openId
                    Return rt = gson.fromJson(responseString.toString(), Return.class);
                    access_token = rt.access_token;
                    openid = rt.openid;
                    requstUserInfoGN100();
                } else if (1 == flag) {//UserInfo
                    info = gson.fromJson(responseString.toString(), UserInfo.class);
                    // The server gets the WeChat unionid as openId, the access token as authCode
                    // and "2" as type; info is kept in a field because the flag 2 branch reads it
                    // again.
                    ThirdPartyLoginParams.Params params = new ThirdPartyLoginParams.Params();
                    params.nickName = info.nickname;
                    params.info = info;
                    params.thumbUrl = info.headimgurl;
                    params.type = "2";
                    params.openId = info.unionid;
                    params.authCode = access_token;
                    // Set before the binding query so its reply reaches the third branch, since
                    // querywhetherBinding reports back through this same callback.
                    flag = 2;
                    DialogUtil.showWaitDialog(WXEntryActivity.this,
                            R.string.progress_check_verification_code, false);
                    TLog.log("WXEntryActivity", responseString);
                    TwNetApi.querywhetherBinding(params, mHandler); //binding
                } else if (2 == flag) {
                    TLog.log("WXEntryActivity", responseString);
                    LoginResult result = new Gson().fromJson(responseString.toString(), LoginResult.class);
                    // Server code 1037 opens CheckBindActivity with the WeChat avatar, nickname
                    // and unionid, and returns before any login is saved.
                    if (1037 == result.code) {
                        // 跳转到绑定界面
                        Intent intent = new Intent(WXEntryActivity.this, CheckBindActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "2");
                        bundle.putString("profile_image_url", info.headimgurl);
                        bundle.putString("screen_name", info.nickname);
                        bundle.putString("openid", info.unionid);
                        Log.d("WXEntryActivity", "绑定信息:" + info.openid);

                        intent.putExtras(bundle);
                        startActivity(intent);
                        return;
                    }
                    // On success the username and password are blanked and the type is set from
                    // types before saving, then LoginActivity is closed and handleLoginSuccess
                    // ends the flow.
                    if (result.OK()) {
                        DialogUtil.showWaitDialog(WXEntryActivity.this,
                                R.string.progress_check_verification_code, false);
                        result.result.username = "";
                        result.result.password = "";
                        result.result.setType(result.result.types);
                        AppManager.getAppManager().finishActivity(LoginActivity.class);
                        UserManager.getInstance().saveUserInfo(result.result);
                        handleLoginSuccess();
                    } else {
                        // A result that is neither code 1037 nor OK takes the same path as a
                        // network failure.
                        onFailure(statusCode, headers, responseString, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception in parsing, such as malformed JSON or a null result field, also
                // ends in onFailure, so the wait dialog is always hidden.
                onFailure(statusCode, headers, responseString, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Every failure hides the dialog and closes this screen; the toast is the
            // server-timeout text when the device has internet and the no-internet text otherwise.
            DialogUtil.hideWaitDialog();
            finish();
            if (TDevice.hasInternet()) {
                ToastUtil.showToast(R.string.tip_request_server_timeout);
            } else {
                ToastUtil.showToast(R.string.tip_no_internet);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtil.hideWaitDialog();
        // Writes the static field through this, so it always points at the latest created
        // instance.
        this.wxEntryActivity = this;
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // handleIntent reads the WeChat result from the launching intent and calls onReq or onResp
        // on this handler.
        api.handleIntent(getIntent(), this);
        Log.d("WXEntryActivity","微信回调界面");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent before it is handed to the SDK again.
        setIntent(intent);
        api.handleIntent(intent, this);

    }

    @Override
    protected void onDestroy() {
        if (wxEntryActivity == this) {
            wxEntryActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    //取消拒绝失败
    @Override
    public void onResp(BaseResp resp) {
        // Only COMMAND_SENDMESSAGE_TO_WX has its own case; every other type, auth included, goes
        // to the default case, where errCode decides.
        switch (resp.getType()) {
            default:
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        DialogUtil.hideWaitDialog();
                        ToastUtil.showToast("拒绝");
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        DialogUtil.hideWaitDialog();
                        ToastUtil.showToast("取消");
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        // Kept in a field because requstAccessTokenGN100 reads code from it, not
                        // from a parameter.
                        code = ((SendAuth.Resp) resp).code;
                        DialogUtil.showWaitDialog(this,
                                R.string.progress_check_verification_code, false);
                        requstAccessTokenGN100();
                        break;
                    default:
                        // Error codes other than OK, denied and cancel only hide the dialog and
                        // leave this screen open.
                        DialogUtil.hideWaitDialog();
                        break;
                }
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    ToastUtil.showToast("分享成功");
                }
                // A share response always finishes the screen; the success toast shows only for
                // ERR_OK.
                finish();
                break;

        }
    }

    /**
     * Returns RESULT_OK with EXTRA_KEY_REQUEST_CODE set to 0, broadcasts the USER_CHANGE action so
     * listeners can reload the user, then finishes.
     */
    private void handleLoginSuccess() {
        Intent resultData = new Intent();
        resultData.putExtra("EXTRA_KEY_REQUEST_CODE", 0);
        setResult(Activity.RESULT_OK, resultData);
        //发送广播
        Intent mIntent = new Intent("com.gn100.action.USER_CHANGE");
        sendBroadcast(mIntent);
        finish();
    }

    /**
     * 获得access_token等
     */
    public void requstAccessTokenGN100() {
        // Set before the GET is sent so the reply is parsed by the token branch.
        flag = 0;
        RestClient.builder()
                .url("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" +
                        Constants.APP_ID + "&secret=" + Constants.API_KEY + "&code=" + code + "&grant_type=authorization_code")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response, int code) {
                        // The int parameter named code shadows the auth code field and is passed
                        // on as the status code.
                        mHandler.onSuccess(code, null, response);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        mHandler.onFailure(0, null, null, throwable);
                    }
                })
                .build().get();
    }

    /**
     * 获得用户信息
     */
    public void requstUserInfoGN100() {
        // Must run after the token reply, since the URL takes access_token and openid from fields
        // that the flag 0 branch sets.
        flag = 1;
        RestClient.builder()
                .url("https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response, int code) {
                        mHandler.onSuccess(code, null, response);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        mHandler.onFailure(0, null, null, throwable);
                    }
                })
                .build().get();
    }

    /**
     * Gson target for the token reply; only access_token and openid are read.
     */
    public class Return {
        public String access_token;
        public String openid;
        public String refresh_token;
        public String scope;
        public int expires_in;
        public String unionid;
    }

    /**
     * Gson target for the user info reply; unionid, nickname and headimgurl feed both the login
     * params and the bind screen.
     */
    public class UserInfo extends Base {
        public String openid;
        public String unionid;
        public String nickname;
        public String headimgurl;
        public String city;
        public String province;
        public String country;
        public int sex;
        public List<String> privilege;
    }
}
