/*
 * Holds the WeChat app id and key that the login and pay screens pass to the WeChat SDK and API.
 */
package com.qualatec.twschool.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class Constants {
    public static final String API_KEY = "YOUR_WECHAT_APP_SECRET";

    /**
     * 微信开放平台申请到的app id
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Creates a fresh IWXAPI on each call, with signature checking turned on, and returns only
     * whether the WeChat app is installed.
     */
    public static boolean isInstallWX(Activity activity) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, APP_ID, true);
        return iwxapi.isWXAppInstalled();
    }

}
