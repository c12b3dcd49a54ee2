/*
 * Starts third-party login: a WeChat authorization request through the WeChat OpenSDK, and QQ
 * authorization or QQ user-info retrieval through the Umeng social service. All three entry points
 * share the static lastTime, so a call that arrives within 2000 of the previous accepted one, as
 * read from DateTimeUtil.getNetworkTime, is dropped. The WeChat path also checks connectivity
 * first. Results arrive asynchronously: through the listener passed in for QQ, while no WeChat
 * callback is handled in this class.
 */
package com.qualatec.twschool.util;

import android.app.Activity;

import com.qualatec.twschool.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMQQSsoHandler;

/**
 * @Description:  登录在这里
 */
public class LoginUtils {

    /**
     * Last accepted call time, shared by wxLoginUtils and both qqLoginUtils overloads, so a QQ
     * login right after a WeChat login can be dropped as a repeat; it starts at 0, so the first
     * call passes whenever the network time is above 2000.
     */
    static long lastTime;

    /******************************
     * 微信登录 start
     ******************************/
    public static void wxLoginUtils(Activity activity) {
        //验证是否有网络
        if (!TDevice.isNetworkConnected()) {
            // Both early returns in this method hide the wait dialog; the QQ overloads never touch
            // it.
            DialogUtil.hideWaitDialog();
            ToastUtil.showToast("网络异常");
            return;
        }
        //限制2秒内不能连续点击
        long time = DateTimeUtil.getNetworkTime();
        // Example: with lastTime 10000 and time 11500 the gap is 1500, at most 2000, so the call
        // is dropped and lastTime stays 10000; time 12001 passes and becomes the new lastTime.
        if (time - lastTime <= 2000) {
            DialogUtil.hideWaitDialog();
            return;
        } else {
            lastTime = time;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        final SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo is the WeChat scope that allows reading the user's profile; the
        // authorization result is not received by this method.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }
    /******************************
     * 微信登录 end
     ******************************/

    /******************************
     * QQ qq登录
     * @param activity       需要进行qq的Activity的Content
     * @param umAuthListener qq回调
     ******************************/
    public static UMSocialService qqLoginUtils(Activity activity, SocializeListeners.UMAuthListener umAuthListener) {
        UMSocialService mController = null;
        //防止连点重复调用
        long time = DateTimeUtil.getNetworkTime();
        // The service is fetched before the repeat check, so a dropped call still returns the
        // controller rather than null.
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        if (time - lastTime <= 2000) {
            return mController;
        } else {
            lastTime = time;
        }

        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, activity.getResources().getString(R.string.umeng_qq_login_id)
                , activity.getResources().getString(R.string.umeng_socialize_text_qq_key));
        // The QQ SSO handler is registered on every accepted call before doOauthVerify, giving the
        // SDK the QQ app id and key from resources.
        qqSsoHandler.addToSocialSDK();

        mController.doOauthVerify(activity, SHARE_MEDIA.QQ, umAuthListener);
        return mController;

    }

    /******************************
     * QQ qq登录获取用户信息
     * @param activity       需要进行qq的Activity的Content
     * @param umDataListener qq回调
     ******************************/
    public static UMSocialService qqLoginUtils(Activity activity, SocializeListeners.UMDataListener umDataListener) {
        UMSocialService mController = null;
        long time = DateTimeUtil.getNetworkTime();
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        if (time - lastTime <= 2000) {
            return mController;
        } else {
            lastTime = time;
        }

        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, activity.getResources().getString(R.string.umeng_qq_login_id)
                , activity.getResources().getString(R.string.umeng_socialize_text_qq_key));
        qqSsoHandler.addToSocialSDK();

        // Same flow as the authorization overload, but it requests the QQ user's platform info,
        // which is delivered to umDataListener.
        mController.getPlatformInfo(activity, SHARE_MEDIA.QQ, umDataListener);
        return mController;

    }
}
