// Stand-in for the UMeng SDK (not served): sign-in through an installed platform client.
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.pm.PackageManager;

public abstract class UMSsoHandler {

    protected final Context mContext;
    protected final String mAppId;
    protected final String mAppKey;

    protected UMSsoHandler(Context context, String appId, String appKey) {
        mContext = context;
        mAppId = appId;
        mAppKey = appKey;
    }

    /**
     * Package name of the platform's client app.
     */
    protected abstract String getClientPackage();

    /**
     * Asks the PackageManager whether the platform's client app is installed.
     */
    public boolean isClientInstalled() {
        if (mContext == null) return false;
        try {
            mContext.getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
