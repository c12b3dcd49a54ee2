/*
 * Wraps the WeChat Open SDK. Each call builds a new IWXAPI for the app ID, then either registers
 * it and sends a payment request, or asks whether WeChat is installed.
 */
package com.qualatec.twschool.util;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXUtil {

    public static void pay(Context context,PayReq req){
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        // Registers the ID before sendReq so that the request is sent under it.
        msgApi.registerApp("YOUR_WX_APP_ID");
        msgApi.sendReq(req);
    }

    /**
     * 判断是否安装微信
     */
    public static boolean isInstallWX(Activity activity){
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(activity,"YOUR_WX_APP_ID",true);
        return msgApi.isWXAppInstalled();
    }
}
