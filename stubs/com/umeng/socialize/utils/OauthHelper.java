// Stand-in for the UMeng SDK (not served): sign-in state; the stand-in never signs anyone in.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {

    private OauthHelper() {
    }

    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        return false;
    }
}
