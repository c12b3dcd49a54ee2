// Stand-in for the UMeng SDK (not served): sign-in and share service that never signs in and never shares; every request ends in an error callback.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;

/**
 * Callbacks arrive on the main thread after the call returns, as the real service's would: first
 * onStart, then the failure (onError for sign-in, a non-200 status for user info and share).
 */
public class UMSocialService {

    /**
     * Status reported for every request: the service is not available here (200 would mean success).
     */
    public static final int ST_CODE_NOT_AVAILABLE = 503;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SocializeConfig mConfig = new SocializeConfig();
    private final SocializeEntity mEntity;
    private BaseShareContent mShareMedia;

    UMSocialService(String descriptor) {
        mEntity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public void setShareMedia(BaseShareContent shareMedia) {
        mShareMedia = shareMedia;
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        if (listener == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(new SocializeException(ST_CODE_NOT_AVAILABLE, "sign-in service not available"), platform);
            }
        });
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        if (listener == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(ST_CODE_NOT_AVAILABLE, null);
            }
        });
    }

    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        if (listener == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(platform, ST_CODE_NOT_AVAILABLE, mEntity);
            }
        });
    }
}
