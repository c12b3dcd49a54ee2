// Stand-in for the UMeng SDK (not served): per-service settings (the SSO handlers it may use).
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {

    private final List<UMSsoHandler> mSsoHandlers = new ArrayList<>();

    public void setSsoHandler(UMSsoHandler handler) {
        if (handler != null && !mSsoHandlers.contains(handler)) {
            mSsoHandlers.add(handler);
        }
    }
}
