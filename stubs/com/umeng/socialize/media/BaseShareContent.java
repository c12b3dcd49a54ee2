// Stand-in for the UMeng SDK (not served): what a share carries (text, title, link, image).
package com.umeng.socialize.media;

public abstract class BaseShareContent {

    private String mShareContent;
    private String mTitle;
    private String mTargetUrl;
    private UMImage mShareImage;

    public void setShareContent(String shareContent) {
        mShareContent = shareContent;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }

    public void setShareImage(UMImage shareImage) {
        mShareImage = shareImage;
    }
}
