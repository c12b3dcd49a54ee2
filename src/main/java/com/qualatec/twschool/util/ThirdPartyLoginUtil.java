/*
 * Runs third-party sign-in through one shared instance. The WX path checks that the app is
 * installed and the network is up, shows a wait dialog and hands off to LoginUtils. The QQ path
 * shows the dialog and starts UMeng authorization with one of two listeners. On authorization
 * success the returned Bundle is kept in mBundle and the QQ profile is requested. The profile
 * callback combines both into a binding query, whose reply opens CheckBindActivity, saves the user
 * or shows an error. mActivity, mController and mBundle carry state between these asynchronous
 * callbacks, so a login call must set mActivity before any callback fires.
 */
package com.qualatec.twschool.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.qualatec.twschool.AppManager;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.LoginResult;
import com.qualatec.twschool.bean.ThirdPartyLoginParams;
import com.qualatec.twschool.ui.CheckBindActivity;
import com.qualatec.twschool.ui.mode_login_register.LoginActivity;
import com.qualatec.twschool.wxapi.Constants;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.utils.OauthHelper;

import java.util.Map;

import org.apache.http.Header;

/**
 * Kept as a single instance so that the listener fields below can reach the activity and bundle of
 * the login in progress.
 */
public class ThirdPartyLoginUtil {

    public static final int REQUEST_CODE_INIT = 0;

    public static final String EXTRA_KEY_REQUEST_CODE = "EXTRA_KEY_REQUEST_CODE";

    /**
     * 是否开启后退功能
     */
    public static final String EXTRA_KEY_ENABLE_BACK = "EXTRA_KEY_ENABLE_BACK";

    /**
     * 电话号码
     */
    public static final String EXTRA_KEY_PHONE_NUMBER = "EXTRA_KEY_PHONE_NUMBER";

    private final int requestCode = REQUEST_CODE_INIT;

    /**
     * Created on the first getInstance call.
     */
    private static ThirdPartyLoginUtil thirdPartyLoginUtil=null;

    /**
     * Set from LoginUtils.qqLoginUtils in qqLogin; the authorization listener requests profile
     * data only when this is non-null.
     */
    private UMSocialService mController;

    /**
     * Holds the authorization result; the profile callback reads openid, access_token and uid from
     * it, adds profile fields, and the bundle becomes the extras for CheckBindActivity.
     */
    private Bundle mBundle;

    /**
     * The activity of the latest login call; the callbacks use it for the application context,
     * starting activities, broadcasting and as the profile request's activity.
     */
    private Activity mActivity;

    private ThirdPartyLoginUtil(){
    }



    /**
     * Returns the same object on every call after the first.
     */
    public static ThirdPartyLoginUtil getInstance(){
        if (thirdPartyLoginUtil==null){
            synchronized (ThirdPartyLoginUtil.class){
                thirdPartyLoginUtil=new ThirdPartyLoginUtil();
            }
        }
        return thirdPartyLoginUtil;
    }

    /**
     * Checks that the app is installed before checking the network. With no connection it hides
     * any open wait dialog, shows a toast and returns. Otherwise it shows the wait dialog and then
     * delegates the rest of the flow to LoginUtils.wxLoginUtils.
     */
    public void wXLogin(Activity activity) {
        mActivity = activity;
        if (Constants.isInstallWX(activity)) {
            if (!TDevice.isNetworkConnected()){
                DialogUtil.hideWaitDialog();
                ToastUtil.showToast("网络异常");
                return;
            }
            DialogUtil.showWaitDialog(activity, R.string.progress_check_verification_code, false);
            LoginUtils.wxLoginUtils(activity);
        } else {
            ToastUtil.showToast("你还没安装微信");
        }
    }

    /**
     * The wait dialog is shown before the listener is chosen. If OauthHelper already reports
     * authentication, the data listener is passed in and handles the profile directly. Otherwise
     * the authorization listener runs first and then requests the profile itself through
     * mController.
     */
    public void qqLogin(Activity activity) {
        mActivity = activity;
        DialogUtil.showWaitDialog(activity, R.string.progress_check_verification_code, false);
        if (OauthHelper.isAuthenticated(activity.getApplicationContext(), SHARE_MEDIA.SINA)) {
            mController = LoginUtils.qqLoginUtils(activity, umDataListener);
        } else {
            mController = LoginUtils.qqLoginUtils(activity, umAuthListener);
        }
    }

    /**
     * 判断qq是否可用
     */
    public boolean isInstallQQ(Context context) {
        // Delegates to checkApkExist with a fixed package name.
        return checkApkExist(context, "com.tencent.mqq");
    }

    /**
     * 检测指定包名的APK是否安装。
     *
     * @return true表示已经安装，false表示没有安装。
     */
    public boolean checkApkExist(Context context, String packageName) {

        // A null or empty name returns false without asking PackageManager.
        if (TextUtils.isEmpty(packageName)) {

            return false;

        }
        try {
            // getApplicationInfo throws NameNotFoundException for an unknown package.
            // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
            // data.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



    /**
     * 授权监听器
     */
    private SocializeListeners.UMAuthListener umAuthListener=new SocializeListeners.UMAuthListener() {
        /**
         * @param bundle     授权成功之后将返回一个包含授权信息的Bundle
         * @param share_media 授权的平台
         * @功能描述 进行授权出路的回调
         */
        @Override
        public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
            // Must be stored before the profile request, because umDataListener reads the token
            // fields from mBundle.
            mBundle = bundle;
            // 获取相关授权信息
            if (mController != null) {
                // 获取该用户
                mController.getPlatformInfo(mActivity, SHARE_MEDIA.QQ, umDataListener);
            }
        }

        /**
         * @param share_media 授权平台
         * @功能描述 取消授权的回调函数
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            // Cancelling only closes the dialog and shows no message.
            DialogUtil.hideWaitDialog();
        }

        @Override
        public void onError(SocializeException e, SHARE_MEDIA share_media) {
            ToastUtil.showToast("授权失败!原因-->可能网络不太好..");
            DialogUtil.hideWaitDialog();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };


    /**
     * 资源获取监听
     */
    private SocializeListeners.UMDataListener umDataListener=new SocializeListeners.UMDataListener() {
        @Override
        public void onComplete(int status, Map<String, Object> map) {
            // Only status 200 with a non-null map goes on to the binding query; any other result
            // hides the wait dialog and leaves the state as it is.
            if (status == 200 && map != null) {
                // The same openid, token, image and name values go into Params, into the nested
                // InfoEntity, and back into mBundle. This way both the binding query and
                // CheckBindActivity receive them. type is fixed to "1" on this path.
                ThirdPartyLoginParams.Params params=new ThirdPartyLoginParams.Params();
                params.openId=mBundle.getString("openid");
                params.authCode=mBundle.getString("access_token");
                params.thumbUrl=(String)map.get("profile_image_url");
                params.nickName=(String)map.get("screen_name");
                params.type="1";
                ThirdPartyLoginParams.InfoEntity user_infoEntity=new ThirdPartyLoginParams.InfoEntity();
                user_infoEntity.openid=mBundle.getString("openid");
                user_infoEntity.access_token=mBundle.getString("access_token");
                user_infoEntity.profile_image_url=(String)map.get("profile_image_url");
                user_infoEntity.screen_name=(String)map.get("screen_name");
                user_infoEntity.uid=mBundle.getString("uid");
                user_infoEntity.gender=(String)map.get("gender");
                // verified is always sent as an empty string.
                user_infoEntity.verified="";
                params.info=user_infoEntity;
                // These extra entries let CheckBindActivity show the profile without fetching it
                // again.
                mBundle.putString("screen_name",(String)map.get("screen_name"));
                mBundle.putString("profile_image_url",(String)map.get("profile_image_url"));
                mBundle.putString("type","1");
                mBundle.putSerializable("user_info",user_infoEntity);
                Log.d("wyz","绑定账号:");
                // Asynchronous call: the wait dialog stays up until querywhetherBindingHandler
                // hides it.
                TwNetApi.querywhetherBinding(params,querywhetherBindingHandler);
            } else {
                DialogUtil.hideWaitDialog();
            }
        }

        @Override
        public void onStart() {

        }
    };

    /**
     * Handles the binding query reply. Every outcome hides the wait dialog first, and the parsed
     * LoginResult.code chooses the branch.
     */
    private final TextHttpCallback querywhetherBindingHandler = new TextHttpCallback() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Log.d("wyz","请求绑定数据:"+responseString);
            DialogUtil.hideWaitDialog();
            com.google.gson.Gson gson = new com.google.gson.Gson();
            LoginResult result = gson.fromJson(responseString.toString(),
                    LoginResult.class);

            // Code 1037 opens CheckBindActivity and passes the whole mBundle, including user_info,
            // as extras.
            if (result.code == 1037) {
                Intent intent = new Intent(mActivity.getApplicationContext(),
                        CheckBindActivity.class);
                intent.putExtras(mBundle);
                // Required because the activity is started from the application context rather
                // than from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.getApplicationContext().startActivity(intent);
                Log.d("wyz","打开绑定手机界面");
            } else if (result.code == 0) {
                // Code 0: username and password are blanked before saving, and type is copied from
                // types. The USER_CHANGE broadcast is sent and LoginActivity is closed after the
                // save.
                result.result.username = "";
                result.result.password = "";
                result.result.setType(result.result.types);
                UserManager.getInstance().saveUserInfo(result.result);
                mActivity.getApplication().sendBroadcast(new Intent(
                        "com.gn100.action.USER_CHANGE"));
                AppManager.getAppManager()
                        .finishActivity(LoginActivity.class);
            } else {
                // Any code other than 0 or 1037 only shows a toast.
                ToastUtil.showToast("数据错乱...");
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
            // Hidden here too, so the dialog never stays open after a failed request.
            DialogUtil.hideWaitDialog();
            // No network is reported as a network error; any other failure code gets the
            // generic load-failed toast.
            if (TDevice.hasInternet()) {
                ToastUtil.showLoadFailed();
            } else {
                ToastUtil.showToast(R.string.tip_login_error_for_network);
            }
        }
    }; //检查绑定回调函数

}
