// Stand-in for the UMeng SDK (not served): QQ sign-in/share handler; it only checks whether QQ is installed.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey);
    }

    @Override
    protected String getClientPackage() {
        return QQ_PACKAGE;
    }

    /**
     * The stand-in service signs nobody in, so there is nothing to register the handler with.
     */
    public void addToSocialSDK() {
    }
}
