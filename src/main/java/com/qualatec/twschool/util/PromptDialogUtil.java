/*
 * Shows two kinds of modal dialog from an Activity. The first is a one-button notice whose button
 * also finishes the Activity. The second is a share sheet built from a caller-supplied view, whose
 * entries send a link to WeChat chat, WeChat Moments, QQ or QZone through ShareUtils. Both paths
 * store the dialog in the one static field that the click handlers read when dismissing, so a
 * newer dialog replaces the reference to an older one. Share images come from the given URL when
 * it is non-empty, and otherwise from a bundled drawable.
 */
package com.qualatec.twschool.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.GN100ImageListener;
import com.qualatec.twschool.wxapi.Constants;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class PromptDialogUtil {

    /**
     * Shared by every showDialog overload and by the click handlers; only the notice dialog's
     * button clears it to null.
     */
    private static AlertDialog dialog; // 弹窗实列

    /**
     * 显示可选的弹窗(一个按钮),点击按钮关闭当前Activity
     *
     * @param context            上下文
     * @param title              提示框标题文本
     * @param message            提示消息文本
     * @param positiveButtonText 按钮上显示的文本
     */
    public static void showDialog(final Activity context, String title, String message, String positiveButtonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // An empty title leaves the dialog untitled; a null title is not caught here and is passed
        // on to setTitle.
        if (!"".equals(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                context.finish();
                PromptDialogUtil.dialog.dismiss();
                PromptDialogUtil.dialog = null;
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes every key, Back included, so together with
                // setCancelable(false) the button is the only way to close the notice.
                return true;
            }
        });
        builder.setCancelable(false);
        dialog = builder.show();

    }

    /**
     * No-op post listener handed to every QQ and QZone share from the share sheet, so share
     * results are ignored.
     */
    private static SocializeListeners.SnsPostListener snsPostListene = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
        }
    };

    /**
     * 分享弹框
     *
     * @param imageURL
     * @param url      分享链接
     * @param title    分享的标题
     * @param content  分享内容
     * @param context
     * @param mView
     * @param style    自定义主题
     */
    public static void showDialog(final String imageURL, final String url, final String title, final String content, final Activity context, View mView, int style) {

        int theme = style;
        // A style of 0 selects R.style.custom_dialog; any other value is used directly as the
        // theme resource.
        if (style == 0) {
            theme = R.style.custom_dialog;
        }

        dialog = new AlertDialog.Builder(context, theme).create();
        // The dialog is shown before setContentView below, because AlertDialog installs its own
        // layout when first shown and would replace a view set earlier.
        dialog.show();
        //微信好友分享
        mView.findViewById(R.id.rl_wx_friends_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each WeChat entry checks for the WeChat app first; if it is missing, a toast is
                // shown and the sheet stays open.
                if (Constants.isInstallWX(context)) {
                    dialog.dismiss();
                    if (imageURL != null && !"".equals(imageURL)){
                        // The share call sits only in onLoadingComplete, so the link is sent
                        // asynchronously, after the image has loaded and the sheet has closed.
                        ImageLoader.getInstance().loadImage(imageURL, new GN100ImageListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                ShareUtils.wechatShare(ShareUtils.WX_MESSAGE, context, url, title, content, loadedImage);
                            }
                        });
                    }else {
                        // Without an image URL, the bundled share_icon drawable is decoded as the
                        // thumbnail and the share is sent at once.
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_icon);
                        ShareUtils.wechatShare(ShareUtils.WX_MESSAGE, context, url, title, content, bitmap);
                    }

                } else {
                    ToastUtil.showToast("你还没安装微信");
                }

            }
        });
        //微信朋友圈
        mView.findViewById(R.id.rl_wx_circle_of_friends).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Constants.isInstallWX(context)) {
                    dialog.dismiss();
                    // Same flow as the chat entry with the branches in reverse order;
                    // TextUtils.isEmpty treats null and "" the same way as the check above.
                    if (TextUtils.isEmpty(imageURL)) {
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_icon);
                        ShareUtils.wechatShare(ShareUtils.WX_CIRCLE_OF_FRIENDS, context, url, title, content, bitmap);
                    } else {
                        ImageLoader.getInstance().loadImage(imageURL, new GN100ImageListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                                ShareUtils.wechatShare(ShareUtils.WX_CIRCLE_OF_FRIENDS, context, url, title, content, loadedImage);
                            }
                        });
                    }

                } else {
                    ToastUtil.showToast("你还没安装微信");
                }
            }
        });
        //QQ好友
        mView.findViewById(R.id.rl_qq_friends_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // There is no install check here because ShareUtils.qqShare checks for the QQ
                // client and shows its own toast; without a URL, the launcher icon is used as the
                // image.
                if (TextUtils.isEmpty(imageURL)) {
                    dialog.dismiss();
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    ShareUtils.qqShare(context, title, content, url, bitmap, snsPostListene);
                } else {
                    dialog.dismiss();
                    // With a URL, the String overload is used, which wraps the path in a UMImage
                    // instead of a decoded Bitmap.
                    ShareUtils.qqShare(context, title, content, url, imageURL, snsPostListene);
                }
            }
        });
        //QQ空间
        mView.findViewById(R.id.rl_qq_Space_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(imageURL)) {
                    dialog.dismiss();
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    ShareUtils.qZoneShare(context, title, content, url, bitmap, snsPostListene);
                } else {
                    dialog.dismiss();
                    ShareUtils.qZoneShare(context, title, content, url, imageURL, snsPostListene);
                }

            }
        });

        //弹窗大小与内容视图的测量大小一致
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Both measure specs are UNSPECIFIED, so mView reports its natural size with no parent
        // limit, and that size becomes the window's width and height.
        mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int mViewWidtn = mView.getMeasuredWidth();
        int mViewHeigth = mView.getMeasuredHeight();
        attributes.width = mViewWidtn;
        attributes.height = mViewHeigth;
        dialog.getWindow().setAttributes(attributes);
        // Unlike the notice dialog, this sheet closes on a tap outside it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(mView);
    }

    /**
     * 分享弹框
     *
     * @param imageURL
     * @param url      分享链接
     * @param title    分享的标题
     * @param content  分享内容
     * @param context
     * @param mView
     */

    public static void showDialog(final String imageURL, final String url, final String title, final String content, final Activity context, View mView) {
        // Passing 0 selects the custom_dialog theme.
        showDialog(imageURL, url, title, content, context, mView, 0);

    }



}
