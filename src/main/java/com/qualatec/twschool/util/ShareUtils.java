/*
 * Sends a link share to WeChat, QQ or QZone, or opens an SMS composer. WeChat shares go straight
 * through the WeChat OpenSDK as a webpage message with a size-checked thumbnail, and the scene
 * argument chooses chat or Moments. QQ and QZone shares each come in two overloads, one taking an
 * image URL and one a Bitmap. Each of these first checks that the QQ client is installed, then
 * configures the Umeng share service with an SSO handler built from the app's QQ id and key
 * resources, fills a content object and posts it with the given listener. PromptDialogUtil's share
 * sheet calls these methods.
 */
package com.qualatec.twschool.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.widget.Toast;

import com.qualatec.twschool.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * @Description: 创建分享
 */
public class ShareUtils {

    /**
     * 微信好友会话界面。
     */
    public static final int WX_MESSAGE = 0;
    /**
     * 分享朋友圈
     */
    public static final int WX_CIRCLE_OF_FRIENDS = 1;


    /**
     * 微信分享
     *
     * @param scene       (0微信会话/其他微信朋友圈)
     * @param context
     * @param downloadURL 分享链接
     * @param title       分享的标题
     * @param content     分享内容
     * @param bitmap      分享的缩略图
     */
    public static void wechatShare(int scene, Context context, String downloadURL, String title, String content, Bitmap bitmap) {

        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // Registration happens before sendReq, which the WeChat SDK expects for requests sent
        // under this app id.
        wxapi.registerApp("YOUR_WECHAT_APP_ID");

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = downloadURL;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        //设置缩略图,超过32KB时缩小
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The JPEG at quality 85 only measures the size, and the thumbnail itself is set from the
        // Bitmap; a null bitmap throws here.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        int len = baos.toByteArray().length;
        // Above 32 KB (32768 bytes), one scaling pass at 0.8 is applied without measuring again;
        // for example, a 500x400 bitmap becomes 400x320, about 64% of the pixels.
        if (len > 32 * 1024) {
            Matrix matrix = new Matrix();
            float scale = (float) 0.8;
            matrix.setScale(scale, scale);
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            msg.setThumbImage(result);
        } else {
            msg.setThumbImage(bitmap);
        }
        baos.reset();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //发送请求
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        // The transaction tag is the current network time as text, which identifies this request.
        request.transaction = String.valueOf(DateTimeUtil.getNetworkTime());
        request.message = msg;
        // Only WX_MESSAGE selects a chat session; WX_CIRCLE_OF_FRIENDS and any other value post to
        // Moments (the timeline).
        if (scene == ShareUtils.WX_MESSAGE) {
            request.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            request.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        wxapi.sendReq(request);

    }
    /****************************
     * QQ空间分享
     *
     * @param activity       当前activity
     * @param title          分享的标题
     * @param content        分享内容
     * @param targetUrl      跳转的指定地址
     * @param url            分享显示图片路径
     * @param snsPostListene 分享回调接口
     ****************************/
    public static void qZoneShare(Activity activity, String title, String content, String targetUrl,
                                  String url, SocializeListeners.SnsPostListener snsPostListene) {

        QZoneSsoHandler qZoneSso = new QZoneSsoHandler(activity, activity.getResources().getString(R.string.umeng_qq_login_id)
                , activity.getResources().getString(R.string.umeng_socialize_text_qq_key));
        // Without the QQ client, a toast is shown and nothing is posted, so the listener is not
        // called.
        if (!qZoneSso.isClientInstalled()) {
            Toast.makeText(activity, "您还没安装QQ...", Toast.LENGTH_SHORT).show();
            return;
        }

        UMSocialService UMSocialService = null;
        // The service is looked up under the "com.umeng.share" descriptor, which is separate from
        // the "com.umeng.login" one that LoginUtils uses.
        UMSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");
        try {
            // An exception while setting the SSO handler is only printed, and the share still goes
            // ahead.
            UMSocialService.getConfig().setSsoHandler(qZoneSso);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The image is given as a path or URL string; the Bitmap overload differs only here and in
        // not guarding setSsoHandler.
        UMImage value = new UMImage(activity, url);


        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(content);
        qzone.setTitle(title);
        qzone.setTargetUrl(targetUrl);
        qzone.setShareImage(value);

        // The content is set on the service before postShare, which sends the media set here to
        // the QZONE target.
        UMSocialService.setShareMedia(qzone);

        UMSocialService.postShare(activity, SHARE_MEDIA.QZONE, snsPostListene);

    }


    /****************************
     * QQ空间分享
     *
     * @param activity       当前activity
     * @param title          分享的标题
     * @param content        分享内容
     * @param targetUrl      跳转的指定地址
     * @param bitmap         分享显示图片
     * @param snsPostListene 分享回调接口
     ****************************/
    public static void qZoneShare(Activity activity, String title, String content, String targetUrl,
                                  Bitmap bitmap, SocializeListeners.SnsPostListener snsPostListene) {

        QZoneSsoHandler qZoneSso = new QZoneSsoHandler(activity, activity.getResources().getString(R.string.umeng_qq_login_id)
                , activity.getResources().getString(R.string.umeng_socialize_text_qq_key));
        if (!qZoneSso.isClientInstalled()) {
            Toast.makeText(activity, "您还没安装QQ...", Toast.LENGTH_SHORT).show();
            return;
        }

        UMSocialService UMSocialService = null;
        UMSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");
        // Unlike the URL overload, an exception from setSsoHandler propagates to the caller.
        UMSocialService.getConfig().setSsoHandler(qZoneSso);
        // Wraps the in-memory Bitmap, such as the launcher icon decoded by PromptDialogUtil.
        UMImage value = new UMImage(activity, bitmap);


        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(content);
        qzone.setTitle(title);
        qzone.setTargetUrl(targetUrl);
        qzone.setShareImage(value);

        UMSocialService.setShareMedia(qzone);

        UMSocialService.postShare(activity, SHARE_MEDIA.QZONE, snsPostListene);

    }

    /*******************************
     * qq好友
     *
     * @param activity       当前activity
     * @param title          分享的标题
     * @param content        分享内容
     * @param targetUrl      跳转的指定地址
     * @param url            分享显示图片路径
     * @param snsPostListene 回调方法
     ******************************/
    public static void qqShare(Activity activity, String title, String content, String targetUrl,
                               String url, SocializeListeners.SnsPostListener snsPostListene) {

        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, activity.getResources().getString(R.string.umeng_qq_login_id)
                , activity.getResources().getString(R.string.umeng_socialize_text_qq_key));

        // Same install check as the QZone variants, done here through the QQ SSO handler.
        if (!qqSsoHandler.isClientInstalled()) {
            Toast.makeText(activity, "您还没安装QQ...", Toast.LENGTH_SHORT).show();
            return;
        }

        UMSocialService UMSocialService = null;
        UMSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");
        try {
            UMSocialService.getConfig().setSsoHandler(qqSsoHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UMImage value = new UMImage(activity, url);

        // QQShareContent carries the text, title, target link and image, filled the same way as
        // the QZone content.
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(content);
        qqShareContent.setTitle(title);
        qqShareContent.setTargetUrl(targetUrl);
        qqShareContent.setShareImage(value);

        UMSocialService.setShareMedia(qqShareContent);

        // Posts to SHARE_MEDIA.QQ, the friend-chat target, rather than QZONE.
        UMSocialService.postShare(activity, SHARE_MEDIA.QQ, snsPostListene);

    }

    /*******************************
     * qq好友
     *
     * @param activity       当前activity
     * @param title          分享的标题
     * @param content        分享内容
     * @param targetUrl      跳转的指定地址
     * @param bitmap         分享显示图片
     * @param snsPostListene 回调方法
     ******************************/
    public static void qqShare(Activity activity, String title, String content, String targetUrl,
                               Bitmap bitmap, SocializeListeners.SnsPostListener snsPostListene) {

        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, activity.getResources().getString(R.string.umeng_qq_login_id)
                , activity.getResources().getString(R.string.umeng_socialize_text_qq_key));

        if (!qqSsoHandler.isClientInstalled()) {
            Toast.makeText(activity, "您还没安装QQ...", Toast.LENGTH_SHORT).show();
            return;
        }

        UMSocialService UMSocialService = null;
        UMSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");
        // Not wrapped in try/catch, unlike the URL overload.
        UMSocialService.getConfig().setSsoHandler(qqSsoHandler);
        UMImage value = new UMImage(activity, bitmap);

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(content);
        qqShareContent.setTitle(title);
        qqShareContent.setTargetUrl(targetUrl);
        qqShareContent.setShareImage(value);

        UMSocialService.setShareMedia(qqShareContent);

        UMSocialService.postShare(activity, SHARE_MEDIA.QQ, snsPostListene);

    }

    /*******************************
     * 短信分享
     *
     * @param activity
     * @param content
     * @param snsPostListene
     ******************************/
    public static void smsShare(Activity activity, String content, SocializeListeners.SnsPostListener snsPostListene) {
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        try {
            Class<?> intentClass = Class.forName("com.android.mms.ui.ComposeMessageActivity");
            intent.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Opens an SMS compose screen by MIME type with content prefilled through sms_body.
        // If nothing handles it, the ActivityNotFoundException is caught and logged, and
        // snsPostListene is never called.
        Intent intent2 = new Intent(Intent.ACTION_VIEW);
        intent2.setType("vnd.android-dir/mms-sms");
        intent2.putExtra("sms_body", content);
        try {
            activity.startActivity(intent2);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
