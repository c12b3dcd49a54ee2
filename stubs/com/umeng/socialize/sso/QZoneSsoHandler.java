// Stand-in for the UMeng SDK (not served): QZone share handler (QZone shares go through the QQ client); it only checks whether QQ is installed.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey);
    }

    @Override
    protected String getClientPackage() {
        return UMQQSsoHandler.QQ_PACKAGE;
    }
}
